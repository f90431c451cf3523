/*
 * Caching logic shared by the concrete ad managers. It starts loads on each configured platform,
 * receives loaded items as the platforms' AdCacheListener, and hands out ready items. loadAd walks
 * the platform list and starts each platform at once or after its delay on the main-thread
 * handler. Platforms call onAdLoaded, which adds the item to adCache and forwards it to listeners.
 * pollAd and pollSpecialAd take one ready item of their type out of the cache and start another
 * load round. showAd wraps the caller's listener to adjust volume and record the show time.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.config.PrefKeys;
import com.telsavio.telsavio.config.Prefs;
import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.ad.list.CustomAdCacheList;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.config.ConfigHolder;
import cloud.zentetro.base.handler.MainHandler;
import com.telsavio.telsavio.listener.AdCacheListener;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.timer.VolumeHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CachedAdManager<T extends AdItem> extends AdManagerBase<T> implements AdCacheListener {
    /**
     * Main-thread handler used to post delayed platform loads.
     */
    Handler handler = MainHandler.getMainHandler();

    public CachedAdManager(int adType) {
        super(adType);
    }

    @Override
    public void loadAd(final Context context) {
        if (!canLoad()) {
            return;
        }

        // Set before the loop, so a second call within 500 ms is refused by canLoad even if no
        // platform has loaded yet.
        lastLoadTime = System.currentTimeMillis();
        // Iterates over a copy, so adList may change while loads are being started.
        for (Object var : new CopyOnWriteArrayList<>(adList)) {
            final AdPlatform platform = (AdPlatform) var;

            if (!canShowWithPriority(platform.getSortOrder())) {
                continue;
            }

            // A delay of 0 loads at once and a positive delay posts the load. A negative value
            // skips the platform for this round.
            if (platform.getTimeoutMillis() == 0) {
                platform.loadAd(context, this);
            } else if (platform.getTimeoutMillis() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // check again
                        if (!canShowWithPriority(platform.getSortOrder())) {
                            return;
                        }
                        platform.loadAd(context, CachedAdManager.this);
                    }
                }, platform.getTimeoutMillis());
            }
        }
    }

    public boolean hasReadyCacheAd(Context context) {
        if (adCache == null || adCache.size() == 0) return  false;
        boolean hasReadyCacheAd = false;
        // check cache
        for (AdItem item : adCache) {
            // Only default-type items count, so a cache holding only TYPE_SPECIAL_CUSTOM items
            // reports false.
            if (item.getType() != AdIds.TYPE_DEFAULT_MAIN) {
                continue;
            }

            if (item.isAvailable(context)) {
                hasReadyCacheAd = true;
                break;
            }
        }
        return hasReadyCacheAd;
    }

    @Override
    public T pollAd(@NonNull Context context) {
        // When ads are disabled this returns null without starting a load.
        if (!ConfigHolder.isEnabled()) {
            return null;
        }
        AdItem adItem = null;
        if (adCache == null || adCache.size() == 0) {
            loadAd(context);
            return null;
        }

        synchronized (adCache) {
            // check cache
            final Iterator<AdItem> iterator = adCache.iterator();
            while (iterator.hasNext()) {
                final AdItem item = iterator.next();
                // Non-default items stay in the cache for pollSpecialAd.
                if (item.getType()!= AdIds.TYPE_DEFAULT_MAIN) {
                    continue;
                }

                if (item.isAvailable(context)) {
                    adItem = item;
                    // removeAd locks the same list again, which Java allows because the lock is
                    // reentrant. The loop breaks right after, so the iterator is not used once the
                    // list has changed.
                    removeAd(adItem);
                    break;
                }

                // A default-type item that is not available, because its ad is null or its source
                // was shown too recently, is dropped from the cache.
                iterator.remove();
            }

            // A load round follows every poll, whether or not an item was found, to refill the
            // cache; canLoad may still refuse it.
            loadAd(context);
            return (T) adItem;
        }
    }

    public void showAd(final Context context, final IAdShowListener listener) {
        final AdItem adItem = pollAd(context);
        if (adItem != null) {
            // The wrapper lets this manager act on show and close before passing each event to the
            // caller's listener, which may be null.
            adItem.show(context, new IAdShowListener() {
                @Override
                public void onAdShow(String adSource, String adId) {
                    // Volume is raised on show and restored on close; a failed show leaves it
                    // untouched.
                    VolumeHelper.raiseVolume(context);
                    if (listener != null) {
                        listener.onAdShow(adSource, adId);
                    }
                    // Records the show time for each source under a key built from
                    // AD_LOAD_TIME_PREFIX.
                    Prefs.putLong(PrefKeys.buildKey(PrefKeys.AD_LOAD_TIME_PREFIX, adSource), System.currentTimeMillis());
                }

                @Override
                public void onAdClosed(String adSource) {
                    VolumeHelper.restoreVolume(context);
                    if (listener != null) {
                        listener.onAdClosed(adSource);
                    }
                }

                @Override
                public void onAdShowFailed(String adSource, String adId, int code) {
                    if (listener != null) {
                        listener.onAdShowFailed(adSource, adId, code);
                    }
                }
            });
        }
    }

    /**
     * Unlike pollAd, this does not check whether ads are enabled, and it leaves unavailable items
     * in the cache.
     */
    T pollSpecialAd(@NonNull Context context) {
        AdItem adItem = null;
        if (adCache == null || adCache.size() == 0) {
            loadAd(context);
            return null;
        }

        synchronized (adCache) {
            // check cache
            for (AdItem item : adCache) {
                if (item.getType() == AdIds.TYPE_SPECIAL_CUSTOM && item.isAvailable(context)) {
                    adItem = item;
                    removeAd(adItem);
                    break;
                }
            }

            loadAd(context);
            return (T) adItem;
        }
    }

    /**
     * Copies config values onto the platform; config id becomes platform id and weight becomes sort
     * order.
     */
    public AdPlatform configurePlatformAd(AdPlatform platform, AdSource config) {
        if (platform == null || config == null) {
            return null;
        }
        platform.setAdUnitId(config.getUnit());
        platform.setPlatformId(config.getId());
        platform.setSortOrder(config.getWeight());
        platform.setPlacementId(config.getName());
        platform.setTimeoutSeconds(config.getLoadDelaySec());
        platform.setShowDelayMin(config.getShowDelayMin());
        platform.setShowType(config.getShowType());
        return platform;
    }

    @Override
    public void onAdLoaded(Context context, AdItem adItem, String adId, int order) {
        if (adCache == null) {
            // The first loaded ad creates the cache. The synchronized wrapper supplies the monitor
            // that pollAd and removeAd lock on.
            adCache = Collections.synchronizedList(new CustomAdCacheList());
        }

        // A platform reporting the same item twice adds it once, but listeners are notified each
        // time.
        if (!adCache.contains(adItem)) {
            adCache.add(adItem);
        }

        notifyLoaded(context, adItem, adId, order);
    }

    @Override
    public void onReset() {
        notifyReset();
    }
}
