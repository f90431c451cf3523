package cloud.zentetro.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cloud.zentetro.common.R;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Asks the user whether ads may be personalised, and keeps the answer as the consent status.
 */
public class GdprConsentDialog extends AlertDialog {

    /**
     * @param firstRequest true when asked on the app's start: the user must choose, the dialog
     *                     cannot be cancelled.
     */
    public GdprConsentDialog(final Activity activity, boolean firstRequest) {
        super(activity);
        setTitle(R.string.gdpr_consent_title);
        setMessage(activity.getString(R.string.gdpr_consent_message));
        // On first request, back and outside taps are ignored, so only one of the two buttons
        // closes the dialog.
        setCancelable(!firstRequest);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.gdpr_consent_agree),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Agree stores PERSONALIZED. Either button also dismisses the dialog.
                        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
                    }
                });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.gdpr_consent_disagree),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Disagree stores NON_PERSONALIZED. Cancelling, when allowed, leaves the
                        // stored status unchanged.
                        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                    }
                });
    }
}
