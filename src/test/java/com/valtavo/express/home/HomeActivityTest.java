package com.valtavo.express.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.app.AppUpdater;
import cloud.zentetro.common.config.AppInitializer;
import cloud.zentetro.common.core.hi.HiManager;
import cloud.zentetro.common.country.CountryFlags;
import cloud.zentetro.common.repository.Repository;
import cloud.zentetro.common.widget.GdprConsentDialog;
import cloud.zentetro.compat.config.FastServerTheme;
import cloud.zentetro.compat.config.SlideMenuConfig;
import cloud.zentetro.compat.moremenu.SlideMenuType;
import cloud.zentetro.compat.vpn.VpnConnectionReportActivity;
import cloud.zentetro.compat.vpn.fast.FastServerDialogActivity;
import cloud.zentetro.compat.vpn.fast.FastServerUnlocker;
import cloud.zentetro.compat.vpn.fast.state.ConnectionStateManager;
import cloud.zentetro.core.CoreService;
import cloud.zentetro.core.CoreServiceConnector;
import cloud.zentetro.core.VpnConsentActivity;
import cloud.zentetro.core.constants.ServiceStates;
import cloud.zentetro.core.livedata.ServerRepository;
import cloud.zentetro.core.livedata.StateRepository;

import com.atschoolfree.proxy.express.vpn.R;
import com.balysv.materialripple.MaterialRippleLayout;
import com.telsavio.telsavio.AdTestEnv;
import com.telsavio.telsavio.ad.manager.RewardedAdManager;
import com.valtavo.express.MyApplication;
import com.valtavo.express.traffic.TrafficMonitor;
import com.valtavo.express.vpn.ServerListActivity;
import com.valtavo.express.widget.CustomTextSwitcher;
import com.valtavo.express.widget.button.ActionProcessButton;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.ApiServer;
import localserver.RealViewAnimator;
import localserver.VpnServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The app as the launcher starts it: MyApplication from the manifest, then HomeActivity from the
 * launcher intent, with the API host answered by the local API server: the start, and the
 * home screen's side of connecting, notification actions, the fast-server video and its guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealViewAnimator.class)
public class HomeActivityTest {

    private ApiServer server;
    private Application app;
    private ActivityController<HomeActivity> controller;
    /**
     * Set only by startWithCore, so tearDown destroys it only when it was set.
     */
    private ServiceController<CoreService> core;

    @Before
    public void setUp() throws Exception {
        // The local API server behind the proxy settings, the ad SDK's singletons fresh.
        server = AdTestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
        // A new process: no singleton keeps an earlier test's application.
        for (Class<?> type : new Class<?>[]{HiManager.class, Repository.class, CoreServiceConnector.class, StateRepository.class, ServerRepository.class, CountryFlags.class, TrafficMonitor.class}) {
            // Clears each static instance, so getInstance builds a new one on this test's
            // application.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The AndroidViewModel factory is cached in a static too. Clearing it makes view models
        // use this application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Static unlock flag, reset so no earlier test's reward counts here.
        Field unlocked = FastServerUnlocker.class.getDeclaredField("unlocked");
        unlocked.setAccessible(true);
        unlocked.set(null, false);
        // The loading state is process-wide. It is set to false, and the idle delivers that, so no
        // earlier loading reaches the new screen's observers.
        ConnectionStateManager.getInstance().notifyLoadingChanged(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Its observers of the process-wide states end with it.
        controller.pause().stop().destroy();
        // Tests that never bind the core leave it null.
        if (core != null) {
            core.destroy();
        }
        AdTestEnv.stopServer(server);
    }

    private HomeActivity start(Intent intent) {
        // setup runs create through resume. The controller is kept for tearDown and newIntent.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        return controller.get();
    }

    /** The next start of the core service that VpnController sent (the one with its method). */
    private Intent nextCoreStart() {
        Intent intent;
        // Skips service starts without extra_key_method, and returns null once the queue is empty.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !intent.hasExtra("extra_key_method"));
        return intent;
    }

    /** The home screen with the core service bound (the host's part of binding), its server list fetched. */
    private HomeActivity startWithCore() throws InterruptedException {
        // Created but not started. Its binder is what bindService hands to the app.
        core = Robolectric.buildService(CoreService.class).create();
        // Robolectric answers bindService for CoreService with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                core.get().onBind(new Intent(app, CoreService.class)));
        HomeActivity home = start(launcher());
        // The connect path reads the cached server config, so the home screen is returned only
        // once it exists.
        waitFor(() -> HiManager.getInstance(app).readCachedConfig() != null);
        return home;
    }

    /** The server groups name the local VPN server's default port; this run's server has its own. */
    private void routeTo(VpnServer vpn) {
        // Every occurrence of the default port in the server config becomes this run's port. The
        // rest of the text is unchanged.
        server.route("/reload", request -> ApiServer.data("server_config.json")
                .replace(String.valueOf(VpnServer.DEFAULT_PORT), String.valueOf(vpn.port())));
    }

    /**
     * Taps connect. The core opens the system's VPN consent screen for a start without the consent;
     * the host's part is the user's answer. Once granted, the system asks no more.
     */
    private void connectAnswering(ActionProcessButton button, int result) {
        button.performClick();
        // Robolectric does not run started services, so the start the click sent is delivered by
        // hand.
        core.withIntent(nextCoreStart()).startCommand(0, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(VpnConsentActivity.class.getName(), open.getComponent().getClassName());
        VpnConsentActivity consent = Robolectric.buildActivity(VpnConsentActivity.class, open).setup().get();
        if (result == Activity.RESULT_OK) {
            // A null prepare result tells ShadowVpnService that consent exists, so later prepares
            // open no consent screen.
            ShadowVpnService.setPrepareResult(null);
        }
        // Hands the answer back as the result of the system request the consent screen started.
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent, result, null);
        // The consent screen finishes after either answer.
        assertTrue(consent.isFinishing());
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Polls for up to 10 s of wall time, advancing the main looper 100 ms per pass so delayed work
     * runs. On timeout it returns quietly and leaves the assertion after it to fail.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Gives other threads time to work between passes.
            Thread.sleep(20);
        }
    }

    @Test
    public void launcherStartConfiguresTheAppAndShowsTheHomeScreen() throws Exception {
        // With no application in @Config, the manifest's MyApplication is the one that runs.
        assertTrue(app instanceof MyApplication);
        assertEquals(app.getPackageName(), AppInfo.getInstance().getAppSecret());
        assertNotNull(FastServerTheme.getFastServerConfig());
        assertEquals(SlideMenuType.TYPE1, SlideMenuConfig.getMenuType());
        // The server config suggests an update to a version older than this one.
        server.route("/reload", request -> ApiServer.data("server_config.json").replace("\"up_suggest\": 0", "\"up_suggest\": 12400"));

        HomeActivity home = start(launcher());
        ImageView flag = home.findViewById(R.id.img_selector_flag);
        // At least two requests: the server config and the cloud config checked below.
        waitFor(() -> flag.getDrawable() != null && server.requests.size() >= 2);

        assertEquals(Html.fromHtml(home.getString(R.string.common_app_name_toolbar)).toString(),
                ((TextView) home.findViewById(cloud.zentetro.common.R.id.common_toolbar_title)).getText().toString());
        assertNotNull(home.getToolbar().getNavigationIcon());
        CustomTextSwitcher status = home.findViewById(R.id.info_tv);
        assertEquals(home.getString(R.string.core_service_state_disconnected), ((TextView) status.getCurrentView()).getText().toString());
        assertEquals(home.getString(R.string.core_service_state_tips_disconnected), ((TextView) home.findViewById(R.id.operate_btn)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.tv_country)).getText().length() > 0);
        // First start: the consent dialog; the integrity check lets the app's own package pass.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GdprConsentDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The start-up fetches: server config and cloud config, both from the local server.
        boolean reload = false, cloud = false;
        for (ApiServer.Request request : server.requests) {
            reload |= request.path.equals("/reload");
            cloud |= request.path.equals("/cloudconfig");
        }
        assertTrue(reload && cloud);
        // The update check of the next start, with that config cached, offers nothing.
        waitFor(() -> HiManager.getInstance(app).readCachedConfig() != null);
        // The suggested version is older than this one, so the update check adds no dialog.
        AppUpdater.checkUpdate(home);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GdprConsentDialog);
    }

    @Test
    public void notificationActionsOpenTheirScreens() {
        // Action 3 opens the connection report, with the extras passed on under param_ keys.
        Intent report = launcher().putExtra("key_extra_action", 3)
                .putExtra("key_extra_region_code", "DE")
                .putExtra("key_extra_server_ip", "127.0.0.1")
                .putExtra("key_extra_connected_milli_seconds", 65000L)
                .putExtra("key_extra_upload_total", 2048L)
                .putExtra("key_extra_download_total", 4096L);
        HomeActivity home = start(report);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(VpnConnectionReportActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("DE", started.getStringExtra("param_region_code"));
        assertEquals(65000L, started.getLongExtra("param_connected_milli_seconds", 0));
        assertEquals(4096L, started.getLongExtra("param_download_total", 0));

        // A better-server notification tapped while the home screen is open.
        controller.newIntent(launcher().putExtra("key_extra_action", 5));
        // A new intent with action 5, on the screen already open, opens the server list.
        assertEquals(ServerListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectAndDisconnectFromTheHomeScreen() throws Exception {
        // Port 0 makes the VPN server take a free port, which routeTo writes into the server
        // config.
        VpnServer vpn = VpnServer.start(0);
        try {
            // Routed before the start, because the home screen fetches the server config while
            // starting.
            routeTo(vpn);
            HomeActivity home = startWithCore();
            ActionProcessButton button = home.findViewById(R.id.operate_btn);
            TextView download = home.findViewById(R.id.tv_connect_download);

            // The first connect asks for the VPN consent; granted, the same start goes on.
            connectAnswering(button, Activity.RESULT_OK);
            // The start the core sent again once consent was granted.
            core.withIntent(nextCoreStart()).startCommand(0, 1);
            // Connected, and the traffic of the tunnel shows as a speed.
            waitFor(() -> button.getState() == ActionProcessButton.STATE_COMPLETE
                    && download.getText().length() > 0 && !download.getText().toString().contains(" 0.0 "));
            assertEquals(home.getString(R.string.core_service_state_tips_connected), button.getText().toString());
            // With digits and dots removed, the text equals the speed format with an empty value,
            // so only the number varies.
            assertEquals(home.getString(R.string.connect_info_download_speed, ""), download.getText().toString().replaceAll("[0-9.]", ""));
            // The server the core chose decides the country name shown.
            String remark = CoreServiceConnector.getService(app).getCurrentServer().getRemark();
            TextView country = home.findViewById(R.id.tv_country);
            // The country name can change after connecting, so it is polled first.
            waitFor(() -> CountryFlags.getInstance(app).getCountryName(remark).equals(country.getText().toString()));
            assertEquals(CountryFlags.getInstance(app).getCountryName(remark), country.getText().toString());

            button.performClick();
            // Start id 2 delivers the disconnect that the second click sent.
            core.withIntent(nextCoreStart()).startCommand(0, 2);
            waitFor(() -> button.getState() == ActionProcessButton.STATE_NORMAL);
            assertEquals(home.getString(R.string.core_service_state_tips_disconnected), button.getText().toString());
        } finally {
            vpn.stop();
        }
    }

    @Test
    public void aRefusedVpnConsentTestsNoServerAndStaysDisconnected() throws Exception {
        VpnServer vpn = VpnServer.start(0);
        try {
            routeTo(vpn);
            HomeActivity home = startWithCore();
            ActionProcessButton button = home.findViewById(R.id.operate_btn);
            CustomTextSwitcher status = home.findViewById(R.id.info_tv);

            connectAnswering(button, Activity.RESULT_CANCELED);
            shadowOf(Looper.getMainLooper()).idle();

            // After the refusal, no further start reached the core.
            assertNull(nextCoreStart());
            // No handshake reached the VPN server.
            assertEquals(0, vpn.handshakes.get());
            assertEquals(ServiceStates.STATE_INACTIVE, core.get().getState().getState());
            assertEquals(home.getString(R.string.core_service_state_tips_disconnected), button.getText().toString());
            assertEquals(home.getString(R.string.core_service_state_disconnected), ((TextView) status.getCurrentView()).getText().toString());
            // No error dialog replaced the consent dialog.
            assertTrue(ShadowDialog.getLatestDialog() instanceof GdprConsentDialog);
        } finally {
            vpn.stop();
        }
    }

    @Test
    public void noServerAnsweringShowsTheTimeoutDialogAndARedStatus() throws Exception {
        // Nothing listens on the port the server groups name.
        HomeActivity home = startWithCore();
        ActionProcessButton button = home.findViewById(R.id.operate_btn);
        CustomTextSwitcher status = home.findViewById(R.id.info_tv);

        // No routeTo here: the groups name the default port, and nothing listens on it in this
        // test.
        connectAnswering(button, Activity.RESULT_OK);
        core.withIntent(nextCoreStart()).startCommand(0, 1);
        String failed = home.getString(R.string.core_service_error_tips_common);
        // Waits for the error line, then checks the dialog shown with it.
        waitFor(() -> failed.equals(((TextView) status.getCurrentView()).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.core_service_error_tips_connection_timeout),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        TextView line = (TextView) status.getCurrentView();
        assertEquals(failed, line.getText().toString());
        // The error line is drawn in R.color.red.
        assertEquals(home.getResources().getColor(R.color.red), line.getCurrentTextColor());
    }

    @Test
    public void aCachedVideoShowsTheFastButtonTheGuideOnceAndTheNotification() throws Exception {
        // A later start: the cloud config with the ad sources is stored and installed.
        AdTestEnv.installCloudConfig(app);
        // Started after the config is installed, so the video sources are known from the start.
        HomeActivity home = start(launcher());
        View fastButton = home.findViewById(R.id.fast_operation_btn);
        // Hidden while no video is cached.
        assertEquals(View.GONE, fastButton.getVisibility());

        // The fast-server dialog asks whether a video is ready, which starts loading one.
        FastServerTheme.getFastServerConfig().isVideoReady();
        // The fast button appears once a video is cached.
        AdTestEnv.await(() -> fastButton.getVisibility() == View.VISIBLE);
        // The guide opens with the first ready video. The flag below keeps it from opening again.
        assertEquals(FastServerDialogActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppInitializer.getBoolean(HomeActivity.keyDidShowFastServerCard));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification announces the ready video.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // The fast button (a tap lands on the ripple's child) plays the video, goes away and takes
        // the notification with it.
        ((MaterialRippleLayout) fastButton).getChildView().performClick();
        // Hidden again once the video has played.
        AdTestEnv.await(() -> fastButton.getVisibility() == View.GONE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /** A home screen destroyed while the fast server is locked (as on rotation) stops waiting for videos. */
    @Test
    public void aDestroyedHomeScreenLeavesNoListenerOnTheVideoManager() {
        // Taken before this test's screens, so listeners left by other tests are not counted
        // against it.
        int before = videoListeners();
        start(launcher());
        controller.pause().stop().destroy();
        // Destroying the screen must remove the listener its start added.
        int afterDestroy = videoListeners();
        start(launcher());
        assertEquals(before, afterDestroy);
        // The second screen adds exactly one, so the first left none behind.
        assertEquals(before + 1, videoListeners());
    }

    private static int videoListeners() {
        // listeners is null until the first listener is added, and counts as 0.
        return RewardedAdManager.getInstance().listeners == null ? 0 : RewardedAdManager.getInstance().listeners.size();
    }
}
