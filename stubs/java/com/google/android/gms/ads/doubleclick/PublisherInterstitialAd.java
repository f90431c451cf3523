// Stand-in for Google Mobile Ads (play-services-ads, pre-v20): com.google.android.gms.ads.doubleclick.PublisherInterstitialAd.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.StandInAds;

public class PublisherInterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(PublisherAdRequest request) {
        StandInAds.answerLoad(adUnitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }
        }, new StandInAds.AdListenerCall() {
            @Override
            public void onFailed(int errorCode) {
                if (adListener != null) adListener.onAdFailedToLoad(errorCode);
            }
        });
    }

    /** Opens, then closes the ad (the user closing it). */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdOpened();
                if (adListener != null) adListener.onAdClosed();
            }
        });
    }
}
