/*
 * Dialog that hosts a RatingStarView and records how the user answered it. show() counts its own
 * calls in a stored counter and opens the dialog only on the 3rd, 6th and 8th call. Each
 * RatingListener callback increments the matching AppSettings counter (the same counters
 * RatingLauncher checks), runs its follow-up action and dismisses the dialog.
 */
package cloud.zentetro.common.more.rating;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.base.widget.RatingGuideToast;
import cloud.zentetro.common.R;
import cloud.zentetro.common.app.BaseDialog;
import cloud.zentetro.common.more.MoreActions;
import cloud.zentetro.common.prefs.AppSettings;
import cloud.zentetro.common.prefs.PreferenceStore;

public class RatingDialog extends BaseDialog {

    private Activity activity;

    /**
     * Uses the RatingDialog theme by delegating to the two-argument constructor.
     */
    public RatingDialog(@NonNull Activity context) {
        this(context, R.style.RatingDialog);
        setActivity(context);
    }

    public RatingDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        setActivity(context);
    }

    private void setActivity(Context context) {
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate from the stored Activity, because RatingStarView casts its context to
        // Activity.
        RatingStarView ratingStarView = new RatingStarView(activity);
        ratingStarView.setListener(
                new RatingStarView.RatingListener() {
                    @Override
                    public void onRate() {
                        // RatingStarView calls onRate about one second after a five-star tap.
                        AppSettings.getInstance().incrementRatingCount();
                        RatingGuideToast
                                .go(activity, AppInfo.getInstance().getAppSecret());
                        RatingDialog.this.dismiss();
                    }

                    @Override
                    public void onFeedback() {
                        AppSettings.getInstance().incrementRatingFeedbackCount();
                        // Dismissed after sendFeedback has been called with the activity, so the
                        // dialog is gone when control returns.
                        MoreActions.sendFeedback(activity);
                        RatingDialog.this.dismiss();

                    }

                    @Override
                    public void onClose() {
                        AppSettings.getInstance().incrementRatingCloseCount();
                        RatingDialog.this.dismiss();
                    }
                });
        setContentView(ratingStarView);
    }

    /**
     * Counts every call, whether or not the dialog appears, and does not consult the
     * RatingLauncher limits.
     */
    public static void show(Activity activity) {
        PreferenceStore store = PreferenceStore.getInstance(activity);
        // Defaults to 0 when nothing is stored. The value is incremented and saved before the
        // check, so the first call stores 1.
        int times = store.getInt("key_vpn_connect_success_time", 0);
        times++;
        store.putInt("key_vpn_connect_success_time", times);

        // For example, the 3rd call stores 3 and shows the dialog. The 4th, 5th and 7th do not,
        // and from the 9th call on it never appears again.
        if (times == 3 || times == 6 || times == 8) {
            RatingDialog ratingDialog = new RatingDialog(activity);
            ratingDialog.show();
        }

    }

}
