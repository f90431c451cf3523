/*
 * Keeps one shared ad manager for the process. It builds a presenter for each ad placement: three
 * interstitials (connected, disconnected, toolbar) and one native ad. Each presenter gets its
 * config from the host's AdSettings, or from an empty AdSettings when no host is registered.
 * Construction also subscribes to VPN service state, so each state change preloads the
 * interstitial that will be shown next. Callers then use the show methods for interstitials, and
 * for the native ad they load it, observe it, bind it to a TemplateView and release it.
 */
package com.free.iab.vip.ads;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import cloud.zentetro.common.analytics.events.AnalyticsEvents;
import cloud.zentetro.core.bean.CoreServiceState;
import cloud.zentetro.core.constants.ServiceStates;
import cloud.zentetro.core.livedata.StateRepository;

import com.free.iab.vip.ad.nativead.TemplateView;
import com.free.iab.vip.ad.presenter.AdmobInterstitialPresenter;
import com.free.iab.vip.ad.presenter.NativePresenter;
import com.free.iab.vip.ad.presenter.PresenterFactory;
import com.free.iab.vip.ad.presenter.RewardedPresenter;
import com.free.iab.vip.host.HostManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdManager {

    /**
     * Set once inside getInstance and never cleared, so the first Application passed in is the one
     * every later caller shares.
     */
    private static AdManager instance;

    private Application application;
    private AdSettings adSettings;

    private AdmobInterstitialPresenter connectedPresenter;
    private AdmobInterstitialPresenter disconnectedPresenter;
    private AdmobInterstitialPresenter toolbarPresenter;
    private NativePresenter commonNativePresenter;

    /**
     * The lock lets only one constructor run when first calls race. Later calls ignore their
     * argument and return the existing manager. The first call must run on the main thread,
     * because the constructor calls LiveData.observeForever.
     */
    public synchronized static AdManager getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new AdManager(application);
        }
        return instance;
    }

    private AdManager(@NonNull Application application) {
        this.application = application;

        // Only logs init error 1 (no host) or 2 (host lacks the connected or disconnected config);
        // construction goes on either way.
        if (HostManager.getHost() == null) {
            AnalyticsEvents.logInitError(1);
        } else if (HostManager.getHost().getConnectedAdConfig() == null ||
                HostManager.getHost().getDisconnectedAdConfig() == null) {
            AnalyticsEvents.logInitError(2);
        }

        // With no host, a new AdSettings has all five configs null, so each presenter below
        // receives a null config. The else branch runs only when a registered host returns null
        // settings; configs are then read from the host one by one.
        adSettings = HostManager.getHost() == null ? new AdSettings() : HostManager.getHost().getAdSettings();
        if (adSettings != null) {
            connectedPresenter = PresenterFactory.createPresenter(AdmobInterstitialPresenter.class,
                    this.application, "connected", adSettings.getConnectedAdConfig(), true);
            disconnectedPresenter = PresenterFactory.createPresenter(AdmobInterstitialPresenter.class,
                    this.application, "disconnected", adSettings.getDisconnectedAdConfig(), true);
            toolbarPresenter = PresenterFactory.createPresenter(AdmobInterstitialPresenter.class,
                    this.application, "toolbar", adSettings.getToolbarAdConfig(), true);
            commonNativePresenter = PresenterFactory.createPresenter(NativePresenter.class,
                    this.application, "common_native", adSettings.getCommonNativeAdConfig(), false);
        } else {
            connectedPresenter = PresenterFactory.createPresenter(AdmobInterstitialPresenter.class,
                    this.application, "connected", HostManager.getHost().getConnectedAdConfig(), true);
            disconnectedPresenter = PresenterFactory.createPresenter(AdmobInterstitialPresenter.class,
                    this.application, "disconnected", HostManager.getHost().getDisconnectedAdConfig(), true);
            toolbarPresenter = PresenterFactory.createPresenter(AdmobInterstitialPresenter.class,
                    this.application, "toolbar", HostManager.getHost().getToolbarAdConfig(), true);
            commonNativePresenter = PresenterFactory.createPresenter(NativePresenter.class,
                    this.application, "common_native", HostManager.getHost().getCommonNativeAdConfig(), false);
        }

        // This observer is never removed, so the manager stays subscribed for the life of the
        // process. Each new state reaches onVpnStateChanged.
        StateRepository.getInstance(this.application.getApplicationContext()).getStateData().observeForever(this::onVpnStateChanged);
    }

    /**
     * Preloads the ad that fits the coming transition. While the tunnel is inactive, the connected
     * ad is loaded for the next connect; once connected, the disconnected ad is loaded for the
     * later disconnect. A null state loads neither.
     */
    private void onVpnStateChanged(CoreServiceState state) {
        if (state == null) {
            return;
        }
        if (ServiceStates.isInactive(state.getState())) {
            connectedPresenter.loadIfNeeded();
        }
        if (ServiceStates.isConnected(state.getState())) {
            disconnectedPresenter.loadIfNeeded();
        }
    }

    /**
     * The activity argument is not used. This only asks the native presenter to load all ads;
     * display happens through getCommonNativeAdLiveData and populateCommonNativeAd.
     */
    public void showCommonNativeAd(Activity activity) {
        commonNativePresenter.loadAll();
    }

    /**
     * Unlike showCommonNativeAd, this leaves it to the presenter's loadIfNeeded to decide whether
     * to load.
     */
    public void loadCommonNativeAd() {
        commonNativePresenter.loadIfNeeded();
    }

    /**
     * Builds a new rewarded presenter on every call, tied to the given activity rather than the
     * application. The config is read at call time, not cached at construction.
     */
    public RewardedPresenter getUnblockAdPresenter(AppCompatActivity activity) {
        if (adSettings != null) {
            return PresenterFactory.createPresenter(RewardedPresenter.class,
                    activity, "unblock_server", adSettings.getUnblockServerAdConfig(), true);
        } else {
            return PresenterFactory.createPresenter(RewardedPresenter.class,
                    activity, "unblock_server", HostManager.getHost().getUnblockServerAdConfig(), true);
        }
    }

    /**
     * Shows whatever the connected presenter holds; onVpnStateChanged preloads it while the
     * service is inactive.
     */
    public void showConnectedAd() {
        connectedPresenter.show(null);
    }

    public void showDisconnectedAd() {
        disconnectedPresenter.show(null);
    }

    public void showToolbarAd() {
        toolbarPresenter.show(null);
    }

    /**
     * Callers observe this for loaded native ads, pass each one with its view to
     * populateCommonNativeAd, and call releaseCommonNativeAd when the view is done with it.
     */
    public LiveData<UnifiedNativeAd> getCommonNativeAdLiveData() {
        return commonNativePresenter.registerAds();
    }

    public String getCommonNativeAdId() {
        return commonNativePresenter.getPlacement();
    }

    public void populateCommonNativeAd(@NonNull UnifiedNativeAd ad, @NonNull TemplateView view) {
        // Binding goes through NativePresenter's static helper; this manager only supplies its
        // native presenter's placement.
        NativePresenter.bindNativeAd(ad, view, commonNativePresenter.getPlacement());
    }

    public void releaseCommonNativeAd(@NonNull TemplateView view) {
        NativePresenter.hideNativeAd(view);
    }
}
