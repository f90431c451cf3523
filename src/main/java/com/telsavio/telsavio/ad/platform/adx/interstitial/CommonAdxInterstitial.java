/*
 * Binds the publisher interstitial loading to the "common_adx_i" placement, using the configured
 * placement and unit ids when they are non-empty and class defaults otherwise.
 */
package com.telsavio.telsavio.ad.platform.adx.interstitial;

import android.text.TextUtils;

public class CommonAdxInterstitial extends AdxInterstitialBase {

    @Override
    public String getPlacementId() {
        if (!TextUtils.isEmpty(placementId)) {
            return placementId;
        }
        return "common_adx_i";
    }

    @Override
    public String getAdUnitId() {
        if (!TextUtils.isEmpty(adUnitId)) {
            return adUnitId;
        }
        return "";
    }

}
