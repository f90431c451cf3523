/*
 * Singleton manager for video ads. It maps video source ids to AdMob interstitial, AdMob native,
 * Adx interstitial or custom platforms and shows them through CachedAdManager.showAd.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.CommonAdMobInterstitial;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdMobNative;
import com.telsavio.telsavio.ad.platform.adx.interstitial.CommonAdxInterstitial;
import com.telsavio.telsavio.ad.platform.telsavio.CommonCustomPlatform;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.listener.IAdShowListener;

public class VideoAdManager extends CachedAdManager {
    private static VideoAdManager instance;

    public static synchronized VideoAdManager getInstance() {
        if (instance == null) {
            instance = new VideoAdManager();
        }

        return instance;
    }

    public VideoAdManager() {
        super(AdIds.TYPE_VIDEO_BASE);
    }

    @Override
    public AdPlatform createPlatform(AdSource source) {
        AdPlatform platform = null;
        // Ids 200002 and 200010 have no case, so those sources get no platform.
        switch (source.getId()) {
            case AdIds.TYPE_VIDEO_PLATFORM_A:
                platform = new CommonAdMobInterstitial();
                break;
            case AdIds.TYPE_VIDEO_PLATFORM_C:
                platform = new CommonAdMobNative();
                break;

            case AdIds.TYPE_VIDEO_PLATFORM_D:
                platform = new CommonAdxInterstitial();
                break;
            case AdIds.TYPE_VIDEO_TELSAVIO:
                platform = new CommonCustomPlatform();
                break;
        }

        if (platform == null) {
            return null;
        }
        return configurePlatformAd(platform, source);
    }

    /**
     * Behaves like showAd: it polls a default-type item and wraps the listener for volume and show
     * time. It does nothing when no item is ready.
     */
    public void showAd2(final Context context, final IAdShowListener listener) {
        showAd(context, listener);
    }

}
