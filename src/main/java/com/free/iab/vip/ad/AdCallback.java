/*
 * Base class of empty ad lifecycle hooks; callers override only the events they need.
 */
package com.free.iab.vip.ad;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;

public class AdCallback {

    public void onAdFailed(int errorCode) {
    }

    public void onAdShown() {
    }

    public void onAdClosed() {
    }

    public void onRewardEarned(@NonNull RewardItem rewardItem) {
    }

}
