package cloud.zentetro.common.layout;

import android.content.pm.ApplicationInfo;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;

import cloud.zentetro.base.util.AppContext;
import cloud.zentetro.common.init.SessionConfig;
import cloud.zentetro.common.prefs.PreferenceStore;
import cloud.zentetro.common.widget.GdprConsentDialog;

/**
 * Asks the consent library once for the user's ad consent state, and records a preference flag
 * when the question is settled.
 */
public class GdprConsent {
    private static GdprConsentDialog consentDialog;

    public static void requestConsent(final ConsentCallback callback) {
        // Once the flag is set, no further request is made.
        if (PreferenceStore.getInstance(AppContext.getAppContext()).getBoolean("key_vpn_gdpr_has_request", false)) {
            return;
        }

        // For logged-in sessions in a debuggable build, this device is registered as a test device
        // and the geography is forced to EEA, so the EEA path below runs.
        if (SessionConfig.isLoggedIn() && (AppContext.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Register this device as a test device
            ConsentInformation.getInstance(AppContext.getAppContext()).addTestDevice(ConsentInformation.getInstance(AppContext.getAppContext()).getHashedDeviceId());
            /*GDPR EEA Debug Geography Only for Debugging*/
            ConsentInformation.getInstance(AppContext.getAppContext()).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }
        // The publisher id is the one set with the session.
        String[] publisherIds = {SessionConfig.getPublisherId()};
        ConsentInformation consentInformation = ConsentInformation.getInstance(AppContext.getAppContext());
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                boolean inEea = ConsentInformation.getInstance(AppContext.getAppContext()).isRequestLocationInEeaOrUnknown();
                // In the EEA or an unknown location the flag is not saved, so the next call asks
                // again. The callback fires only for UNKNOWN status.
                if (inEea) {
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        if (callback != null) {
                            callback.onNoConsent();
                        }
                    }
                    return;
                }
                // Outside the EEA the request is marked as done for good.
                PreferenceStore.getInstance(AppContext.getAppContext()).putBoolean("key_vpn_gdpr_has_request", true);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
            }
        });
    }

    public interface ConsentCallback {
        void onNoConsent();
    }
}
