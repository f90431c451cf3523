// Stand-in for Google Mobile Ads (play-services-ads, pre-v20): com.google.android.gms.ads.formats.UnifiedNativeAd.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

/** Headline, body and call-to-action are made from the ad unit id; it carries no images. */
public class UnifiedNativeAd {
    private final String adUnitId;

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Sponsored content for " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getStore() {
        return "Google Play";
    }

    public List<NativeAd.Image> getImages() {
        return Collections.emptyList();
    }

    /**
     * Frees nothing; the library releases the ad's resources.
     */
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
