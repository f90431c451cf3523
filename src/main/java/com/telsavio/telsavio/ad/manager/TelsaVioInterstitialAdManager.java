/*
 * Holds the single CachedAdManager for the main family and builds a platform only for house-ad
 * sources, configured through configurePlatformAd.
 */
package com.telsavio.telsavio.ad.manager;

import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.ExtraCustomPlatform;
import com.telsavio.telsavio.adconfig.AdSource;

/**
 * Keeps the house interstitials of the main family (source TYPE_MAIN_TELSAVIO) prepared, with their
 * images, whenever the config changes.
 */
public class TelsaVioInterstitialAdManager extends CachedAdManager {
    private static TelsaVioInterstitialAdManager instance;

    /**
     * synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized TelsaVioInterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new TelsaVioInterstitialAdManager();
        }
        return instance;
    }

    private TelsaVioInterstitialAdManager() {
        super(AdIds.TYPE_MAIN_BASE);
    }

    @Override
    public AdPlatform createPlatform(AdSource source) {
        // A source with any other id gets null, so this manager builds no platform for it.
        if (source.getId() != AdIds.TYPE_MAIN_TELSAVIO) {
            return null;
        }
        return configurePlatformAd(new ExtraCustomPlatform(), source);
    }
}
