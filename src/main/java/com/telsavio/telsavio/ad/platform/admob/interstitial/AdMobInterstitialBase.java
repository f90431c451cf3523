/*
 * Requests an interstitial through the Google Mobile Ads SDK for the unit id the subclass returns.
 * On success it wraps the ad with this platform's placement, order, show type, cache minutes and
 * platform id and passes it to AdCacheListener.onAdLoaded. An SDK load failure becomes
 * onCacheFailed. Subclasses only supply the two ids. Each doLoad builds a new InterstitialAd whose
 * callbacks capture that call's context and listener, so separate loads report independently.
 */
package com.telsavio.telsavio.ad.platform.admob.interstitial;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telsavio.telsavio.ad.info.InterstitialAdInfo;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.listener.AdCacheListener;

/**
 * Loads one interstitial per doLoad call and reports it, or its failure, through AdCacheListener.
 */
public abstract class AdMobInterstitialBase extends AdPlatform {

    /**
     * There is one loader per platform instance, and it keeps no state between calls.
     */
    private AdMobInterstitialLoader loader = new AdMobInterstitialLoader();

    AdMobInterstitialBase() {
    }

    @Override
    public void doLoad(Context context, AdCacheListener listener) {
        loader.loadInterstitial(context, getAdUnitId(), listener);
    }

    /**
     * Runs from the SDK's load callback, so the getters are read at that moment rather than when
     * the request was sent. A null ad produces no callback.
     */
    private void notifyLoaded(@NonNull Context context, InterstitialAd interstitialAd, AdCacheListener listener) {
        if (interstitialAd == null) {
            return;
        }
        InterstitialAdInfo adInfo = new InterstitialAdInfo();
        adInfo.setAd(interstitialAd, getAdUnitId(), getPlacementId(), getSortOrder());
        adInfo.setType(getShowType());
        adInfo.setCacheMinutes(getShowDelayMin());
        adInfo.setPlatformId(getPlatformId());
        if (listener != null) {
            listener.onAdLoaded(context, adInfo, getPlacementId(), getSortOrder());
        }
    }


    private class AdMobInterstitialLoader {

        private void loadInterstitial(Context context, String adUnitId, @NonNull final AdCacheListener listener) {
            // With no unit id, nothing is requested and the listener hears neither success nor
            // failure.
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(adUnitId);
            // The listener is attached before sendRequest so the load result is delivered to this
            // call's listener.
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
         * Anything thrown while building or sending the request is only printed, and the caller
         * gets no callback for that attempt.
         */
        private void sendRequest(InterstitialAd interstitialAd) {
            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }


}
