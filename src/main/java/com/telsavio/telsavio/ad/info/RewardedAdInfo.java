/*
 * Holds one loaded AdMob rewarded ad and shows it inside an Activity. It maps the rewarded
 * callbacks onto IAdShowListener, and also onto IAdVideoShowListener's video-start and reward
 * calls when the listener implements that interface. Availability needs both the base check and
 * the SDK's own loaded flag.
 */
package com.telsavio.telsavio.ad.info;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.listener.IAdVideoShowListener;

/**
 * One loaded AdMob rewarded video; it needs an Activity to show in.
 */
public class RewardedAdInfo extends AdItem<IAdShowListener, RewardedAd> {

    @Override
    public void setAd(RewardedAd ad, String adId, String adSource, int sortOrder) {
        this.ad = ad;
        this.adId = adId;
        this.adSource = adSource;
        this.priority = sortOrder;
        this.loadTime = System.currentTimeMillis();
    }

    /**
     * A rewarded ad shows once; after that it is no longer available.
     */
    @Override
    public boolean isAvailable(Context context) {
        // Because of &&, ad.isLoaded() is asked only when the base check has passed.
        return super.isAvailable(context) && ad.isLoaded();
    }

    @Override
    public void show(Context context, final IAdShowListener listener) {
        // A Context that is not an Activity, such as the application context, gives a show failure
        // with code 0, as does a missing or unloaded ad.
        if (ad == null || !ad.isLoaded() || !(context instanceof Activity)) {
            if (listener != null) {
                listener.onAdShowFailed(adSource, adId, 0);
            }
            return;
        }
        ad.show((Activity) context, new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // On opening, a video listener hears onVideoStart first and then onAdShow.
                if (listener instanceof IAdVideoShowListener) {
                    ((IAdVideoShowListener) listener).onVideoStart(adSource, adId);
                }
                if (listener != null) {
                    listener.onAdShow(adSource, adId);
                }
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // Only a video listener hears of the reward; a plain IAdShowListener gets no call
                // here.
                if (listener instanceof IAdVideoShowListener) {
                    ((IAdVideoShowListener) listener).onRewarded();
                }
            }

            @Override
            public void onRewardedAdClosed() {
                if (listener != null) {
                    listener.onAdClosed(adSource);
                }
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // Failures after show() pass the SDK's own error code, unlike the fixed 0 used by
                // the checks above.
                if (listener != null) {
                    listener.onAdShowFailed(adSource, adId, errorCode);
                }
            }
        });
    }
}
