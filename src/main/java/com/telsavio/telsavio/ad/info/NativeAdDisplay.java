/*
 * Wraps an AdMob unified native ad and shows it either full screen or inside a given container.
 * show copies the ad and listener into the static currentAd and listener fields and then starts
 * NativeAdActivity; clear empties both fields. showIn builds the ad view on the spot, picks a
 * layout by whether the ad names a store, and swaps the view into the container.
 */
package com.telsavio.telsavio.ad.info;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telsavio.telsavio.ad.ui.NativeAdBinder;
import com.telsavio.telsavio.ad.ui.activity.NativeAdActivity;
import com.telsavio.telsavio.listener.IAdShowListener;

public class NativeAdDisplay extends ViewAdItem<UnifiedNativeAd> {

    /**
     * Shared by all instances, so each start overwrites the ad and listener set by the one before.
     */
    public static UnifiedNativeAd currentAd;
    public static IAdShowListener listener;

    @Override
    public void show(Context context, IAdShowListener listener) {
        start(context, listener);
    }

    @Override
    public void showIn(Context context, ViewGroup parent, IAdShowListener listener) {
        render(this.ad, parent, listener);
    }

    @Override
    public void setAd(UnifiedNativeAd ad, String adId, String adSource, int sortOrder) {
        this.ad = ad;
        this.adId = adId;
        this.adSource = adSource;
        this.priority = sortOrder;
        // loadTime marks when the ad was set, not when it was shown.
        this.loadTime = System.currentTimeMillis();
    }

    private void start(Context context, IAdShowListener listener) {
        // With no loaded ad the activity is not started and the listener hears nothing.
        if (ad == null) {
            return;
        }

        currentAd = ad;
        NativeAdDisplay.listener = listener;
        NativeAdActivity.start(context);
    }

    public static void clear() {
        currentAd = null;
        listener = null;
    }

    /**
     * Any failure while inflating or binding is printed and reported through onAdShowFailed; the
     * parent keeps its old views and onAdShow is not called.
     */
    private void render(UnifiedNativeAd ad, ViewGroup parent, IAdShowListener listener) {
        try {
            UnifiedNativeAdView adView;
            final NativeAdBinder binder = new NativeAdBinder();
            // The orientation result feeds the inflation in both branches, so either layout
            // matches the ad's shape.
            boolean verticalAd = binder.isVerticalAd(ad);
            String store = ad.getStore();
            // An ad with a non-empty store value gets the native layout, bound with the
            // orientation flag. An ad with a null or empty store gets the web layout.
            if (!TextUtils.isEmpty(store)) {
                adView = binder.inflateNativeView(parent.getContext(), verticalAd);
                binder.bindAdViewWithFlag(ad, adView, verticalAd);
            } else {
                adView = binder.inflateWebView(parent.getContext(), verticalAd);
                binder.bindAdView(ad, adView);
            }
            // The listener is notified before the view is attached.
            if (listener != null) {
                listener.onAdShow(adSource, adId);
            }
            // Clearing first leaves exactly one ad view in the container after each successful
            // call.
            parent.removeAllViews();
            parent.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onAdShowFailed(adSource, adId, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onAdShowFailed(adSource, adId, 0);
            }
        }
    }
}
