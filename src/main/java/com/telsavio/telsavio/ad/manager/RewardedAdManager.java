/*
 * Loads AdMob rewarded ads for source id 300001 into a cache and shows them through a listener
 * wrapper. loadAd starts every platform that passes the priority check, either at once or after
 * its delay on the main handler. Each finished load comes back through onAdLoaded, which removes
 * unavailable items before adding the new one. showAd takes an item from pollAd. For video
 * listeners it raises the volume on start or show, restores it on close and then starts another
 * load.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.ad.list.CustomAdCacheList;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.ad.platform.admob.rewarded.AdMobRewarded;
import com.telsavio.telsavio.config.ConfigHolder;
import com.telsavio.telsavio.adconfig.AdSource;
import cloud.zentetro.base.handler.MainHandler;
import com.telsavio.telsavio.listener.AdCacheChangeListener;
import com.telsavio.telsavio.listener.AdCacheListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;
import com.telsavio.telsavio.timer.VolumeHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 奖励广告管理器
 *
 * @param <T> 广告项目类型
 */
public class RewardedAdManager<T extends AdItem> extends AdManagerBase implements AdCacheListener {

    private static RewardedAdManager instance;
    /**
     * Main-thread handler, so delayed loads run on the main thread whatever thread called loadAd.
     */
    private Handler handler = MainHandler.getMainHandler();

    public static synchronized RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    public RewardedAdManager() {
        // Ad type 300000 is the default; the int constructor lets a subclass pass another type.
        this(300000);
    }

    public RewardedAdManager(int adType) {
        super(adType);
    }

    @Override
    public AdPlatform createPlatform(AdSource adSource) {
        AdPlatform platform = null;
        switch (adSource.getId()) {
            case 300001:
                platform = new AdMobRewarded();
                break;
        }

        if (platform == null) {
            return null;
        }

        // Copies the source's unit, name, id, weight, load delay, show delay and show type onto
        // the platform.
        platform.setAdUnitId(adSource.getUnit());
        platform.setPlacementId(adSource.getName());
        platform.setPlatformId(adSource.getId());
        platform.setSortOrder(adSource.getWeight());
        platform.setTimeoutSeconds(adSource.getLoadDelaySec());

        platform.setShowDelayMin(adSource.getShowDelayMin());
        platform.setShowType(adSource.getShowType());

        return platform;
    }

    @Override
    public void loadAd(final Context context) {
        if (!canLoad()) {
            return;
        }

        // Stamped before any platform starts, so the time marks when loading was requested.
        lastLoadTime = System.currentTimeMillis();

        // Iterates a copy, so changes to adList during the loop do not affect it.
        for (Object var : new CopyOnWriteArrayList<>(adList)) {
            final AdPlatform platform = (AdPlatform) var;
            if (!canShowWithPriority(platform.getSortOrder())) {
                continue;
            }
            // Cache-change listeners are notified once for each platform that passes the priority
            // check, before its load starts.
            notifyCacheListeners();
            // A delay of 0 loads now, a positive delay posts the load, and a negative delay skips
            // the platform.
            if (platform.getTimeoutMillis() == 0) {
                platform.loadAd(context, this);
            } else if (platform.getTimeoutMillis() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Priority is checked again when the delay ends, because the state may
                        // have changed while waiting.
                        if (!canShowWithPriority(platform.getSortOrder())) {
                            return;
                        }
                        platform.loadAd(context, RewardedAdManager.this);
                    }
                }, platform.getTimeoutMillis());
            }
        }
    }

    @Override
    public void showAd(@NonNull final Context context, final IAdShowListener listener) {
        if (!ConfigHolder.isEnabled()) {
            return;
        }

        // Only video listeners are wrapped. Other listeners get the item's callbacks directly,
        // with no volume change and no reload after close.
        if (listener instanceof IAdVideoShowListener) {
            IAdVideoShowListener videoListener = new IAdVideoShowListener() {
                @Override
                public void onVideoStart(String platformId, String adId) {
                    VolumeHelper.raiseVolume(context);

                    ((IAdVideoShowListener) listener).onVideoStart(platformId, adId);
                }

                @Override
                public void onRewarded() {
                    ((IAdVideoShowListener) listener).onRewarded();
                }

                @Override
                public void onAdShow(String platformId, String adId) {
                    VolumeHelper.raiseVolume(context);

                    listener.onAdShow(platformId, adId);
                }

                @Override
                public void onAdClosed(String platformId) {
                    VolumeHelper.restoreVolume(context);

                    listener.onAdClosed(platformId);
                    // Starts loading the next ad after the closed one has been reported to the
                    // caller.
                    loadAd(context);
                }

                @Override
                public void onAdShowFailed(String platformId, String adId, int errorCode) {
                    listener.onAdShowFailed(platformId, adId, errorCode);
                }
            };
            AdItem adItem = pollAd(context);
            if (adItem != null) {
                adItem.show(context, videoListener);
            }
        } else {
            AdItem adItem = pollAd(context);
            if (adItem != null) {
                adItem.show(context, listener);
            }
        }
    }

    @Override
    public AdItem pollAd(@NonNull Context context) {
        if (!ConfigHolder.isEnabled()) {
            return null;
        }
        AdItem ready = null;
        // An empty or absent cache starts a load and returns null at once, so a call made before
        // any ad has loaded shows nothing.
        if (adCache == null || adCache.size() == 0) {
            loadAd(context);
        } else {
            for (Object var : adCache) {
                AdItem item = (AdItem) var;
                // Takes the first still-available item of the default main type; the item is left
                // in the cache here.
                if (item.getType() == AdIds.TYPE_DEFAULT_MAIN && item.isAvailable(context)) {
                    ready = item;
                    break;
                }
            }
        }
        return ready;
    }

    @Override
    public void onAdLoaded(Context context, AdItem item, String adId, int platformId) {
        // Created on the first load as a synchronized list.
        if (adCache == null) {
            adCache = Collections.synchronizedList(new CustomAdCacheList());
        }
        removeInvalidAds(context);
        adCache.add(item);
        notifyLoaded(context, item, adId, platformId);
    }

    @Override
    public void onReset() {
        notifyReset();
    }

    private void removeInvalidAds(Context context) {
        // Iterating a Collections.synchronizedList requires holding its lock, so an add from
        // another thread cannot break the iterator during removal.
        synchronized (adCache) {
            Iterator iterator = adCache.iterator();
            while (iterator.hasNext()) {
                AdItem item = (AdItem) iterator.next();
                if (!item.isAvailable(context)) {
                    iterator.remove();
                }
            }
        }
    }

    void notifyCacheListeners() {
        if (listeners == null) {
            return;
        }

        for (Object var : new CopyOnWriteArrayList<>(listeners)) {
            AdCacheListener listener = (AdCacheListener) var;
            // Only listeners that implement AdCacheChangeListener are called; plain
            // AdCacheListener entries are skipped.
            if (listener instanceof AdCacheChangeListener) {
                ((AdCacheChangeListener) listener).onChanged();
            }
        }
    }

}
