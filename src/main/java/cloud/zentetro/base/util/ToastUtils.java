package cloud.zentetro.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtils {

    /**
     * show a long toast
     *
     * @param context the context to create Toast instance
     * @param msg     the message to show
     */
    public static void showToast(final Context context, final String msg) {
        // Null context or empty message shows nothing and posts nothing.
        if (context != null && !TextUtils.isEmpty(msg)) {
            showToastWithDuration(context, msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * show a toast on the main thread
     *
     * @param context  the context to create Toast instance
     * @param msg      the message to show
     * @param duration how long to show the toast
     */
    private static void showToastWithDuration(final Context context, final String msg, final int duration) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the task may run later on the main thread.
                if (context != null && !TextUtils.isEmpty(msg)) {
                    // Uses the application context so a queued toast does not hold on to an
                    // activity.
                    Toast.makeText(context.getApplicationContext(), msg, duration).show();
                }
            }
        });
    }

    /**
     * show a toast with the application context
     *
     * @param toastMsg toast message
     */
    public static void showAppToast(final String toastMsg) {
        showToast(AppContext.getAppContext(), toastMsg);
    }

    /**
     * show a toast with the application context
     *
     * @param toastResId resource of toast message
     */
    public static void showAppToastRes(@StringRes final int toastResId) {
        // Throws if the id is not a string resource; an empty string is silently dropped by
        // showToast.
        showAppToast(AppContext.getAppContext().getString(toastResId));
    }

}
