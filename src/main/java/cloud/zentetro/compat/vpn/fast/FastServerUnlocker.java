package cloud.zentetro.compat.vpn.fast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cloud.zentetro.base.util.ActivityLauncher;

/**
 * Whether the fast server is unlocked (by a watched rewarded video) in this run of the app, and
 * the two fast-server dialogs: the confirm dialog (watch a video?) and the result dialog.
 */
public class FastServerUnlocker {

    /**
     * Kept only in memory: a new process starts locked, and nothing here locks it again once
     * unlocked.
     */
    private static boolean unlocked = false;

    public static boolean isUnlocked() {
        return unlocked;
    }

    public static void unlock() {
        unlocked = true;
    }

    public static void startConfirmDialog(Activity activity) {
        ActivityLauncher.tryStart(activity, new Intent(activity, FastServerDialogActivity.class));
    }

    /**
     * May be called with the application context: the dialog is a screen of its own.
     */
    public static void startResultDialog(Context context, boolean unlocked) {
        Intent intent = new Intent(context, FastServerDialogActivity.class);
        // Any value selects the result dialog; the value only picks the unlocked or locked texts.
        intent.putExtra(FastServerDialogActivity.EXTRA_UNLOCKED, unlocked);
        ActivityLauncher.tryStart(context, intent);
    }
}
