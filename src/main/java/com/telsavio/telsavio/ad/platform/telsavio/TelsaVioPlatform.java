/*
 * Base class for the custom ad platforms. doLoad runs a private loader that fills one
 * TelsaVioAdCache per platform instance. On success, onCacheLoaded wraps that cache in a native
 * item and passes it to the cache listener; on failure the listener gets onCacheFailed. Subclasses
 * supply the ids and may override onCacheLoaded to build other item types.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioNativeItem;
import com.telsavio.telsavio.listener.AdCacheListener;
import com.telsavio.telsavio.listener.TelsaVioLoadListener;

/**
 * 自定义广告平台基类，加载广告数据缓存并生成广告条目
 */

public abstract class TelsaVioPlatform extends AdPlatform {
    /**
     * Created on the first load and reused afterwards, so every item made by this platform shares
     * one cache object, and each later load changes its contents.
     */
    private TelsaVioAdCache adCache;

    TelsaVioPlatform() {}

    @Override
    public void doLoad(Context context, AdCacheListener loadListener) {
        // The platform id doubles as the cache's platform type, which the show policy checks use.
        cacheLoader.load(context,getPlatformId(),getAdUnitId(), loadListener);
    }

    protected void onCacheLoaded(@NonNull Context context, TelsaVioAdCache cacheAd, AdCacheListener cacheLoadListener) {
        if(cacheAd == null)
            return;
        TelsaVioNativeItem item = new TelsaVioNativeItem();
        item.setAd(cacheAd,getAdUnitId(),getPlacementId(),getSortOrder());
        item.setType(getShowType());
        item.setCacheMinutes(getShowDelayMin());
        item.setPlatformId(getPlatformId());
        if(null!=cacheLoadListener){
            cacheLoadListener.onAdLoaded(context,item,getPlacementId(),getSortOrder());
        }
    }

    //广告数据缓存器，初始化数据源
    private class AdCacheLoader {
        private void load(@NonNull final Context context, final int platformType, String adUnitId, @NonNull final AdCacheListener loadListener) {
            // An empty ad-unit id skips loading silently, and neither listener callback fires.
            if (TextUtils.isEmpty(adUnitId))
                return;

            if (adCache == null)
                adCache = new TelsaVioAdCache();
            // Replaces any listener left from an earlier load, so only the latest caller is
            // notified.
            adCache.setLoadListener(new TelsaVioLoadListener() {
                @Override
                public void onLoad() {
                    Log.d("splash==","getAdPlatformId=="+getPlatformId()+";;onLoad==cacheAd");


                    // Passes the shared cache field, not a snapshot of it, to the item builder.
                    onCacheLoaded(context,adCache,loadListener);
                }

                @Override
                public void onLoadFailed() {
                    if(null!=loadListener){
                        loadListener.onCacheFailed();
                    }
                }
            });
            adCache.load(context,platformType);
        }

    }

    private AdCacheLoader cacheLoader = new AdCacheLoader();
}
