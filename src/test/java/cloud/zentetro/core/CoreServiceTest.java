/*
 * Each test gets a fresh local VPN server and a local API server. The API server's /reload route
 * serves the bundled server config with the port rewritten, and the JVM's HTTP and HTTPS proxy
 * properties point at the API server. setUp clears three singletons, fetches the config and waits
 * for it. It then binds the CoreService built by Robolectric and registers callbacks that fill
 * states, download and upload. Tests call VpnController, take the intent it started, deliver it
 * through startCommand, and wait with Await for the state reports. tearDown destroys the service,
 * stops both servers and clears the proxy properties.
 */
package cloud.zentetro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.core.hi.HiManager;
import cloud.zentetro.common.init.ApiInitConstants;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.common.init.DelegateBridge;
import cloud.zentetro.common.prefs.AppSettings;
import cloud.zentetro.core.constants.ServiceCodes;
import cloud.zentetro.core.constants.ServiceStates;
import cloud.zentetro.core.livedata.StateRepository;
import cloud.zentetro.core.service.VpnController;

import com.valtavo.express.BuildConfig;
import com.valtavo.express.support.AppCryptoProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.ApiServer;
import localserver.VpnServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVpnService;
import testsupport.Await;

/**
 * Connect, disconnect and notifications: VpnController against CoreService, with the server
 * list fetched from the local API server and the servers answered by the local VPN server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class CoreServiceTest {

    private ApiServer api;
    private VpnServer vpn;
    private Application app;
    /**
     * One service instance both answers the bind and receives each startCommand, so state reports
     * and the current server come from the same object.
     */
    private ServiceController<CoreService> controller;
    private NotificationManager notificationManager;

    /** Every state report and traffic report, as bound clients get them. */
    private final List<int[]> states = new ArrayList<>();
    /**
     * The service's callback writes these values and the test thread reads them while waiting,
     * hence volatile. Each holds the latest reported total, not a sum.
     */
    private volatile long download;
    private volatile long upload;

    @Before
    public void setUp() throws Exception {
        // The VPN server starts first so its port is known when the /reload route rewrites the
        // config.
        vpn = VpnServer.start(0);
        api = ApiServer.start();
        // The server groups name the local VPN server's default port; this run's server has its own.
        api.route("/reload", request -> ApiServer.data("server_config.json")
                .replace(String.valueOf(VpnServer.DEFAULT_PORT), String.valueOf(vpn.port())));
        // These standard JVM properties send HTTP requests to the API server's port and HTTPS
        // requests to its TLS port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(api.tlsPort()));
        app = RuntimeEnvironment.getApplication();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // What MyApplication.initServices sets.
        DelegateBridge.setDelegate(new AppCryptoProvider());
        AppInfo.init(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, BuildConfig.APPLICATION_ID, BuildConfig.CHANNEL);
        ApiInitConstants.setApiPairValueAndVersion(new Pair<>("203.0.113.10", 0), ApiInitConstants.ApiVersion.V2);
        BrandConfig.setBrand(R.drawable.smart_flag, R.string.app_name, R.drawable.smart_flag, R.color.black, -1, null, null, null);
        // A new process.
        for (Class<?> cls : new Class<?>[]{HiManager.class, CoreServiceConnector.class, StateRepository.class}) {
            // Clearing each static instance field forces the next getInstance to build a new
            // object, so no state carries over between tests. Each listed class must declare a
            // static field named "instance", or getDeclaredField throws.
            Field instance = cls.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }

        HiManager.getInstance(app).fetch(null);
        // The wait ends once the cached config exists and the rank delay reads 300. The first test
        // relies on that delay when it expects no better-server notification.
        Await.until(() -> HiManager.getInstance(app).readCachedConfig() != null && AppSettings.getInstance().getRankDelay() == 300);

        // The user gave the VPN consent at an earlier connect.
        ShadowVpnService.setPrepareResult(null);
        // The host's part of binding: the service the app binds to.
        controller = Robolectric.buildService(CoreService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                controller.get().onBind(new Intent(app, CoreService.class)));
        // The callbacks are registered inside requestService's callback. A RemoteException is
        // wrapped, so a failed registration fails the test instead of being lost.
        CoreServiceConnector.getInstance(app).requestService(service -> {
            try {
                service.registerCallback(new ICoreServiceCallback.Stub() {
                    @Override
                    public void onStateChanged(int state, int reason, int progress) {
                        synchronized (states) {
                            states.add(new int[]{state, reason, progress});
                        }
                    }
                });
                service.registerLiveDataCallback(new ICoreServerLiveDataCallback.Stub() {
                    @Override
                    public void onTrafficUpdated(long d, long u) {
                        download = d;
                        upload = u;
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        StateRepository.getInstance(app);
        // Running the main looper delivers the bind, so both callbacks are registered before a
        // test starts.
        idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
        api.stop();
        vpn.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void connectTestsServersThenTunnelsWithTrafficAndNotification() throws Exception {
        connect();
        // The wait covers both a traffic report and a notification whose text shows a speed in
        // KB/s.
        Await.until(() -> download > 0 && text(notificationManager, 1001).contains("KB/s"));

        // Progress goes 0 to 100 in steps of 20 while testing: one report at 0, then one after
        // each of the five server tests.
        assertEquals(Arrays.asList(0, 20, 40, 60, 80, 100), progressWhile(ServiceStates.STATE_TESTING));
        // The report just before the final CONNECTED one is CONNECTING.
        assertEquals(ServiceStates.STATE_CONNECTING, states.get(states.size() - 2)[0]);
        assertEquals(ServiceStates.STATE_CONNECTED, StateRepository.getInstance(app).getStateData().getValue().getState());
        ICoreService service = CoreServiceConnector.getService(app);
        assertEquals("127.0.0.1", service.getCurrentServer().getAddress());
        // Five server tests and the tunnel.
        assertEquals(6, vpn.handshakes.get());
        assertTrue(vpn.bytesReceived.get() > 0);
        // The server sends far more than the keep-alive bytes the tunnel writes.
        assertTrue(download > upload && upload > 0);
        Notification notification = shadowOf(notificationManager).getNotification(1001);
        // The connection notification's tap intent carries action 1, a different value from the
        // better-server notification's 5.
        assertEquals(1, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("key_extra_action", -1));
        // The best server answered within the rank delay: no better-server notification.
        assertNull(shadowOf(notificationManager).getNotification(1002));
    }

    @Test
    public void stopDisconnectsAndRemovesNotification() throws Exception {
        connect();
        // In Robolectric, VpnController.stop only records a service start, so the test delivers
        // the intent itself, with start id 2 following connect's 1.
        VpnController.stop(app);
        idle();
        Intent stop = nextStart();
        assertEquals("extra_value_method_stop", stop.getStringExtra("extra_key_method"));
        controller.withIntent(stop).startCommand(0, 2);
        // The wait also requires the VPN server to have no open connections, so the tunnel has
        // really closed before the asserts run.
        Await.until(() -> last()[0] == ServiceStates.STATE_INACTIVE && vpn.openConnections.get() == 0);

        assertEquals(ServiceStates.STATE_DISCONNECTING, states.get(states.size() - 2)[0]);
        // A stop the user asked for reports CODE_NONE as its reason, where a failed connect
        // reports CODE_TIMEOUT.
        assertEquals(ServiceCodes.CODE_NONE, last()[1]);
        assertNull(CoreServiceConnector.getService(app).getCurrentServer());
        assertNull(shadowOf(notificationManager).getNotification(1001));
        assertEquals(ServiceStates.STATE_INACTIVE, StateRepository.getInstance(app).getStateData().getValue().getState());
        // The home screen is asked to open the connection report with the session's figures.
        Intent[] report = new Intent[1];
        // The one-element array lets the lambda store the intent it polls for. The report start
        // may arrive after INACTIVE, so the test waits for it too.
        Await.until(() -> (report[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(3, report[0].getIntExtra("key_extra_action", -1));
        assertEquals("127.0.0.1", report[0].getStringExtra("key_extra_server_ip"));
        assertNotNull(report[0].getStringExtra("key_extra_region_code"));
        assertTrue(report[0].hasExtra("key_extra_connected_milli_seconds") && report[0].hasExtra("key_extra_download_total"));
    }

    @Test
    public void slowBestServerShowsBetterServerNotification() throws Exception {
        // The rank delay is lowered before connect so the service reads 1 when it judges the best
        // server, which makes that server count as slow.
        AppSettings.getInstance().setRankDelay(1);
        connect();
        // The service suggests another server right after it reports the tunnel up.
        Await.until(() -> shadowOf(notificationManager).getNotification(1002) != null);

        Notification notification = shadowOf(notificationManager).getNotification(1002);
        assertEquals(5, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("key_extra_action", -1));
    }

    @Test
    public void noServerAnsweringEndsInactiveWithTimeout() throws Exception {
        // Stopping the VPN server first leaves no server to answer any test or tunnel attempt.
        vpn.stop();
        VpnController.start(app);
        idle();
        controller.withIntent(nextStart()).startCommand(0, 1);
        // Requiring more than one report keeps the wait from ending on an INACTIVE report recorded
        // before this attempt.
        Await.until(() -> states.size() > 1 && last()[0] == ServiceStates.STATE_INACTIVE);

        assertEquals(ServiceCodes.CODE_TIMEOUT, last()[1]);
        // A failed connect leaves no connection notification behind.
        assertNull(shadowOf(notificationManager).getNotification(1001));
    }

    /** Taps connect as the home screen does once the VPN consent is given, and waits for the tunnel. */
    private void connect() throws Exception {
        // The start intent is delivered with start id 1, and the wait ends at the first CONNECTED
        // report.
        VpnController.start(app);
        idle();
        Intent start = nextStart();
        assertEquals("extra_value_method_start", start.getStringExtra("extra_key_method"));
        controller.withIntent(start).startCommand(0, 1);
        Await.until(() -> last()[0] == ServiceStates.STATE_CONNECTED);
    }

    /** The host's part of startService: the intent VpnController sent. */
    private Intent nextStart() {
        // Recorded service starts are consumed in order, and any without extra_key_method are
        // skipped. The test fails if none carries it.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.hasExtra("extra_key_method")) {
                return intent;
            }
        }
        fail("no start of CoreService");
        return null;
    }

    private List<Integer> progressWhile(int state) {
        // Progress values are collected in the order the reports arrived, under the same lock the
        // callback uses.
        List<Integer> progress = new ArrayList<>();
        synchronized (states) {
            for (int[] s : states) {
                if (s[0] == state) {
                    progress.add(s[2]);
                }
            }
        }
        return progress;
    }

    /**
     * The read uses the callback's lock. It throws if no state has been reported yet.
     */
    private int[] last() {
        synchronized (states) {
            return states.get(states.size() - 1);
        }
    }

    private static String text(NotificationManager manager, int id) {
        Notification notification = shadowOf(manager).getNotification(id);
        // String.valueOf turns a missing notification or text into "null", so callers can call
        // contains without a null check.
        CharSequence text = notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        return String.valueOf(text);
    }

    private static void idle() {
        // Only the main looper's queued tasks run here; work on other threads is waited for with
        // Await instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
