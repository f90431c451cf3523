package com.free.iab.vip.host;

import com.crashlytics.android.answers.PurchaseEvent;
import com.free.iab.vip.ad.bean.AdConfig;
import com.free.iab.vip.ads.AdSettings;

import java.util.Map;

/**
 * Hooks the embedding app supplies to this module; it is installed through HostManager.setHost.
 */
public interface AppHost {

    void reset();

    void refresh();

    AdSettings getSettings();


    boolean isVip();

    void logEvent(PurchaseEvent event);

    void logCustomEvent(String type, Map<String, Object> eventAttrs);

    AdConfig getInterstitialAd();

    AdConfig getNativeAd();

    AdConfig getBannerAd();

    AdConfig getSplashAd();

    AdConfig getRewardedAd();


    String getUserId();

    void setUserId(String userId);
}
