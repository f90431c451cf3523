/*
 * Loads interstitials through the SDK's publisher ad classes. Each doLoad creates a
 * PublisherInterstitialAd and sends a PublisherAdRequest. On success it wraps the ad in a
 * PublisherInterstitialAdInfo with this platform's ids, order, show type, cache minutes and
 * platform id, and passes it to AdCacheListener.onAdLoaded. A failed load becomes onCacheFailed.
 * Subclasses only provide the placement and unit ids.
 */
package com.telsavio.telsavio.ad.platform.adx.interstitial;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.telsavio.telsavio.ad.info.PublisherInterstitialAdInfo;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.listener.AdCacheListener;

/**
 * Loads a PublisherInterstitialAd per doLoad call and reports it, or its failure.
 */
public abstract class AdxInterstitialBase extends AdPlatform {

    private AdxInterstitialLoader loader = new AdxInterstitialLoader();

    AdxInterstitialBase() {
    }

    @Override
    public void doLoad(Context context, AdCacheListener listener) {
        loader.loadInterstitial(context, getAdUnitId(), listener);
    }

    /**
     * A null ad yields no callback. The getters are read when the ad arrives, not when it was
     * requested.
     */
    private void notifyLoaded(@NonNull Context context, PublisherInterstitialAd interstitialAd, AdCacheListener listener) {
        if (interstitialAd == null) {
            return;
        }
        PublisherInterstitialAdInfo adInfo = new PublisherInterstitialAdInfo();
        adInfo.setAd(interstitialAd, getAdUnitId(), getPlacementId(), getSortOrder());
        adInfo.setType(getShowType());
        adInfo.setCacheMinutes(getShowDelayMin());
        adInfo.setPlatformId(getPlatformId());
        if (listener != null) {
            listener.onAdLoaded(context, adInfo, getPlacementId(), getSortOrder());
        }
    }


    private class AdxInterstitialLoader {

        private void loadInterstitial(Context context, String adUnitId, @NonNull final AdCacheListener listener) {
            // Without a unit id, the method returns before creating an ad, so neither listener
            // method runs.
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            final PublisherInterstitialAd interstitialAd = new PublisherInterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            // Attached before the request so the load result is captured. The callbacks close over
            // this call's context and listener.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    notifyLoaded(context, interstitialAd, listener);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (listener != null) {
                        listener.onCacheFailed();
                    }
                }
            });
            sendRequest(interstitialAd);
        }

        /**
         * Anything thrown while building or sending is printed and swallowed, and no listener
         * callback follows.
         */
        private void sendRequest(PublisherInterstitialAd interstitialAd) {
            try {
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }
}
