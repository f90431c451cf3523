package cloud.zentetro.compat.navigation;

import android.app.Activity;
import android.content.Intent;

import cloud.zentetro.base.util.ActivityLauncher;
import cloud.zentetro.base.util.UrlOpener;
import cloud.zentetro.compat.about.AboutActivity;
import cloud.zentetro.compat.proxyapps.ProxyAppsSettingActivityExt;

/**
 * Opens the library's screens, the app's server list and outside web pages.
 */
public class Navigator {

    /**
     * The server list is the app's screen; it is named, not linked, so this library does not
     * depend on the app.
     */
    public static final String SERVER_LIST_ACTIVITY = "com.valtavo.express.vpn.ServerListActivity";

    public static void openWebPage(Activity activity, String url) {
        UrlOpener.open(activity, url);
    }

    public static void openProxyApps(Activity activity) {
        ActivityLauncher.tryStart(activity, new Intent(activity, ProxyAppsSettingActivityExt.class));
    }

    public static void openAbout(Activity activity) {
        ActivityLauncher.tryStart(activity, new Intent(activity, AboutActivity.class));
    }

    public static void openServerList(Activity activity) {
        // setClassName with the activity as context resolves the class name in this app's own
        // package.
        ActivityLauncher.tryStart(activity, new Intent().setClassName(activity, SERVER_LIST_ACTIVITY));
    }
}
