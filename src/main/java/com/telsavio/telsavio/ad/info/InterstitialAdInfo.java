/*
 * Wraps one loaded AdMob interstitial and stamps which placement it belongs to and when it was
 * handed over. When shown, it turns the SDK's open, click and close events into IAdShowListener
 * calls.
 */
package com.telsavio.telsavio.ad.info;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * One loaded AdMob interstitial.
 */
public class InterstitialAdInfo extends AdItem<IAdShowListener, InterstitialAd> {

    @Override
    public void setAd(InterstitialAd ad, String adId, String adSource, int sortOrder) {
        this.ad = ad;
        this.adId = adId;
        this.adSource = adSource;
        this.priority = sortOrder;
        // The time is taken when setAd is called, so any age measured from loadTime starts at this
        // hand-over.
        this.loadTime = System.currentTimeMillis();
    }

    @Override
    public void show(Context context, final IAdShowListener listener) {
        // A missing or not yet loaded ad is reported as a show failure with code 0, and nothing is
        // shown.
        if (ad == null || !ad.isLoaded()) {
            if (listener != null) {
                listener.onAdShowFailed(adSource, adId, 0);
            }
            return;
        }
        // The listener is set just before show(), so this showing's events reach this caller's
        // listener and replace any set earlier on the same ad; a click is passed on with click
        // kind 1.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onAdShow(adSource, adId);
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClick(adSource, adId, 1);
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed(adSource);
                }
            }
        });
        ad.show();
    }
}
