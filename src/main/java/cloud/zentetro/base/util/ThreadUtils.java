package cloud.zentetro.base.util;

import android.os.Looper;

import cloud.zentetro.base.handler.MainHandler;

public class ThreadUtils {

    /**
     * run task in main thread
     *
     * @param runnable runnable to run
     */
    public static void runOnMainThread(Runnable runnable) {
        // Runs synchronously when already on the main thread, so the task finishes before this
        // method returns; from other threads it only queues and returns at once.
        if (isMainThread()) {
            runnable.run();
        } else {
            MainHandler.getMainHandler().post(runnable);
        }
    }

    /**
     * run a delayed task in main thread
     *
     * @param runnable      runnable to run
     * @param delayInMillis delay time
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delayInMillis) {
        // Always posts, even from the main thread, so the task never runs inside this call.
        MainHandler.getMainHandler().postDelayed(runnable, delayInMillis);
    }

    /**
     * check if the current thread is the main thread
     *
     * @return true if in main thread
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
