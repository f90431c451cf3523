/*
 * Builds and shows a platform AlertDialog with a title resource, a message and a single OK button.
 * The short overload forwards to the full one with no listener and a cancelable dialog.
 */
package cloud.zentetro.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.StringRes;

/**
 * Shows a message dialog with one OK button.
 */
public class AlertDialogBuilder {

    public void show(@StringRes int title, String msg, Activity activity) {
        // With a null listener the OK button only dismisses the dialog, and back or an outside tap
        // can also close it.
        show(title, msg, activity, null, true);
    }

    /**
     * The listener is called when OK is tapped.
     */
    public void show(@StringRes int title, String msg, Activity activity,
                     DialogInterface.OnClickListener listener, boolean cancelable) {
        // With a null activity the call does nothing: no dialog and no exception, so callers may
        // pass an activity that is already gone.
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
