/*
 * Delivers ResultListener outcomes on the main thread and ignores a null listener. notifyFailure
 * reports code -1. notifySuccess carries code 0, which onSuccess never receives. notifyCancel
 * posts onCancel on its own, since it fits neither branch of dispatch.
 */
package cloud.zentetro.common.http;

import cloud.zentetro.base.util.ThreadUtils;

public class ResultNotifier {

    public static void notifyFailure(ResultListener listener) {
        notifyFailureCode(listener, -1);
    }

    public static void notifyFailureCode(ResultListener listener, int code) {
        dispatch(listener, false, code);
    }

    public static void notifySuccess(ResultListener listener) {
        dispatch(listener, true, 0);
    }

    public static void notifyCancel(final ResultListener listener) {
        if (listener == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /**
     * The flag and code are captured as finals, so the posted Runnable sees the values the calling
     * thread passed.
     */
    private static void dispatch(final ResultListener listener, final boolean ok, final int code) {
        if (listener == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(code);
                }
            }
        });
    }
}
