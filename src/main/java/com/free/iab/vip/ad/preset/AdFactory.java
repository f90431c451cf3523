/*
 * Builds fixed AdConfig presets in code. The simple preset has only the primary slot. The store
 * and web presets also enable the secondary slot and add a custom ad with the same text and image.
 * The store and web presets differ only in the action type, the action target and the config type.
 */
package com.free.iab.vip.ad.preset;

import androidx.annotation.NonNull;

import com.free.iab.vip.ad.bean.AdAction;
import com.free.iab.vip.ad.bean.AdConfig;
import com.free.iab.vip.ad.bean.CustomAdCfg;

public class AdFactory {

    /**
     * The secondary slot and custom ad keep their defaults: disabled and null.
     */
    public static AdConfig createSimpleAd(boolean enabled, @NonNull String primaryAdId) {
        AdConfig adConfig = new AdConfig();

        adConfig.setType(1);

        adConfig.setPrimaryEnabled(enabled);
        adConfig.setPrimaryUnitId(primaryAdId);

        return adConfig;
    }

    /**
     * A single flag enables both slots together.
     */
    public static AdConfig createStoreAd(boolean enabled, @NonNull String primaryAdId, @NonNull String secondaryAdId) {
        AdAction action = new AdAction();

        action.setType(1);
        // Action type 1 makes the view model open this as a store page.
        action.setDetail("https://play.google.com/store/apps/details?id=com.example.sampleapp");

        CustomAdCfg customAdCfg = new CustomAdCfg();

        customAdCfg.setTitle("Sample App");
        customAdCfg.setImg("http://cdn.example/ads/promo_190410001.jpg");
        customAdCfg.setContent("A Better VPN");
        customAdCfg.setAction(action);
        customAdCfg.setActionBtn("Download Now");

        AdConfig adConfig = new AdConfig();

        adConfig.setPrimaryEnabled(enabled);
        adConfig.setPrimaryUnitId(primaryAdId);
        adConfig.setSecondaryEnabled(enabled);
        adConfig.setSecondaryUnitId(secondaryAdId);

        // Config type 1, the same as the simple preset.
        adConfig.setType(1);

        adConfig.setCustomAdCfg(customAdCfg);

        return adConfig;
    }

    /**
     * Action type 2 makes the view model open the detail as a URL.
     */
    public static AdConfig createWebAd(boolean enabled, @NonNull String primaryAdId, @NonNull String secondaryAdId) {
        AdAction action = new AdAction();

        action.setType(2);
        action.setDetail("https://www.baidu.com");

        CustomAdCfg customAdCfg = new CustomAdCfg();

        customAdCfg.setTitle("Sample App");
        customAdCfg.setImg("http://cdn.example/ads/promo_190410001.jpg");
        customAdCfg.setContent("A Better VPN");
        customAdCfg.setAction(action);
        customAdCfg.setActionBtn("Download Now");

        AdConfig adConfig = new AdConfig();

        adConfig.setPrimaryEnabled(enabled);
        adConfig.setPrimaryUnitId(primaryAdId);
        adConfig.setSecondaryEnabled(enabled);
        adConfig.setSecondaryUnitId(secondaryAdId);

        // Config type 3 is set only in this preset.
        adConfig.setType(3);

        adConfig.setCustomAdCfg(customAdCfg);

        return adConfig;
    }

}
