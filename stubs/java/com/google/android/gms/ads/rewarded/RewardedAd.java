// Stand-in for Google Mobile Ads (play-services-ads, pre-v20): com.google.android.gms.ads.rewarded.RewardedAd.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInAds;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        // No network load: the ad counts as loaded unless the unit id is empty.
        StandInAds.answerLoad(adUnitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        }, new StandInAds.AdListenerCall() {
            @Override
            public void onFailed(int errorCode) {
                callback.onRewardedAdFailedToLoad(errorCode);
            }
        });
    }

    /** Opens the ad, gives the reward, then closes it (the user watched to the end). */
    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        loaded = false;
        // Nothing is shown: opened, a fixed reward of type "reward" and amount 1, and closed all
        // follow in one posted step, while the library's reward comes from the ad unit.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem() {
                    @Override
                    public String getType() {
                        return "reward";
                    }

                    @Override
                    public int getAmount() {
                        return 1;
                    }
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
