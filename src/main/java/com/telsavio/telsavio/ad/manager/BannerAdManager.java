/*
 * Singleton manager for banner display. It reads the reward-type source list and turns sources
 * with id TYPE_REWARD_PLATFORM into AdMobNativeAdChoices platforms. showBanner polls a cached item
 * and renders it into a given ViewGroup.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.ad.info.ViewAdItem;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.AdMobNativeAdChoices;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.listener.IAdShowListener;

public class BannerAdManager extends CachedAdManager {
    private static BannerAdManager instance;
    public static synchronized BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }

        return instance;
    }

    public BannerAdManager() {
        super(AdIds.TYPE_REWARD_BASE);
    }

    @Override
    public AdPlatform createPlatform(AdSource source) {    	
        AdMobNativeAdChoices platform = null;
        // Any other id yields null, and initAdList skips that source.
        switch (source.getId()) {
            case AdIds.TYPE_REWARD_PLATFORM:
                platform = new AdMobNativeAdChoices();
                break;
        }

        if (platform == null) {
            return null;
        }
        return configurePlatformAd(platform, source);
    }

    public void showBanner(Context context, ViewGroup parent, IAdShowListener listener) {
        // The cast requires every cached item to be a ViewAdItem. When pollAd returns null (ads
        // disabled, empty cache, or nothing ready), nothing is drawn and the listener gets no
        // call.
        final ViewAdItem adItem = (ViewAdItem) pollAd(context);
        if (adItem != null) {
            adItem.showIn(context, parent, listener);
        }
    }
}
