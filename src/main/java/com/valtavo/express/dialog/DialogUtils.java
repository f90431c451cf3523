package com.valtavo.express.dialog;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * Small dialogs of the app.
 */
public class DialogUtils {

    /** Shows the message in an alert with one OK button; nothing is shown once the screen is finishing. */
    public static void showAlertDialog(Activity activity, @StringRes int message) {
        // Showing a dialog on a finishing activity can fail with a bad window token, hence the
        // check.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null click listener means OK just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
