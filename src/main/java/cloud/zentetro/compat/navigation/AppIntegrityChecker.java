package cloud.zentetro.compat.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.base.util.Browser;
import cloud.zentetro.compat.R;

/**
 * Checks that the running app is the one that was built: a copy repackaged under another package
 * name is told so, sent to the original's store page, and the screen closes.
 */
public class AppIntegrityChecker {

    private final Activity activity;

    public AppIntegrityChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        // When the two values match, no dialog is shown and the screen stays.
        if (TextUtils.equals(activity.getPackageName(), AppInfo.getInstance().getAppSecret())) {
            return;
        }
        // The dialog cannot be cancelled, so OK is the only way out, and it always ends in
        // finish().
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(R.string.app_integrity_failed_tips)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The page opens before the activity finishes, so the browser launch still
                        // has a live activity.
                        Browser.open(activity, AppInfo.getInstance().getAppSecret());
                        activity.finish();
                    }
                })
                .show();
    }
}
