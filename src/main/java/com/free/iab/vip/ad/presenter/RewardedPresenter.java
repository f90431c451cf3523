/*
 * Loads a rewarded ad for one placement, trying the primary AdMob unit and falling back to the
 * secondary one when the primary is disabled or fails to load. The RewardedAd is kept in a field
 * that loadIfNeeded checks.
 */
package com.free.iab.vip.ad.presenter;

import android.content.Context;

import com.free.iab.vip.ad.AdAnalytics;
import com.free.iab.vip.ad.bean.AdConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * A rewarded placement: loads the primary unit, on failure the secondary one.
 */
public class RewardedPresenter extends AdPresenter {
    /**
     * Non-null from the start of a load; reset to null only when that load fails.
     */
    private RewardedAd rewardedAd;

    public RewardedPresenter(Context context, String placement, AdConfig adConfig, boolean customEnabled) {
        super(context, placement, adConfig, customEnabled);
    }

    @Override
    public void loadIfNeeded() {
        if (rewardedAd == null) {
            load(AdAnalytics.LEVEL_ADMOB_PRIMARY);
        }
    }

    /**
     * When a level has no unit id, the primary falls through to the secondary; a secondary without
     * one ends the chain with nothing loaded.
     */
    private void load(int level) {
        String id = unitId(level);
        if (id == null) {
            if (level == AdAnalytics.LEVEL_ADMOB_PRIMARY) {
                load(AdAnalytics.LEVEL_ADMOB_SECONDARY);
            }
            return;
        }
        rewardedAd = new RewardedAd(context, id);
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Clearing it lets a later loadIfNeeded retry from the primary once the secondary
                // has also failed.
                rewardedAd = null;
                if (level == AdAnalytics.LEVEL_ADMOB_PRIMARY) {
                    load(AdAnalytics.LEVEL_ADMOB_SECONDARY);
                }
            }
        });
    }
}
