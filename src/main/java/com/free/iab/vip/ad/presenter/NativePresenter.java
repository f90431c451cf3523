/*
 * Loads native ads for one placement and publishes each result through a MutableLiveData that
 * observers get from registerAds. load tries the primary AdMob unit, then the secondary one when
 * the primary is disabled or fails. The loading flag keeps loadIfNeeded from stacking requests.
 * bindNativeAd and hideNativeAd are static view helpers for a TemplateView.
 */
package com.free.iab.vip.ad.presenter;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.free.iab.vip.ad.AdAnalytics;
import com.free.iab.vip.ad.bean.AdConfig;
import com.free.iab.vip.ad.nativead.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * A native placement: each loaded ad (primary unit, on failure the secondary one) is posted to
 * the LiveData that registerAds returns.
 */
public class NativePresenter extends AdPresenter {
    /**
     * Holds the latest ad, which LiveData also delivers to observers that register later.
     */
    private final MutableLiveData<UnifiedNativeAd> ads = new MutableLiveData<>();
    /**
     * True while a request is out; set false on success, on failure, or when a level has no unit
     * id.
     */
    private boolean loading;

    public NativePresenter(Context context, String placement, AdConfig adConfig, boolean customEnabled) {
        super(context, placement, adConfig, customEnabled);
    }

    /** Loads unless an ad is loading or already held. */
    @Override
    public void loadIfNeeded() {
        if (!loading && ads.getValue() == null) {
            loadAll();
        }
    }

    /** Loads a fresh ad even when one is held. */
    public void loadAll() {
        load(AdAnalytics.LEVEL_ADMOB_PRIMARY);
    }

    private void load(int level) {
        String id = unitId(level);
        if (id == null) {
            // Cleared because this level makes no request; the secondary attempt sets it again if
            // it has a unit.
            loading = false;
            if (level == AdAnalytics.LEVEL_ADMOB_PRIMARY) {
                load(AdAnalytics.LEVEL_ADMOB_SECONDARY);
            }
            return;
        }
        loading = true;
        new AdLoader.Builder(context, id)
                .forUnifiedNativeAd(ad -> {
                    loading = false;
                    // setValue replaces any earlier ad; observers receive the new one.
                    ads.setValue(ad);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loading = false;
                        if (level == AdAnalytics.LEVEL_ADMOB_PRIMARY) {
                            load(AdAnalytics.LEVEL_ADMOB_SECONDARY);
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public LiveData<UnifiedNativeAd> registerAds() {
        return ads;
    }

    /**
     * Fills the template with the ad and makes it visible; hideNativeAd takes it out of the layout
     * with GONE.
     */
    public static void bindNativeAd(UnifiedNativeAd ad, TemplateView view, String placement) {
        view.setNativeAd(ad);
        view.setVisibility(View.VISIBLE);
    }

    public static void hideNativeAd(TemplateView view) {
        view.setVisibility(View.GONE);
    }
}
