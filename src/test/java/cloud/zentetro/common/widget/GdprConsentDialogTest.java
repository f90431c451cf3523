/*
 * Checks GdprConsent's flow. While consent is unknown, requestConsent calls onNoConsent, which
 * here shows a non-cancelable GdprConsentDialog as HomeActivity does. Pressing its positive button
 * stores personalized consent, and a second request then shows nothing. The second test checks
 * that a logged-in session is not marked as a test device in the consent library. The main looper
 * is idled after each request, since the result is delivered through it.
 */
package cloud.zentetro.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.init.SessionConfig;
import cloud.zentetro.common.layout.GdprConsent;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class GdprConsentDialogTest {

    /**
     * Set by the callback and cleared before the second request, so a non-null value shows that
     * the callback ran.
     */
    private GdprConsentDialog shown;

    @Test
    public void asksWhileConsentIsUnknownAndKeepsTheChoice() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As HomeActivity asks on start.
        GdprConsent.ConsentCallback onStart = new GdprConsent.ConsentCallback() {
            @Override
            public void onNoConsent() {
                shown = new GdprConsentDialog(activity, true);
                shown.show();
            }
        };
        GdprConsent.requestConsent(onStart);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown);
        // Not cancelable, so the dialog closes only through one of its buttons.
        assertFalse(shadowOf(shown).isCancelable());

        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(activity).getConsentStatus());

        shown = null;
        GdprConsent.requestConsent(onStart);
        shadowOf(Looper.getMainLooper()).idle();
        // With consent now stored, requestConsent must not call onNoConsent again.
        assertEquals(null, shown);
    }

    @Test
    public void aLoggedInUserOfAReleaseBuildIsNoTestDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // try/finally restores the logged-out state, so later tests start logged out even if the
        // request throws.
        SessionConfig.setLoggedIn(true);
        try {
            // A null callback is passed because the request is made only for its effect on the
            // test-device setting.
            GdprConsent.requestConsent(null);
        } finally {
            SessionConfig.setLoggedIn(false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ConsentInformation.getInstance(activity).isTestDevice());
    }
}
