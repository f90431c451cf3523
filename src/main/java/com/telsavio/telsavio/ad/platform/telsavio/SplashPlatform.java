/*
 * Supplies the ids for a splash ad platform. Once the shared ad cache has loaded, it wraps that
 * cache in a splash item that also carries the skip and countdown times, then hands the item to
 * the cache listener. The id getters fall back to fixed defaults when the configured values are
 * null or empty.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;
import android.text.TextUtils;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioSplashItem;
import com.telsavio.telsavio.listener.AdCacheListener;

/**
 * 开屏广告
 */

public class SplashPlatform extends TelsaVioPlatform {

    /**
     * Copied into each splash item built in onCacheLoaded; both stay 0 unless their setters run
     * before loading finishes.
     */
    private int skipTime;
    private int countDownTime;


    @Override
    public String getPlacementId() {
        if(!TextUtils.isEmpty(placementId))
            return placementId;
        return "common_custom_i";
    }

    @Override
    public String getAdUnitId() {
        if(!TextUtils.isEmpty(adUnitId))
            return adUnitId;
        return "100001";
    }

    @Override
    protected void onCacheLoaded(Context context, TelsaVioAdCache cacheAd, AdCacheListener cacheLoadListener) {
        if(cacheAd == null)
            return;
        TelsaVioSplashItem item = new TelsaVioSplashItem();
        // Overrides the base native item so that the splash launch can pass these two times on to
        // the splash activity.
        item.setAd(cacheAd,getAdUnitId(),getPlacementId(),getSortOrder(),getSkipTime(),getCountDownTime());
        // Show type, show delay and platform id are stored under the item's type, cache-minutes and
        // platform-id fields, the same mapping the base class uses.
        item.setType(getShowType());
        item.setCacheMinutes(getShowDelayMin());
        item.setPlatformId(getPlatformId());
        if(null!=cacheLoadListener){
            cacheLoadListener.onAdLoaded(context,item,getPlacementId(),getSortOrder());
        }
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }
}
