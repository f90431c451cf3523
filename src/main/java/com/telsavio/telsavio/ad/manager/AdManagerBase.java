/*
 * Shared base for the ad managers. It builds the list of ad platforms for one ad type from the
 * configuration, keeps the loaded AdItems in adCache, and gates loading and showing. The
 * constructor calls initAdList, which asks the subclass's createPlatform to turn each configured
 * AdSource into a platform. Subclasses implement loadAd and pollAd and lean on canLoad,
 * canShowWithPriority and removeAd. Listeners registered through addListener are told of each
 * loaded ad and each reset by notifyLoaded and notifyReset.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.config.ConfigHolder;
import com.telsavio.telsavio.listener.AdCacheListener;
import com.telsavio.telsavio.listener.IAdShowListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AdManagerBase<T extends AdItem> {
    /**
     * Raw list of AdPlatform objects with no duplicates by equals. It is null until initAdList
     * runs and stays empty when no source could be turned into a platform.
     */
    List adList;

    private int adType;
    public List<AdCacheListener> listeners;  
	/**
	 * Stays null until subclass code creates it, so every use here checks for null first.
	 */
	public List<AdItem> adCache;
	/**
	 * Time of the last accepted load round. Subclasses set it, and canLoad compares it with
	 * LOAD_INTERVAL_MS.
	 */
	long lastLoadTime;

    AdManagerBase(int adType) {
        this.adType = adType;
        // This runs during construction, so a subclass's createPlatform executes before that
        // subclass's own field initializers.
        initAdList();
    }

    public abstract AdPlatform createPlatform(AdSource source);

    public abstract void loadAd(@NonNull Context context);

    public abstract T pollAd(@NonNull Context context);

    // configured ad sources for the given ad type
    private List<AdSource> loadConfigList(int adType) {
        // With no configuration loaded yet there are no sources. initAdList then leaves adList
        // empty and tries again on its next call.
        if (ConfigHolder.config == null) {
            return null;
        }

        switch (adType) {
            case AdIds.TYPE_MAIN_BASE:
                return ConfigHolder.config.getMainSources();
            case AdIds.TYPE_VIDEO_BASE:
                return ConfigHolder.config.getVideoSources();
            case AdIds.TYPE_BANNER_BASE:
                return ConfigHolder.config.getBannerSources();
            case AdIds.TYPE_NATIVE_BASE:
                return ConfigHolder.config.getNativeSources();
            case AdIds.TYPE_SPLASH_BASE:
                return ConfigHolder.config.getSplashSources();
            case AdIds.TYPE_REWARD_BASE:
                return ConfigHolder.config.getRewardSources();
            case AdIds.TYPE_CUSTOM_BASE:
                return ConfigHolder.config.getCustomSources();

            case AdIds.TYPE_OTHER_BASE:
                return ConfigHolder.config.getOtherSources();
            case AdIds.TYPE_CONFIG_BASE:
                return ConfigHolder.config.getConfigSources();
            case AdIds.TYPE_CONFIG_EXTRA_BASE:
                return ConfigHolder.config.getConfigExtraSources();
            case AdIds.TYPE_CONFIG_SHORT_BASE:
                return ConfigHolder.config.getConfigShortSources();

        }
        // Types with no case, such as TYPE_EXIT_BASE, get no sources.
        return null;
    }

    public void initAdList() {
        // The list is rebuilt only while it is missing or empty, so once filled it is not reloaded
        // from a changed configuration.
        if (adList == null || adList.size() == 0) {
            adList = new ArrayList<>();
            List<AdSource> configs = loadConfigList(adType);
            if (configs == null || configs.size() == 0) {
                return;
            }

            for (AdSource config : configs) {
                final AdPlatform platform = createPlatform(config);
                // Sources whose id the subclass does not map are skipped.
                if (platform == null) {
                    continue;
                }

                if (!adList.contains(platform)) {
                    adList.add(platform);
                }
            }
        }
    }

    public boolean hasCachedAd(@NonNull Context context) {        	
        boolean hasCachedAd = false;       
        // An empty cache also starts a load round so a later check can succeed, but this call
        // still returns false.
        if (adCache == null || adCache.size() == 0) {
            loadAd(context);
            return false;
        }
        for (AdItem item : adCache) {        	
            if (item.isAvailable(context)) {
                hasCachedAd = true;
                break;
            }
        }

        return hasCachedAd;
    }

    /**
     * Loading is refused when ads are disabled, within 500 ms of the previous load, or when the
     * cache already holds maxCacheSize items.
     */
    public boolean canLoad() {
        if (!ConfigHolder.isEnabled()) {
            return false;
        }

        if (adList == null || adList.size() == 0) {
            initAdList();
        }

        if (adList == null) {
            return false;
        }

        // Example: after a load at t=1000, a call at t=1400 is refused (400 < 500) and a call at
        // t=1500 passes.
        if (System.currentTimeMillis() - lastLoadTime < AdIds.LOAD_INTERVAL_MS) {
            return false;
        }

        // The cap counts every cached item, available or not.
        if (adCache != null && adCache.size() >= ConfigHolder.maxCacheSize) {
            return false;
        }

        return true;
    }

	/**
	 * Decides whether a platform with sort order order may still load. It returns false only when
	 * the cache holds more than getMaxCachedCount items and order is not below the first cached
	 * item's priority. Example: max 2, three cached, first priority 3: order 5 is refused and
	 * order 1 goes on. An empty cache always allows loading.
	 */
	public boolean canShowWithPriority(int order) {
		if (adCache == null || adCache.size() == 0) {
			return true;
		}
		int priority = adCache.get(0).getPriority();
		return !(order >= priority && adCache.size() > ConfigHolder.config.getMaxCachedCount());
	}
	
    public void removeAd(AdItem adItem) {
        if (adCache == null) {
            return;
        }

        // Locks the synchronized list's own monitor, so the removal cannot interleave with
        // pollAd's locked walk over the same list.
        synchronized (adCache) {
            if (adCache.size() > 0) {
                adCache.remove(adItem);
            }
        }

    }
    
    public void showAd(@NonNull Context context, IAdShowListener listener) {
        if (!ConfigHolder.isEnabled()) {
            return;
        }

        // pollAd returns null when nothing is ready; then nothing is shown and the listener is not
        // called.
        final AdItem adItem = pollAd(context);
        if (adItem != null) {
            adItem.show(context, listener);
        }
    }

   void notifyLoaded(Context context, AdItem adItem, String adId, int order) {
        if (listeners == null) {
            return;
        }

        // notify loaded
        for (AdCacheListener listener : new CopyOnWriteArrayList<>(listeners)) {
            listener.onAdLoaded(context, adItem, adId, order);
        }
    }

    void notifyReset() {
        if (listeners == null) {
            return;
        }

        for (AdCacheListener listener : new CopyOnWriteArrayList<>(listeners)) {
            listener.onReset();
        }
    }

    public void addListener(AdCacheListener listener) {
        if (listeners == null) {
            // Created on the first add. Calling removeListener before any add does nothing.
            listeners = Collections.synchronizedList(new ArrayList<AdCacheListener>());
        }

        synchronized (listeners) {
            listeners.add(listener);
        }
    }
    
    public void removeListener(AdCacheListener listener) {
        if (listeners == null) {
            return;
        }

        synchronized (listeners) {
            // Removes the first matching entry only, so a listener added twice stays registered
            // once.
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
}
