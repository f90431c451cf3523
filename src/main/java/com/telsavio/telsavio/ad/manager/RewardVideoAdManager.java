/*
 * Manages reward video ads of type 600000, where source id 600001 is the only one turned into a
 * platform, a CommonCustomPlatform. Each loaded ad also sets AdStateHolder's video-ready flag.
 * showAd takes one cached item and opens its ad activity.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.CommonCustomPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioNativeItem;
import com.telsavio.telsavio.ad.state.livedata.AdStateHolder;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * 激励视频广告管理器
 */
public class RewardVideoAdManager extends CachedAdManager {

    private static RewardVideoAdManager instance;
    private IAdShowListener showListener;

    public static RewardVideoAdManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdManager();
        }
        return instance;
    }
    private RewardVideoAdManager() {
        super(600000);
    }

    @Override
    public AdPlatform createPlatform(AdSource adSource) {
        AdPlatform platform = null;
        switch (adSource.getId()) {
            case 600001:
                platform = new CommonCustomPlatform();
                break;
        }

        if (platform == null) {
            return null;
        }

        return configurePlatformAd(platform, adSource);
    }

    @Override
    public void onAdLoaded(Context context, AdItem item, String adId, int platformId) {
        super.onAdLoaded(context, item, adId, platformId);

        // Set after the base class has handled the item, and set to true on every load; nothing in
        // this class sets it back to false.
        AdStateHolder.getInstance(context).setVideoReady(true);
    }

    @Override
    public void showAd(Context context, IAdShowListener listener) {
        // Only cached items of type TelsaVioNativeItem are shown; any other polled item is taken and
        // ignored.
        AdItem adItem = pollAd(context);
        // With no cached item nothing is shown and the listener gets no callback.
        if (adItem == null) {
            return;
        }

        if (adItem instanceof TelsaVioNativeItem) {
            ((TelsaVioNativeItem) adItem).launchAdActivity(context, listener);
        }
    }

}
