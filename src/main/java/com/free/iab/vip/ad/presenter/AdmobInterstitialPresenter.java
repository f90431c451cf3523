/*
 * Manages one interstitial placement with a fallback chain. load tries the primary AdMob unit and,
 * when it is disabled or fails, the secondary one; when neither unit is configured it only
 * preloads the custom ad's image. show displays a loaded AdMob ad, else the custom ad, else
 * reports a no-fill failure. A closed AdMob ad triggers the next load.
 */
package com.free.iab.vip.ad.presenter;

import android.content.Context;

import com.free.iab.vip.ad.AdAnalytics;
import com.free.iab.vip.ad.AdCallback;
import com.free.iab.vip.ad.bean.AdConfig;
import com.free.iab.vip.ad.custom.CustomInterstitialLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * An interstitial placement: loads the primary unit, on failure the secondary one; shows what was
 * loaded, else the custom ad, and loads again after a close.
 */
public class AdmobInterstitialPresenter extends AdPresenter {
    /** AdMob's "no fill" error code. */
    private static final int NO_FILL = 3;

    /**
     * Non-null from the start of a load until that load fails or the shown ad closes; loadIfNeeded
     * tests exactly this.
     */
    private InterstitialAd interstitialAd;
    /**
     * The level the current ad came from, passed to the show log.
     */
    private int level;
    /**
     * The callback from the latest show call; the listener reads it when the ad opens or closes.
     */
    private AdCallback callback;

    public AdmobInterstitialPresenter(Context context, String placement, AdConfig adConfig, boolean customEnabled) {
        super(context, placement, adConfig, customEnabled);
    }

    /** Does nothing while an ad is loading or loaded. */
    @Override
    public void loadIfNeeded() {
        if (interstitialAd == null) {
            load(AdAnalytics.LEVEL_ADMOB_PRIMARY);
        }
    }

    /**
     * Example: with the primary disabled and the secondary enabled, load(primary) finds no id,
     * load(secondary) starts a request, and level becomes secondary. A failed secondary load does
     * not recurse further.
     */
    private void load(int adLevel) {
        String id = unitId(adLevel);
        if (id == null) {
            if (adLevel == AdAnalytics.LEVEL_ADMOB_PRIMARY) {
                load(AdAnalytics.LEVEL_ADMOB_SECONDARY);
            } else if (customEnabled && adConfig != null && adConfig.getCustomAdCfg() != null) {
                // Only warms the image; show builds the custom ad again.
                new CustomInterstitialLoader(context, adConfig.getCustomAdCfg()).preloadImage();
            }
            return;
        }
        level = adLevel;
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId(id);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                interstitialAd = null;
                if (adLevel == AdAnalytics.LEVEL_ADMOB_PRIMARY) {
                    load(AdAnalytics.LEVEL_ADMOB_SECONDARY);
                }
            }

            @Override
            public void onAdOpened() {
                if (callback != null) {
                    callback.onAdShown();
                }
            }

            @Override
            public void onAdClosed() {
                // Cleared before notifying, so the loadIfNeeded below starts a fresh load.
                interstitialAd = null;
                if (callback != null) {
                    callback.onAdClosed();
                }
                loadIfNeeded();
            }
        });
        // Stored before loadAd, so a loadIfNeeded call during the request does not start a second
        // one.
        interstitialAd = ad;
        ad.loadAd(new AdRequest.Builder().build());
    }

    public void show(AdCallback callback) {
        this.callback = callback;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            AdAnalytics.logAdShow(interstitialAd.getAdUnitId(), level);
            interstitialAd.show();
        } else if (customEnabled && adConfig != null && adConfig.getCustomAdCfg() != null) {
            AdAnalytics.logAdShow(adConfig.getCustomAdCfg().getSid(), AdAnalytics.LEVEL_CUSTOM);
            new CustomInterstitialLoader(context, adConfig.getCustomAdCfg()).show(callback);
        } else if (callback != null) {
            // With neither an AdMob ad nor a custom ad, the caller hears a failure instead of
            // waiting.
            callback.onAdFailed(NO_FILL);
        }
    }
}
