/*
 * Exercises HiManager's server config fetch end to end against a local ApiServer; the JVM HTTP and
 * HTTPS proxy properties send every request to it. setUp starts the server and points both proxies
 * at it. It then sets crypto, app info and the API host, clears the HiManager singleton by
 * reflection and registers this test on the default EventBus, so each config-updated event is
 * counted. The tests cover a first fetch that caches a server list and applies settings, a retry
 * on the other cached hosts when the API host fails, the failure code when every host fails, and a
 * reply that cannot be decrypted.
 */
package cloud.zentetro.common.core.hi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.core.hi.model.ServerResponse;
import cloud.zentetro.common.events.model.Events;
import cloud.zentetro.common.http.ResultListener;
import cloud.zentetro.common.init.ApiInitConstants;
import cloud.zentetro.common.init.DelegateBridge;
import cloud.zentetro.common.prefs.AppSettings;

import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.express.BuildConfig;
import com.valtavo.express.support.AppCryptoProvider;
import com.valtavo.express.support.SessionCleaner;
import com.telsavio.telsavio.config.ServerInit;

import java.lang.reflect.Field;
import java.util.List;

import localserver.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testsupport.Await;

/**
 * The server config fetch against the local API server, reached through the JVM proxy
 * settings. The fetch is started by SessionCleaner.releaseSession (as HomeActivity does), or the
 * way it starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class HiManagerTest {

    /**
     * The host each fetch starts with; the assertions expect it as the host the server sees on the
     * /reload request.
     */
    private static final String API_HOST = "203.0.113.10";

    private ApiServer server;
    private Context context;
    /**
     * Counts HiConfigUpdatedEvent posts since setUp. JUnit makes a new test instance per test, so
     * each test starts at zero.
     */
    private int configEvents;

    /** Records what reaches a fetch's listener. */
    private static class Recorder implements ResultListener {
        boolean success;
        /**
         * Boxed so that null means no failure has arrived yet, which is what the Await conditions
         * poll on.
         */
        Integer failureCode;
        int cancels;

        public void onSuccess() {
            success = true;
        }

        public void onFailure(int errCode) {
            failureCode = errCode;
        }

        public void onCancel() {
            cancels++;
        }
    }

    @Subscribe
    public void onHiConfigUpdated(Events.HiConfigUpdatedEvent event) {
        configEvents++;
    }

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Plain HTTP goes to the server's port and HTTPS to its TLS port, both on the loopback.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        context = RuntimeEnvironment.getApplication();
        // What MyApplication.initServices sets for the fetch.
        DelegateBridge.setDelegate(new AppCryptoProvider());
        AppInfo.init(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, BuildConfig.APPLICATION_ID, BuildConfig.CHANNEL);
        ApiInitConstants.setApiPairValueAndVersion(new Pair<>(API_HOST, 0), ApiInitConstants.ApiVersion.V2);
        ServerInit.init(API_HOST, "cloudconfig");
        // A new process: the singleton would otherwise keep the last test's fetch time.
        Field instance = HiManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The target is null because the field is static, and getInstance then builds a fresh
        // manager.
        instance.set(null, null);
        // tearDown unregisters, so instances from earlier tests stop receiving and counting
        // events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
        // Clearing the proxy properties keeps later tests in the same JVM from routing to a
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void fetchCachesServerListPostsEventAndAppliesSettings() throws Exception {
        // The activity is only built, not set up; releaseSession takes it as the caller that
        // starts the fetch.
        SessionCleaner.releaseSession(Robolectric.buildActivity(AppCompatActivity.class).get());
        // The settings are written one after another off the main thread: wait for the last one.
        Await.until(() -> configEvents == 1 && AppSettings.getInstance().getRankDelay() == 300
                && AppSettings.getInstance().getConnectTimeoutAlt() == 6000);

        // Other requests may also reach the server, so the first request for /reload is picked
        // rather than the first request of all.
        ApiServer.Request request = server.requests.stream().filter(r -> r.path.equals("/reload")).findFirst().get();
        assertEquals("https", request.scheme);
        assertEquals(API_HOST, request.host);
        assertEquals("/reload", request.path);
        assertEquals(BuildConfig.APPLICATION_ID, request.query.get("pkg"));
        // The two timeouts and the rank delay come from the server's reply and are applied to
        // AppSettings by the fetch.
        assertEquals(5000, AppSettings.getInstance().getConnectTimeout());
        assertEquals(6000, AppSettings.getInstance().getConnectTimeoutAlt());
        // readCachedConfig reads back what the fetch stored; the server's reply is expected to
        // hold four groups.
        ServerResponse cached = HiManager.getInstance(context).readCachedConfig();
        assertEquals(4, cached.getGroups().size());
        assertEquals("127.0.0.1", cached.getGroups().get(0).getServerList().get(0).getAddress());
        // These cached hosts are the retry candidates that the next two tests fall back to.
        List<String> hosts = HiManager.getInstance(context).getShuffledServers();
        assertTrue(hosts.contains("203.0.113.11") && hosts.contains("203.0.113.12"));
    }

    @Test
    public void failingHostIsRetriedOnNextCachedHost() throws Exception {
        // primeCache leaves one config event already counted, so a successful retry brings the
        // count to 2.
        primeCache();
        server.failHost(API_HOST);
        Recorder recorder = new Recorder();
        // With the API host failing, the fetch moves on to a cached host, and the abandoned first
        // attempt gives the single cancel.
        HiManager.getInstance(context).fetch(recorder);
        Await.until(() -> recorder.success);

        assertEquals(1, recorder.cancels);
        assertEquals(2, configEvents);
        // The shuffle decides which cached host is tried, so either one is accepted as the last
        // request's host.
        String lastHost = server.requests.get(server.requests.size() - 1).host;
        assertTrue(lastHost.equals("203.0.113.11") || lastHost.equals("203.0.113.12"));
    }

    @Test
    public void allHostsFailingEndsInFailureWithLastCode() throws Exception {
        primeCache();
        server.failHost(API_HOST);
        server.failHost("203.0.113.11");
        server.failHost("203.0.113.12");
        Recorder recorder = new Recorder();
        HiManager.getInstance(context).fetch(recorder);
        Await.until(() -> recorder.failureCode != null);

        // The failure carries the code of the last attempt, after the two earlier hosts were each
        // cancelled.
        assertEquals(503, (int) recorder.failureCode);
        assertEquals(2, recorder.cancels);
        // Only primeCache's event is counted, since no fetch in this test succeeded.
        assertEquals(1, configEvents);
    }

    @Test
    public void replyThatDoesNotDecryptFailsAndCachesNothing() throws Exception {
        // No cache is primed here, so the failed reply must also leave readCachedConfig returning
        // null.
        server.setUndecryptable(true);
        Recorder recorder = new Recorder();
        HiManager.getInstance(context).fetch(recorder);
        Await.until(() -> recorder.failureCode != null);

        assertEquals(-14, (int) recorder.failureCode);
        assertEquals(0, configEvents);
        assertNull(HiManager.getInstance(context).readCachedConfig());
    }

    /** One successful fetch, then a fresh manager (as at the next start) that has the cached list. */
    private void primeCache() throws Exception {
        // A null listener is passed because only the cached list and the event matter here.
        // Clearing the singleton afterwards makes the next getInstance build a manager that starts
        // from the cache rather than from memory.
        HiManager.getInstance(context).fetch(null);
        Await.until(() -> configEvents == 1);
        Field instance = HiManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

}
