// Stand-in for Google Mobile Ads (play-services-ads, pre-v20): com.google.android.gms.ads.doubleclick.PublisherInterstitialAd.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and shows like the stand-in's {@link InterstitialAd}.
 */
public class PublisherInterstitialAd extends InterstitialAd {

    public PublisherInterstitialAd(Context context) {
        super(context);
    }

    /**
     * The request is dropped; loads as InterstitialAd does.
     */
    public void loadAd(PublisherAdRequest request) {
        super.loadAd(null);
    }
}
