/*
 * Singleton manager for the main ad type that can wait for an ad to become ready. loadOrShow shows
 * at once when a default-type item is cached. Otherwise it starts a load round and a ShowTimer
 * with this manager as its callback. onTick shows the first ready ad and tells the timer to stop.
 * onFinish makes a last attempt and falls back to a TYPE_SPECIAL_CUSTOM item.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.ad.platform.admob.interstitial.ExtraAdMobInterstitial;
import com.telsavio.telsavio.ad.platform.admob.nativead.ExtraAdMobNative;
import com.telsavio.telsavio.ad.platform.adx.interstitial.ExtraAdxInterstitial;
import com.telsavio.telsavio.ad.platform.telsavio.ExtraCustomPlatform;
import com.telsavio.telsavio.config.ConfigHolder;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.timer.ShowTimer;

public class MainAdManager extends CachedAdManager implements ShowTimer.TimerCallback {
    private ShowTimer adLoader;
    private static MainAdManager instance;

    public static synchronized MainAdManager getInstance() {
        if (instance == null) {
            instance = new MainAdManager();
        }

        return instance;
    }

    public MainAdManager() {
        this(AdIds.TYPE_MAIN_BASE);
    }

    public MainAdManager(int type) {
        super(type);
    }

    @Override
    public void loadAd(Context context) {
        super.loadAd(context);
    }

    @Override
    public AdPlatform createPlatform(AdSource source) {
        AdPlatform platform = null;
        // TYPE_MAIN_PLATFORM_B and TYPE_MAIN_PLATFORM_E have no case and give no platform.
        switch (source.getId()) {
            case AdIds.TYPE_MAIN_PLATFORM_A:
                platform = new ExtraAdMobInterstitial();
                break;
            case AdIds.TYPE_MAIN_PLATFORM_C:
                platform = new ExtraAdMobNative();
                break;
            case AdIds.TYPE_MAIN_PLATFORM_D:
                platform = new ExtraAdxInterstitial();
                break;
            case AdIds.TYPE_MAIN_TELSAVIO:
                platform = new ExtraCustomPlatform();
                break;
        }

        if (platform == null) {
            return null;
        }
        return configurePlatformAd(platform, source);
    }

    public void loadOrShow(@NonNull Context context, IAdShowListener listener) {
        if (hasReadyCacheAd(context)) {//get ad form cache directly
            showAd(context, listener);
        } else {
            loadAd(context);
            // The timer is built once, with the first context passed here, and reused on later
            // calls.
            if (adLoader == null) {
                adLoader = new ShowTimer(context);
            }
            // Passes the configured load count and 500 to the timer, along with this manager as
            // callback and the caller's listener, which comes back in each callback.
            adLoader.start(getLoadCount(), 500, this, listener);
        }
    }

    public void cancelLoad() {
        if (adLoader != null) {
            // Only an existing timer is reset; before the first wait there is nothing to cancel.
            adLoader.reset();
        }
    }
    
    private int getLoadCount() {
        return ConfigHolder.config.getMainLoadCount();
    }

    @Override
    public void onTick(Context context, int count, IAdShowListener listener, ShowTimer timer) {
        if (hasReadyCacheAd(context)) {
            showAd(context, listener);
            timer.setCanRunning(false);
        }
    }

    @Override
    public void onFinish(Context context, IAdShowListener listener) {
        if (hasReadyCacheAd(context)) {
            showAd(context, listener);
        } else {
            // The special item is shown with the caller's listener directly, without the volume
            // and show-time handling that showAd adds.
            AdItem adItem = pollSpecialAd(context);
            if (adItem != null) {
                adItem.show(context, listener);
            }
        }
    }
}
