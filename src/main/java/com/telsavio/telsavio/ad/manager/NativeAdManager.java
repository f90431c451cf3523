/*
 * Singleton manager for native ads: it builds platforms from the native source list and renders a
 * polled item into a caller's ViewGroup through showNative.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.ad.info.ViewAdItem;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdMobNative;
import com.telsavio.telsavio.ad.platform.telsavio.CommonCustomPlatform;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.listener.IAdShowListener;

public class NativeAdManager extends CachedAdManager {
    private static NativeAdManager instance;

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }

        return instance;
    }

    public NativeAdManager() {
        super(AdIds.TYPE_NATIVE_BASE);
    }

    @Override
    public AdPlatform createPlatform(AdSource source) {
        AdPlatform platform = null;
        // Platform A maps to the TelsavioAd source and B to AdMob native.
        switch (source.getId()) {
            case AdIds.TYPE_NATIVE_PLATFORM_A:
                platform = new CommonCustomPlatform();
                break;
            case AdIds.TYPE_NATIVE_PLATFORM_B:
                platform = new CommonAdMobNative();
                break;
        }

        if (platform == null) {
            return null;
        }
        return configurePlatformAd(platform, source);
    }

    /**
     * Goes through pollAd, so a successful call removes the item from the cache and starts a new
     * load round. Unlike showAd, it changes no volume and records no show time.
     */
    public void showNative(Context context, ViewGroup parent, IAdShowListener listener) {
        // The cast requires cached items to be ViewAdItem. When nothing is ready the call does
        // nothing and the listener is not notified.
        final ViewAdItem adItem = (ViewAdItem) pollAd(context);
        if (adItem != null) {
            adItem.showIn(context, parent, listener);
        }
    }
}
