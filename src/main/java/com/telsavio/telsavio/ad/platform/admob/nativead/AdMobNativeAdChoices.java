/*
 * A native ad source for the common placement that differs from the plain native loader only in
 * the AdChoices placement value it requests: 2 instead of the base's 0. Each loaded ad is wrapped
 * in a NativeAdDisplay carrying this instance's ids, order, show type, cache minutes and platform
 * id, then handed to AdCacheListener.onAdLoaded. A null ad is dropped.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.telsavio.telsavio.ad.info.NativeAdDisplay;
import com.telsavio.telsavio.listener.AdCacheListener;

public class AdMobNativeAdChoices extends AdMobNativeBase {

    @Override
    public void doLoad(Context context, final AdCacheListener listener) {
        // 指定 AdChoices 图标的位置
        loader.loadNative(context, getAdUnitId(), listener, 2);
    }


    /**
     * Overrides the base hook that the shared loader's onUnifiedNativeAdLoaded calls, so the
     * getters are read at callback time.
     */
    @Override
    protected void notifyLoaded(Context context, UnifiedNativeAd unifiedNativeAd, AdCacheListener listener) {
        if (unifiedNativeAd == null) {
            return;
        }
        NativeAdDisplay holder = new NativeAdDisplay();
        holder.setAd(unifiedNativeAd, getAdUnitId(), getPlacementId(), getSortOrder());
        holder.setType(getShowType());
        holder.setCacheMinutes(getShowDelayMin());
        holder.setPlatformId(getPlatformId());
        if (listener != null) {
            listener.onAdLoaded(context, holder, getPlacementId(), getSortOrder());
        }
    }


    @Override
    public String getPlacementId() {
        if (!TextUtils.isEmpty(placementId)) {
            return placementId;
        }
        return "common_admob_native";
    }

    @Override
    public String getAdUnitId() {
        if (!TextUtils.isEmpty(adUnitId)) {
            return adUnitId;
        }
        return "YOUR_NATIVE_AD_UNIT_ID";
    }
}
