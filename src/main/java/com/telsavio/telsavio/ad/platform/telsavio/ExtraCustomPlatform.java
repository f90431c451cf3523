/*
 * Supplies the placement and ad-unit ids for another custom ad platform, falling back to fixed
 * defaults when the configured values are null or empty.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import android.text.TextUtils;

/**
 * 自定义广告
 */

public class ExtraCustomPlatform extends TelsaVioPlatform {


    @Override
    public String getPlacementId() {
        if(!TextUtils.isEmpty(placementId))
            return placementId;
        return "extra_custom_i";
    }

    @Override
    public String getAdUnitId() {
        if(!TextUtils.isEmpty(adUnitId))
            return adUnitId;
        return "100001";
    }
}
