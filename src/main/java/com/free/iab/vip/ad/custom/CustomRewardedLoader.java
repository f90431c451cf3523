/*
 * Rewarded-ad counterpart of the interstitial loader. It warms the image, registers the optional
 * callback, and starts the rewarded activity with that callback's id. It unregisters the callback
 * if the start fails.
 */
package com.free.iab.vip.ad.custom;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.free.iab.vip.ad.AdCallback;
import com.free.iab.vip.ad.bean.CustomAdCfg;
import com.free.iab.vip.ad.custom.activity.CustomRewardedAdActivity;

public class CustomRewardedLoader {

    private Context context;

    private CustomAdCfg adCfg;

    public CustomRewardedLoader(Context context, @NonNull CustomAdCfg customAdCfg) {
        // Keeps the application context, so this loader does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.adCfg = customAdCfg;
    }

    /**
     * Loads the ad image through Glide before the ad is shown.
     */
    public void preloadImage() {
        Glide.with(context).load(adCfg.getImg()).preload();
    }

    public void show(@Nullable AdCallback callback) {
        // Without a callback the activity gets NO_ID and no registry entry is made.
        long callbackId = null == callback ? CustomAdRegistry.NO_ID
                : CustomAdRegistry.getInstance().register(callback);
        // If start reports failure, the callback is removed so it does not stay in the registry.
        if (!CustomRewardedAdActivity.start(context, adCfg, callbackId)) {
            CustomAdRegistry.getInstance().unregister(callbackId);
        }
    }

}
