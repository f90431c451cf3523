/*
 * Configures shared modules at app start, before any activity runs. onCreate marks the app not
 * ready, runs the base class setup, then initServices, and then starts the mobile ads SDK.
 * initServices passes resource ids, callbacks and configuration values into static setters, and
 * later screens and ad managers read them from there. Callbacks link the fast-server unlock flow
 * to a rewarded video ad, the connection report to main and banner ads, and foreground or
 * background changes to a splash ad. Ad settings are copied from a cloud config object into an
 * AdConfig, which is stored even if reading the cloud config fails.
 */
package com.valtavo.express;

import android.util.Pair;
import android.view.ViewGroup;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.base.util.AppState;
import cloud.zentetro.common.activity.BaseActivity;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.events.model.Events;
import cloud.zentetro.common.init.ActivityInfoHolder;
import cloud.zentetro.common.init.ApiInitConstants;
import cloud.zentetro.common.init.BaseUrlConfig;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.common.init.ColorConfig;
import cloud.zentetro.common.init.ContrastColors;
import cloud.zentetro.common.init.DelegateBridge;
import cloud.zentetro.common.init.IconConfig;
import cloud.zentetro.common.init.SessionConfig;
import cloud.zentetro.common.init.StringConfig;
import cloud.zentetro.common.init.ThemeColors;
import cloud.zentetro.common.analytics.events.FastServerEvents;
import cloud.zentetro.compat.moremenu.SlideMenuType;
import cloud.zentetro.compat.config.ButtonPalette;
import cloud.zentetro.compat.config.FastServerTheme;
import cloud.zentetro.compat.config.ReportTheme;
import cloud.zentetro.compat.config.SlideMenuConfig;
import cloud.zentetro.compat.vpn.ServerSelectorSwitch;
import cloud.zentetro.compat.vpn.VpnConnectionReportActivity;
import cloud.zentetro.compat.vpn.fast.FastServerUnlocker;
import cloud.zentetro.compat.vpn.fast.UnlockCallback;
import cloud.zentetro.compat.vpn.fast.state.ConnectionStateManager;
import cloud.zentetro.core.config.Credentials;
import cloud.zentetro.core.settings.GlobalSettings;

import com.atschoolfree.proxy.express.vpn.R;
import com.google.android.gms.ads.MobileAds;
import com.valtavo.express.ad.AdPreloader;
import com.valtavo.express.ad.BannerAdHelper;
import com.valtavo.express.config.CloudInfoManager;
import com.valtavo.express.config.bean.CloudConfig;
import com.valtavo.express.home.HomeActivity;
import com.valtavo.express.support.AppCryptoProvider;
import com.telsavio.telsavio.ad.manager.RewardedAdManager;
import com.telsavio.telsavio.ad.manager.MainAdManager;
import com.telsavio.telsavio.config.ActivityLayoutConfig;
import com.telsavio.telsavio.config.ConfigHolder;
import com.telsavio.telsavio.config.ResIds;
import com.telsavio.telsavio.config.ServerInit;
import com.telsavio.telsavio.config.ToolbarConfig;
import com.telsavio.telsavio.adconfig.AdConfig;
import com.telsavio.telsavio.listener.IAdVideoShowListener;
import com.telsavio.telsavio.unit.HotSplashHelper;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends CommonApplication {

    @Override
    public void onCreate() {
        // Set to false before super.onCreate(), so the base setup runs with the app marked not
        // ready; nothing in this method sets it back to true.
        AppState.setReady(false);
        super.onCreate();
        initServices();
        // The ads SDK starts only after initServices has stored every ad setting and callback.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
    }

    private void initServices() {
        // Routes the shared crypto interface to AppCryptoProvider, which forwards each call to the
        // AppCrypto library.
        DelegateBridge.setDelegate(new AppCryptoProvider());
        ServerSelectorSwitch.setMode(ServerSelectorSwitch.ServerSelectorMode.FASTER);
        // Version and channel values come from BuildConfig: code 12500, name 1.2.500 and channel
        // gp.
        AppInfo.init(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, BuildConfig.APPLICATION_ID, BuildConfig.CHANNEL);

        // Colors, drawables and an icon for the fast-server dialog, plus the callback that drives
        // unlocking through a rewarded video.
        FastServerTheme.configure(R.color.main_green_color, R.color.fast_color, R.color.transparent_white, R.color.fast_server_card_bg_color,
                R.color.textColorPrimary, R.drawable.shape_fast_server_dialog_bg, R.drawable.shape_enable_btn_bg, R.drawable.shape_disable_btn_bg,
                R.mipmap.ic_fast, new UnlockCallback() {
                    @Override
                    public void onConfirm() {
                        // The click is logged and the connected state is set to true before
                        // readiness is checked, so both happen even when no video is shown.
                        FastServerEvents.logFastServerClickWatchVideo();
                        ConnectionStateManager.getInstance().notifyConnectedChanged(true);
                        // If there is no cached rewarded ad, or no live HomeActivity instance, the
                        // confirm ends quietly and shows nothing.
                        if (!isVideoReady()) {
                            return;
                        }
                        HomeActivity activity = HomeActivity.getInstance();
                        if (activity == null) {
                            return;
                        }
                        // The ad is shown on the home screen. Unlocking happens only in
                        // onRewarded, while the result dialog opens on close whether or not the
                        // reward fired.
                        RewardedAdManager.getInstance().showAd(activity, new IAdVideoShowListener() {
                            @Override
                            public void onRewarded() {
                                FastServerUnlocker.unlock();
                            }

                            @Override
                            public void onAdClosed(String adPlaceId) {
                                // isUnlocked() is read at close time, so the dialog shows whether
                                // the unlock happened before the ad closed.
                                FastServerUnlocker.startResultDialog(getAppContext(), FastServerUnlocker.isUnlocked());
                                // Posts the close on the default EventBus so subscribers can react
                                // to it.
                                EventBus.getDefault().post(new Events.VideoAdClosedEvent());
                            }

                            @Override
                            public void onAdShowFailed(String adid, String adPlaceId, int code) {

                            }

                            @Override
                            public void onAdClick(String adSource, String adPlaceId, int clickType) {

                            }

                            @Override
                            public void onAdShow(String adSource, String adPlaceId) {

                            }
                        });
                    }

                    @Override
                    public boolean isVideoReady() {
                        // Readiness means the rewarded ad manager holds a cached ad; onConfirm
                        // checks this first.
                        return RewardedAdManager.getInstance().hasCachedAd(getAppContext());
                    }
                });

        ButtonPalette.configure(R.color.colorPrimaryDark, R.color.colorPrimaryCenter, R.color.textColorPrimary, R.color.main_green_color);

        SlideMenuConfig.setMenuStyle(R.color.main_green_color, R.color.white, R.drawable.shape_home_page, R.color.transparent_white,
                R.color.white, SlideMenuType.TYPE1);
        // Report screen hooks: a main ad loads when the report is created, a banner goes into the
        // container it supplies, and ads are preloaded when the report closes.
        ReportTheme.configure(R.color.sub_text_color, R.color.textColorSecondary, R.color.main_green_color, R.color.materialBlue, new VpnConnectionReportActivity.ReportCallback() {
            @Override
            public void onReportCreated() {
                MainAdManager.getInstance().loadAd(getAppContext());
            }

            @Override
            public void attachAd(ViewGroup container) {
                BannerAdHelper.showBanner(getAppContext(), container);
            }

            @Override
            public void onReportClosed() {
                AdPreloader.preload(getAppContext());
            }
        });

        ThemeColors.setThemeColors(R.drawable.shape_home_page, R.color.colorPrimaryDark, R.color.textColorPrimary, R.color.textColorSecondary, R.color.materialGrey);

        ColorConfig.setColors(R.color.colorPrimaryDark, R.color.colorPrimaryCenter, R.color.textColorPrimary);
        // Lifecycle hooks: a return to the foreground goes to the hot splash helper, and going to
        // the background records the leave time for that same helper.
        ActivityInfoHolder.setInfo(new BaseActivity.LoadingListener() {
            @Override
            public void onAppForeground() {
                HotSplashHelper.showHotSplash(MyApplication.this);
            }

            @Override
            public void onAppBackground() {
                HotSplashHelper.recordLeaveAppTime();
            }
        });
        ContrastColors.setContrastColors(R.color.textColorPrimary, R.color.main_green_color);
        IconConfig.setIcon(R.mipmap.gp_link_qr_code, "http://link.example/app");
        BrandConfig.setBrand(R.mipmap.ic_start_logo, R.string.common_app_name, R.mipmap.ic_notify,
                R.color.main_green_color, -1, "support@mail.example",
                "xta9LSUzupYv9GG4NpAwtqOX3tlHUgoqDtDsmEbKQYt8EssyOCSBkHpg4bIaze1Y", "EN2SLXiA9b9H8nhJ");
        /******** NETWORK ********/
        //如果更换域名，请更换此处
        BaseUrlConfig.setBaseUrl("https://config.example/raw/app");

        // Sets the API host pair and selects the V2 API version.
        ApiInitConstants.setApiPairValueAndVersion(new Pair<String, Integer>("203.0.113.10", 0), ApiInitConstants.ApiVersion.V2);
        // BUILD_ID is stored as a string, so it is parsed here; "1563334566" becomes 1563334566,
        // which fits in an int. A non-numeric value would throw inside onCreate.
        GlobalSettings.configure(180, 2419, Integer.parseInt(BuildConfig.BUILD_ID));
        StringConfig.setValues("KeXQV+SuPVmvmwGTY1TLqUe26T3m6ZbkKkXfi/K1QZFukfEgbsWPchWeT87B8OqhgKTFfHCIHMtq9XinCha2gG4OO9b7ftdtxFICP+K/o2vAI7odzPP9We+Wntt4gM6/yRbwZGfDbo8Qe3N6Dgtjsny+auFhR583MPP0S7aTho1jHSrjax+ONwQtVBqMaBpxBbsCJgUDKNhMIhT3CjZfpQLcldHafSEhoCdTH6EgZpf3RgS3MZ8D+TxVLQclzhHfx0OkC2nu6uH7Gt/cQeE/TrYB3e+98KXiTaxlGCLa9NnfzzCL35BZOVF3J30hLclrUHURCO07c3/l8SO1swzwxnfsThKkkBs5hsxDtUa/4I+Ho0IADBvqVxCNgTBJgpF35xiFdqhsJ/uQHPCVlIYTqr3TITcKMQzt0kUs/VyMXape+iBrINZ6G5TcUMzuruvRWtpCUCVJHxplr7CFJ2yyuPvcgmUPndSmZy9l6+vipNqE+BCIdZYbVCxa5g32pG9MR1TCwAk79cQSRQMkv16R7FpEOV7h+dTSKVOH0eQbniZBxnMh1lL9ZGEMhBG7xFBTVrrv9q1fuau/maKcrWL+Aq1pNHHx6lJGbRxDxi5kkXr8RB4s3zV0aplBvBOA9lbJah/DOIUNBdxZQR/AZh7u0ateYk1Xy2QA5YJTzUFZR5qFdR5XZtj7utsR5Q2bMrpUCW1zBEBv28EZZAg3Sc6q/MhmZ/HsbtONoEIEsZTh9z4donxgstR07TuKR1DR/CtS0GoufEvdSbwMKnaZRtxycTrL89FioCItegLIb0uAnz4M5ACgToJ0fOQ8yxd++5JQfD+Jy4fQ943ECPbJvIWSXaotL3iRnpa8Z8XZIqH6R1w7pWHex9t81j7ciBwtMIiKcGw3LbLysbfRRoemQfnDrKeWRA/SmMqLRmBOj5v+aISWKQdMJCLQlN4M4eIpWI8GjvTSo0fIbW/N1jQKqpFt4DuoX5CgY8LFeZP1pq0XZ0QviwsQtTYpOMiXW6MTOvFYdF+iftp1f8gOp+E4uMzy0Cg2T48WqmXdg17+ZMHnSsyfug4SfpBsNRwXvYiaINTNrqYXoJ5d5OfCrNZKwct0ul7wKWO5R+o65YZPZKLeEdhydTuyUq3UN3Nn1kizJ7EKcEZbW71o45idaoaDS4lzFWsbKcl/eJkC2h2tewo6HK42OAGvRmo0nrknGkisXodZv4lOhew7gpRB4ADBJ2WquEjmaWJJ0bYnxwVg/0YSWq4=",
                "pHxflxyDepUBYFkh");
        Credentials.init("tFRXDenoK3kg229f/f5E5L==", "DTRq22oFhgkS+0Y4", "ILe/4rduAv1Cg3epNby/0x==", "xEI1ds4tN9Zmi7J1", "DIzaUCdXrRgSIHQY4l6TSW==", "80QqWdhjbn7dmnXC");
        SessionConfig.setSession("pub-XXXXXXXXXXXXXXXX", R.string.common_app_name, R.drawable.frame_bg, R.drawable.bg_white, R.drawable.ad_btn_bg);
        ServerInit.init("203.0.113.10", "cloudconfig");
        // AdConfig starts empty and is filled field by field from the cloud config.
        AdConfig adConfig = new AdConfig();
        // If reading the cloud config throws, the remaining setters are skipped and adConfig keeps
        // only the fields set before the exception.
        try {
            CloudConfig cloudConfig = CloudInfoManager.getInstance().getConfig(this);
            adConfig.setVideoAdCloud(cloudConfig.getVideoAdCloud());
            adConfig.setNativeAdCloud(cloudConfig.getNativeAdCloud());
            // The cloud config's connect ad value fills the credit ad slot.
            adConfig.setCreditAdCloud(cloudConfig.getConnectAdCloud());
            adConfig.setSplashAdCloud(cloudConfig.getSplashAdCloud());
            adConfig.setShowMinDelayTime(cloudConfig.getShowAdDelay());
            adConfig.setTelsavioShowConfig(cloudConfig.getTelsaVioShowConfig());
            adConfig.setAppPushConfig(cloudConfig.getAppPushConfig());
        } catch (Exception e) {
        }
        // This call sits outside the try, so an AdConfig is stored for the ad modules even when
        // the cloud read failed.
        ConfigHolder.setConfig(adConfig);


        ActivityLayoutConfig.setStyle(R.drawable.shape_home_page,
                R.drawable.ad_btn_bg,
                R.color.white,
                R.color.blue,
                R.color.black_title,
                R.color.black_title, R.color.black_title, R.color.black_title, R.color.white);
        ToolbarConfig.setStyle(R.mipmap.ic_launcher, R.string.common_app_name, R.color.black_title, R.color.white, R.color.white, R.color.black_title);
        // This sets the same button drawable that was already passed to setStyle above.
        ActivityLayoutConfig.setButtonBg(R.drawable.ad_btn_bg);
        ResIds.setIds(R.drawable.shape_ad_bg,
                R.drawable.ad_btn_bg,
                R.color.white,
                R.color.blue,
                R.color.white,
                R.color.white,
                R.color.white,
                R.color.white);
    }
}
