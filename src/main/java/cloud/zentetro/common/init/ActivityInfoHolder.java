/*
 * Static slot for one BaseActivity.LoadingListener: setInfo replaces any earlier listener, and
 * getInfo returns null until one is set.
 */
package cloud.zentetro.common.init;

import cloud.zentetro.common.activity.BaseActivity;

/**
 * Description: Holds the {@link BaseActivity.LoadingListener} in use.
 */
public class ActivityInfoHolder {

    private static BaseActivity.LoadingListener info;

    public static void setInfo(BaseActivity.LoadingListener listener) {
        info = listener;
    }

    public static BaseActivity.LoadingListener getInfo() {
        return info;
    }
}
