/*
 * Lazily creates one Handler on the main looper at first request; synchronization keeps concurrent
 * first callers from creating two.
 */
package cloud.zentetro.base.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds a Handler on the main looper.
 */
public class MainHandler {

    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
