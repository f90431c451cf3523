/*
 * Embeds a RatingStarView into a caller's container instead of a dialog. showRatingIfEligible adds
 * it only while all three AppSettings counters (ratings, feedbacks, closes) are below their public
 * static limits. addRatingView adds it unconditionally. On each outcome it increments the matching
 * counter, hides and removes the view, runs the follow-up action, then forwards to the caller's
 * optional listener.
 */
package cloud.zentetro.common.more.rating;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.base.widget.RatingGuideToast;
import cloud.zentetro.common.more.MoreActions;
import cloud.zentetro.common.prefs.AppSettings;

public class RatingLauncher {

    /**
     * Mutable statics, so callers can change them before checking eligibility. With the defaults,
     * one rating, two feedbacks or three closes stop further prompts.
     */
    public static int rateLimit = 1;
    public static int feedbackLimit = 2;
    public static int closeLimit = 3;

    public static boolean showRatingIfEligible(@NonNull final Activity activity, @NonNull final ViewGroup container, @Nullable final RatingStarView.RatingListener listener) {
        // Any single counter at or above its limit blocks the prompt. For example, after three
        // closes getRatingCloseCount() is 3 >= 3, so this returns false without adding a view.
        if (AppSettings.getInstance().getRatingCount() >= rateLimit) {
            return false;
        }
        if (AppSettings.getInstance().getRatingFeedbackCount() >= feedbackLimit) {
            return false;
        }
        if (AppSettings.getInstance().getRatingCloseCount() >= closeLimit) {
            return false;
        }
        addRatingView(activity, container, listener);

        return true;
    }

    /**
     * Skips the eligibility checks, so calling it directly always shows the card.
     */
    public static void addRatingView(@NonNull final Activity activity, @NonNull final ViewGroup container, @Nullable final RatingStarView.RatingListener listener) {
        final RatingStarView ratingView = new RatingStarView(activity);
        ratingView.setListener(
                new RatingStarView.RatingListener() {

                    @Override
                    public void onRate() {
                        AppSettings.getInstance().incrementRatingCount();
                        // Hidden, then removed from the container, so the card disappears before
                        // the follow-up action runs.
                        ratingView.setVisibility(View.GONE);
                        container.removeView(ratingView);
                        RatingGuideToast
                                .go(activity, AppInfo.getInstance().getAppSecret());
                        // The caller's listener runs last, after the counter has been incremented
                        // and the view removed.
                        if (listener != null) {
                            listener.onRate();
                        }
                    }

                    @Override
                    public void onFeedback() {
                        AppSettings.getInstance().incrementRatingFeedbackCount();
                        ratingView.setVisibility(View.GONE);
                        container.removeView(ratingView);
                        MoreActions.sendFeedback(activity);
                        if (listener != null) {
                            listener.onFeedback();
                        }
                    }

                    // Closing counts toward closeLimit, so the card stops appearing after the
                    // configured number of dismissals.
                    @Override
                    public void onClose() {
                        AppSettings.getInstance().incrementRatingCloseCount();
                        ratingView.setVisibility(View.GONE);
                        container.removeView(ratingView);
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                });
        container.addView(ratingView);
    }

}
