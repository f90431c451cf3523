package com.valtavo.express.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.ad.manager.NativeAdManager;
import com.telsavio.telsavio.listener.AdCacheListener;
import com.telsavio.telsavio.listener.IAdShowListener;

public class BannerAdHelper {
    /**
     * Shows a cached native ad in the container, or hides the container until an ad is cached and
     * then tries again.
     */
    public static void showBanner(final Context context, final ViewGroup container) {
        if (NativeAdManager.getInstance().hasCachedAd(context)) {
            NativeAdManager.getInstance().showNative(context, container, new IAdShowListener() {
                @Override
                public void onAdShow(String hitProvider, String pvId) {
                    // The container becomes visible only after the ad has actually shown; if
                    // showing fails, it keeps whatever visibility it had.
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClosed(String adId) {}

                @Override
                public void onAdShowFailed(String hitProvider, String pvId, int code) {}
            });
        } else {
            // Hidden first so no empty space shows while waiting for an ad.
            container.setVisibility(View.GONE);
            final AdCacheListener cacheListener = new AdCacheListener() {
                @Override
                public void onAdLoaded(Context ctx, AdItem adItem, String preProvider, int preAction) {
                    // Any cache event may fire, so cache state is rechecked before retrying. The
                    // listener removes itself before retrying so each wait ends in at most one
                    // retry. If caching keeps failing, the listener stays registered until the
                    // container leaves its window.
                    if (NativeAdManager.getInstance().hasCachedAd(ctx)) {
                        NativeAdManager.getInstance().removeListener(this);
                        showBanner(ctx, container);
                    }
                }

                @Override
                public void onCacheFailed() {}
            };
            NativeAdManager.getInstance().addListener(cacheListener);
            // A screen closed before an ad is cached lets go of the wait with its container.
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {}

                @Override
                public void onViewDetachedFromWindow(View v) {
                    NativeAdManager.getInstance().removeListener(cacheListener);
                }
            });
        }
    }
}
