// Stand-in for Google Mobile Ads (play-services-ads, pre-v20): com.google.android.gms.ads.rewarded.RewardItem.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
