/*
 * Decides from the cached server config whether to prompt for an update, and shows the prompt
 * dialog. With no cached response or config nothing happens. Otherwise the installed version code
 * is compared with the config's values, and the dialog's action calls openUpdate with the config's
 * link.
 */
package cloud.zentetro.common.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cloud.zentetro.base.util.ActivityLauncher;
import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.base.util.Browser;
import cloud.zentetro.common.R;
import cloud.zentetro.common.core.hi.HiManager;
import cloud.zentetro.common.core.hi.model.ServerConfig;
import cloud.zentetro.common.core.hi.model.ServerResponse;
import cloud.zentetro.common.dialog.AlertDialogBuilder;
import cloud.zentetro.common.layout.PackageUtils;

/**
 * Compares the app's version code with the update versions of the cached server config
 * (up_suggest, up_force) and offers the update: a forced one cannot be dismissed.
 */
public class AppUpdater {

    public static void checkUpdate(final Activity activity) {
        ServerResponse response = HiManager.getInstance(activity).readCachedConfig();
        if (response == null || response.getConfig() == null) {
            return;
        }
        final ServerConfig config = response.getConfig();
        int versionCode = PackageUtils.getVersionCode(activity);
        // Force wins over suggest. With version code 10, an up_force of 11 forces the update
        // whatever up_suggest holds. With up_force 9 and up_suggest 12 the update is only
        // suggested, and with both at 10 or below the method returns.
        boolean force = config.getUpForce() > versionCode;
        if (!force && config.getUpSuggest() <= versionCode) {
            return;
        }
        // The last argument is !force, which is false for a forced update.
        new AlertDialogBuilder().show(R.string.common_update_title,
                activity.getString(force ? R.string.common_update_force_tips : R.string.common_update_suggest_tips),
                activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUpdate(activity, config.getUpLink());
                    }
                }, !force);
    }

    /**
     * The update link of the config, else the app's store page.
     */
    private static void openUpdate(Activity activity, String link) {
        // A null or empty link falls back to the store page named by getAppSecret, which returns
        // the application id.
        if (TextUtils.isEmpty(link)) {
            Browser.open(activity, AppInfo.getInstance().getAppSecret());
        } else {
            ActivityLauncher.tryStart(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }
}
