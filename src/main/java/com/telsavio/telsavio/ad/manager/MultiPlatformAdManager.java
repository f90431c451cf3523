/*
 * Loads and shows ads from three custom platform ids, building an AdMob interstitial, an Adx
 * interstitial or an AdMob native platform for them. showWhenReady shows a cached ad at once.
 * Otherwise it starts a load and runs a shared ShowTimer, whose onTick and onFinish callbacks show
 * the ad as soon as one is ready. When the timer ends with no cached ad, onFinish falls back to
 * pollSpecialAd.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.ShortAdMobInterstitial;
import com.telsavio.telsavio.ad.platform.admob.nativead.ShortAdMobNative;
import com.telsavio.telsavio.ad.platform.adx.interstitial.ShortAdxInterstitial;
import com.telsavio.telsavio.config.ConfigHolder;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.timer.ShowTimer;

/**
 * 多平台广告管理器
 */
public class MultiPlatformAdManager extends CachedAdManager implements ShowTimer.TimerCallback {

    private static MultiPlatformAdManager instance;

    public MultiPlatformAdManager() {
        super(AdIds.TYPE_CUSTOM_BASE);
    }

    public static synchronized MultiPlatformAdManager getInstance() {
        if (instance == null) {
            instance = new MultiPlatformAdManager();
        }
        return instance;
    }

    @Override
    public void loadAd(Context context) {
        super.loadAd(context);
    }

    @Override
    public AdPlatform createPlatform(AdSource adSource) {
        // An unknown source id returns null; a known one is passed with its source to
        // configurePlatformAd.
        AdPlatform platform = null;
        switch (adSource.getId()) {
            case AdIds.TYPE_CUSTOM_PLATFORM_A:
                platform = new ShortAdMobInterstitial();
                break;
            case AdIds.TYPE_CUSTOM_PLATFORM_B:
                platform = new ShortAdxInterstitial();
                break;
            case AdIds.TYPE_CUSTOM_PLATFORM_C:
                platform = new ShortAdMobNative();
                break;
        }
        if (platform == null) {
            return null;
        }
        return configurePlatformAd(platform, adSource);
    }

    /**
     * Created with the context of the first showWhenReady call that has to wait, then reused for
     * later waits; cancelLoading resets it.
     */
    private ShowTimer loader;

    public void showWhenReady(@NonNull Context context, final IAdShowListener listener) {
        if (hasReadyCacheAd(context)) {
            showAd(context, listener);
        } else {
            loadAd(context);
            if (loader == null) {
                loader = new ShowTimer(context);
            }
            // The first argument comes from config through getRequestDelay, which reads
            // ConfigHolder.config directly, so the config must be loaded before this branch runs.
            loader.start(getRequestDelay(), 500, this, listener);
        }
    }

    public void cancelLoading() {
        if (loader != null) {
            loader.reset();
        }
    }

    /**
     * 获取展示广告前的请求广告的间隔时间
     *
     * @return 间隔时间
     */
    private int getRequestDelay() {
        return ConfigHolder.config.getShowMinDelayTime();
    }

    @Override
    public void onTick(Context context, int sec, IAdShowListener listener, ShowTimer timer) {
        if (hasReadyCacheAd(context)) {
            showAd(context, listener);
            // Marks the timer as no longer running once the ad has been shown.
            timer.setCanRunning(false);
        }
    }

    @Override
    public void onFinish(Context context, IAdShowListener listener) {
        // Final check when the timer ends: a cached ad wins, otherwise a special ad is polled, and
        // if neither exists nothing is shown and the listener gets no callback.
        if (hasReadyCacheAd(context)) {
            showAd(context, listener);
        } else {
            AdItem adItem = pollSpecialAd(context);
            if (adItem != null) {
                adItem.show(context, listener);
            }
        }
    }

}
