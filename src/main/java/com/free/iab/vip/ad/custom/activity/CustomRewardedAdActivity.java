package com.free.iab.vip.ad.custom.activity;

import android.content.Context;

import com.free.iab.vip.ad.bean.CustomAdCfg;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * The custom ad as a rewarded ad: watched to the end of the countdown, it earns the reward before
 * it closes.
 */
public class CustomRewardedAdActivity extends CustomInterstialAdActivity {

    public static boolean start(Context context, CustomAdCfg adCfg, long callbackId) {
        return start(context, CustomRewardedAdActivity.class, adCfg, callbackId);
    }

    /**
     * The reward goes out only when closing was enabled, that is after the countdown ran out, and
     * before the close is reported. viewModel is null when onCreate stopped early for a missing
     * config. The reward is one item of type "custom".
     */
    @Override
    protected void onAdClosed() {
        if (callback != null && viewModel != null && Boolean.TRUE.equals(viewModel.isCloseEnabled().getValue())) {
            callback.onRewardEarned(new RewardItem() {
                @Override
                public String getType() {
                    return "custom";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
        }
        super.onAdClosed();
    }
}
