package cloud.zentetro.base.util;

import android.content.Context;

/**
 * Holds the application context; {@link cloud.zentetro.common.app.CommonApplication} sets it first
 * thing in onCreate.
 */
public class AppContext {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Null until CommonApplication.onCreate has run, e.g. in a ContentProvider's onCreate.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
