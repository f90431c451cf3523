/*
 * Loads a rewarded video ad for this platform's unit id. It hands the ad to AdCacheListener
 * wrapped in a RewardedAdInfo that carries the placement, sort order, show type, cache minutes and
 * platform id. doLoad goes through a private loader that creates a fresh RewardedAd on each call
 * and attaches a load callback capturing that call's context and listener. Success calls
 * notifyLoaded, and a load failure calls onCacheFailed.
 */
package com.telsavio.telsavio.ad.platform.admob.rewarded;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.telsavio.telsavio.ad.info.RewardedAdInfo;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.listener.AdCacheListener;

/**
 * 带有视频的广告
 */
public class AdMobRewarded extends AdPlatform {

    private AdMobRewardedLoader loader = new AdMobRewardedLoader();

    @Override
    public void doLoad(Context context, AdCacheListener listener) {
        loader.loadRewarded(context, getAdUnitId(), listener);
    }

    /**
     * Returns the configured placement id when it is non-empty and a fixed default otherwise;
     * getAdUnitId follows the same rule.
     */
    @Override
    public String getPlacementId() {
        if (!TextUtils.isEmpty(placementId)) {
            return placementId;
        }
        return "admob_video_type";
    }

    @Override
    public String getAdUnitId() {
        if (!TextUtils.isEmpty(adUnitId)) {
            return adUnitId;
        }
        return "YOUR_REWARDED_AD_UNIT_ID";
    }

    /**
     * Reads the getters when the SDK reports the load, so changes made after the request still
     * appear in the wrapper. A null ad is dropped.
     */
    private void notifyLoaded(@NonNull Context context, RewardedAd rewardedAd, AdCacheListener listener) {
        if (rewardedAd == null) {
            return;
        }
        RewardedAdInfo adInfo = new RewardedAdInfo();
        adInfo.setAd(rewardedAd, getAdUnitId(), getPlacementId(), getSortOrder());
        adInfo.setType(getShowType());
        adInfo.setCacheMinutes(getShowDelayMin());
        adInfo.setPlatformId(getPlatformId());
        if (listener != null) {
            listener.onAdLoaded(context, adInfo, getPlacementId(), getSortOrder());
        }
    }


    private class AdMobRewardedLoader {

        private void loadRewarded(Context context, String adUnitId, @NonNull final AdCacheListener listener) {
            // An empty unit id skips the request, and no callback is made.
            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }
            // Exceptions from creating or loading the ad are only printed, and the listener
            // receives nothing for that attempt.
            try {
                final RewardedAd rewardedAd = new RewardedAd(context, adUnitId);
                RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        super.onRewardedAdLoaded();
                        notifyLoaded(context, rewardedAd, listener);
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(int errorCode) {
                        super.onRewardedAdFailedToLoad(errorCode);
                        if (listener != null)
                            listener.onCacheFailed();
                    }
                };
                rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
