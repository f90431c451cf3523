/*
 * Manages splash ads. It builds a SplashPlatform from each SplashAdSource and loads from every
 * platform, subject to a 1000 ms throttle and a cap of three cached items. bindShowListener hands
 * one cached splash item to launchSplash and stores the listener that getShowListener returns.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.SplashPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioSplashItem;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.adconfig.SplashAdSource;
import com.telsavio.telsavio.listener.IAdShowListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TelsaVio 广告管理器
 */
public class TelsaVioAdManager extends CachedAdManager {

    private static TelsaVioAdManager instance;
    private IAdShowListener showListener;

    public static TelsaVioAdManager getInstance() {
        if (instance == null) {
            instance = new TelsaVioAdManager();
        }
        return instance;
    }

    private TelsaVioAdManager() {
        super(AdIds.TYPE_SPLASH_BASE);
    }

    @Override
    public void loadAd(final Context context) {
        if (adList == null || adList.size() == 0) {
            // The platform list is built on the first load, and again if it has been emptied.
            initAdList();
        }
        if (adList == null) {
            return;
        }
        // With 3 or more cached items, no load starts.
        if (adCache != null && adCache.size() > 2) {
            // 限定缓存的开屏广告不大于 3 条
            return;
        }
        // A call less than 1000 ms after the previous start is dropped: a call at 0 ms starts
        // loads, one at 600 ms returns, and one at 1200 ms starts again.
        if (System.currentTimeMillis() - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = System.currentTimeMillis();
        for (Object var : new CopyOnWriteArrayList<>(adList)) {
            final AdPlatform platform = (AdPlatform) var;
            if (platform.getTimeoutMillis() == 0) {
                platform.loadAd(context, this);
            } else if (platform.getTimeoutMillis() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The cap is checked again after the delay, since earlier platforms may
                        // have filled the cache in the meantime; the throttle is not checked
                        // again.
                        if (adCache != null && adCache.size() > 2) {
                            // 限定缓存的开屏广告不大于 3 条
                            return;
                        }
                        platform.loadAd(context, TelsaVioAdManager.this);
                    }
                }, platform.getTimeoutMillis());
            }
        }
    }

    @Override
    public AdPlatform createPlatform(AdSource adSource) {
        // Any source that is not a SplashAdSource yields no platform.
        if (adSource instanceof SplashAdSource) {
            SplashAdSource source = (SplashAdSource) adSource;
            SplashPlatform platform = new SplashPlatform();
            platform.setAdUnitId(source.getUnit());
            platform.setPlacementId(source.getName());
            platform.setPlatformId(source.getId());
            platform.setSortOrder(source.getWeight());
            platform.setTimeoutSeconds(source.getLoadDelaySec());

            // The show delay minutes value is stored through setShowDelayMin, matching the other
            // managers.
            platform.setShowDelayMin(source.getShowDelayMin());
            // Skip time and countdown time come only from SplashAdSource.
            platform.setSkipTime(source.getSkipTime());
            platform.setCountDownTime(source.getCountDownTime());
            platform.setShowType(source.getShowType());

            return platform;
        }
        return null;
    }

    /**
     * 绑定广告操作监听
     *
     * @param listener 监听
     */
    public void bindShowListener(IAdShowListener listener, Context context) {
        AdItem adItem = pollAd(context);
        if (adItem == null) {
            return;
        }
        // Only a TelsaVioSplashItem is launched. The listener is stored after launchSplash is
        // called and stays unchanged when no item was polled.
        if (adItem instanceof TelsaVioSplashItem) {
            ((TelsaVioSplashItem) adItem).launchSplash(context);
        }
        showListener = listener;
    }

    public IAdShowListener getShowListener() {
        return showListener;
    }

    @Override
    public void onAdLoaded(Context context, AdItem item, String adId, int platformId) {
        super.onAdLoaded(context, item, adId, platformId);
    }

}
