/*
 * Binds the shared AdMob interstitial loading to the "common_admob_i" placement. It uses the
 * configured placement and unit ids when they are non-empty, and fixed defaults otherwise.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

import android.text.TextUtils;

public class CommonAdMobInterstitial extends AdMobInterstitialBase {

    @Override
    public String getPlacementId() {
        if (!TextUtils.isEmpty(placementId)) {
            return placementId;
        }
        return "common_admob_i";
    }

    @Override
    public String getAdUnitId() {
        if (!TextUtils.isEmpty(adUnitId)) {
            return adUnitId;
        }
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }
}
