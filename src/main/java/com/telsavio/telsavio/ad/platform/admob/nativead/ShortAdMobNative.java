/*
 * Binds the shared AdMob native loading to the "short_admob_native" placement, using the
 * configured ids when they are non-empty and fixed defaults otherwise.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import android.text.TextUtils;

public class ShortAdMobNative extends AdMobNativeBase {

    @Override
    public String getPlacementId() {
        if (!TextUtils.isEmpty(placementId)) {
            return placementId;
        }
        return "short_admob_native";
    }

    @Override
    public String getAdUnitId() {
        if (!TextUtils.isEmpty(adUnitId)) {
            return adUnitId;
        }
        return "YOUR_EXTRA_NATIVE_AD_UNIT_ID";
    }
}
