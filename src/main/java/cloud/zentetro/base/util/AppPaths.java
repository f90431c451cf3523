package cloud.zentetro.base.util;

import android.content.Context;

public class AppPaths {

    /**
     * The app's private data folder, without a trailing slash.
     */
    public static String getDataDir(Context context) {
        // Read from ApplicationInfo on each call; no folder is created or checked.
        return context.getApplicationInfo().dataDir;
    }
}
