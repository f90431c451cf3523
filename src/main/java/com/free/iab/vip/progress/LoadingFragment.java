/*
 * Fragment helper that owns at most one progress dialog. It also offers app-string lookup and an
 * activity availability check. showProgress replaces any earlier dialog, and hideProgress
 * dismisses and forgets it. The stored reference is the only state, and isProgressShowing reads
 * it.
 */
package com.free.iab.vip.progress;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import cloud.zentetro.common.app.CommonApplication;

public class LoadingFragment extends Fragment {

    private ProgressDialog progressDialog = null;

    public LoadingFragment() {
    }

    public ProgressDialog showProgress(String message, boolean cancelable) {
        // The old dialog is cancelled even when the new one cannot be shown, so this call always
        // leaves no earlier dialog open.
        if (null != progressDialog) {
            progressDialog.cancel();
            progressDialog = null;
        }

        // Returns null when not attached or with no activity, so callers must handle a null
        // dialog.
        if (!isAdded())
            return null;

        if (null == getActivity())
            return null;

        // Indeterminate dialog with no title; the caller decides whether back can cancel it.
        progressDialog = ProgressDialog.show(getActivity(), null, message, true, cancelable);
        return progressDialog;
    }

    /**
     * A dialog is cancelled only while it is showing. The reference is cleared in every case after
     * the null check.
     */
    public void hideProgress() {
        if (null == progressDialog)
            return;

        if (progressDialog.isShowing()) {
            // Exceptions from cancel are swallowed, so hiding never throws to the caller.
            try {
                progressDialog.cancel();
            } catch (Exception e) {
            }

        }

        // Clearing the reference makes isProgressShowing return false until the next showProgress.
        progressDialog = null;
    }

    public boolean isProgressShowing() {
        // False when no dialog is held; otherwise it follows the dialog's own showing state.
        return progressDialog == null ? false : progressDialog.isShowing();
    }

    public String getAppString(@StringRes int resId) {
        return CommonApplication.getAppContext().getString(resId);
    }

    public boolean isActivityUnavailable() {
        Activity activity = getActivity();

        // A finishing activity counts as unavailable, just like a missing one.
        return activity == null || activity.isFinishing();
    }

}
