/*
 * Shared setup for the ad tests. startServer clears the SDK singletons and statics, starts the
 * local API server and points the JVM HTTP and HTTPS proxy properties at it; stopServer undoes
 * both. installCloudConfig, called after startServer, fetches the cloud config from that server
 * and copies it into an AdConfig in ConfigHolder. await drives the main looper on a moving clock
 * while background threads work, and recordingCacheListener turns cache answers into strings for
 * assertions.
 */
package com.telsavio.telsavio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.config.AppInitializer;
import cloud.zentetro.common.init.ApiInitConstants;
import cloud.zentetro.common.init.DelegateBridge;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.ad.info.NativeAdDisplay;
import com.telsavio.telsavio.ad.manager.AdShowPolicy;
import com.telsavio.telsavio.ad.manager.MainAdManager;
import com.telsavio.telsavio.ad.manager.NativeAdManager;
import com.telsavio.telsavio.ad.manager.RewardVideoAdManager;
import com.telsavio.telsavio.ad.manager.RewardedAdManager;
import com.telsavio.telsavio.ad.manager.TelsaVioAdManager;
import com.telsavio.telsavio.ad.manager.TelsaVioInterstitialAdManager;
import com.telsavio.telsavio.ad.state.livedata.AdStateHolder;
import com.telsavio.telsavio.adconfig.AdConfig;
import com.telsavio.telsavio.config.ConfigHolder;
import com.telsavio.telsavio.config.ServerInit;
import com.telsavio.telsavio.listener.AdCacheListener;
import com.telsavio.telsavio.unit.HotSplashHelper;
import com.valtavo.express.BuildConfig;
import com.valtavo.express.config.CloudInfoManager;
import com.valtavo.express.config.bean.CloudConfig;
import com.valtavo.express.support.AppCryptoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import localserver.ApiServer;

/**
 * Test wiring for the ad tests: the local API server behind the JVM proxy settings, the ad setup
 * installed the way MyApplication.initServices installs it (MyApplication itself is not the test
 * application), and a fresh process state for the SDK's singletons.
 */
public final class AdTestEnv {
    /**
     * Host given to ApiInitConstants and ServerInit; requests for it reach the local server
     * through the proxy properties.
     */
    public static final String API_HOST = "203.0.113.10";

    private AdTestEnv() {
    }

    public static ApiServer startServer() throws Exception {
        // The reset comes first, so nothing from an earlier test is left once the server begins
        // answering.
        resetSingletons();
        ApiServer server = ApiServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        return server;
    }

    /**
     * Stops the server and clears all four proxy properties, which are JVM-wide.
     */
    public static void stopServer(ApiServer server) {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * The cloud config is fetched from the local server (as SessionCleaner starts it), then read back
     * and installed with the same calls as MyApplication.initServices.
     */
    public static AdConfig installCloudConfig(Context context) throws Exception {
        // Statics the request code reads are set before the fetch: crypto delegate, app info, and
        // the API host with version V2.
        DelegateBridge.setDelegate(new AppCryptoProvider());
        AppInfo.init(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, BuildConfig.APPLICATION_ID, BuildConfig.CHANNEL);
        ApiInitConstants.setApiPairValueAndVersion(new Pair<String, Integer>(API_HOST, 0), ApiInitConstants.ApiVersion.V2);
        ServerInit.init(API_HOST, "cloudconfig");
        CloudInfoManager.getInstance().fetchIfStale(context);
        // The fetch runs off the main thread; a non-empty key_info_decoded_str in AppInitializer
        // is taken as the sign that the config has arrived.
        await(() -> !TextUtils.isEmpty(AppInitializer.getString("key_info_decoded_str")));

        // MyApplication.initServices:
        AdConfig adConfig = new AdConfig();
        CloudConfig cloudConfig = CloudInfoManager.getInstance().getConfig(context);
        adConfig.setVideoAdCloud(cloudConfig.getVideoAdCloud());
        adConfig.setNativeAdCloud(cloudConfig.getNativeAdCloud());
        // The credit ad cloud is filled from getConnectAdCloud.
        adConfig.setCreditAdCloud(cloudConfig.getConnectAdCloud());
        adConfig.setSplashAdCloud(cloudConfig.getSplashAdCloud());
        adConfig.setShowMinDelayTime(cloudConfig.getShowAdDelay());
        adConfig.setTelsavioShowConfig(cloudConfig.getTelsaVioShowConfig());
        adConfig.setAppPushConfig(cloudConfig.getAppPushConfig());
        // Set only after every field is filled, so the holder's config is complete when it is
        // published.
        ConfigHolder.setConfig(adConfig);
        return adConfig;
    }

    /**
     * Runs the main looper, its clock moving 50 ms a turn, until done (other threads: the HTTP
     * client, image downloads).
     */
    public static void await(Callable<Boolean> done) throws Exception {
        // A 15 s real-time deadline; each turn sleeps at least 20 ms, so there are at most about
        // 750 turns and the looper clock moves at most about 37.5 s.
        long end = System.nanoTime() + 15_000_000_000L;
        while (System.nanoTime() < end) {
            // Moves the main looper clock on by 50 ms and runs what became due, so delays posted
            // by the SDK elapse.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
            // A real sleep, so the HTTP client and image download threads can progress before the
            // next check.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** A cache listener that writes "loaded" or "failed" into calls for each answer. */
    public static AdCacheListener recordingCacheListener(List<String> calls) {
        // Each answer appends to the caller's list in arrival order.
        return new AdCacheListener() {
            @Override
            public void onAdLoaded(Context context, AdItem adItem, String adSource, int order) {
                calls.add("loaded");
            }

            @Override
            public void onCacheFailed() {
                calls.add("failed");
            }
        };
    }

    /** A new process: the SDK's singletons and statics start empty. */
    @SuppressWarnings("unchecked")
    private static void resetSingletons() throws Exception {
        // Each of these eight classes keeps its singleton in a static field named instance.
        for (Class<?> c : new Class<?>[]{MainAdManager.class, NativeAdManager.class, RewardedAdManager.class,
                TelsaVioAdManager.class, TelsaVioInterstitialAdManager.class, RewardVideoAdManager.class,
                AdShowPolicy.class, AdStateHolder.class}) {
            setStatic(c, "instance", null);
        }
        // leaveAppTime is a static long, reset to 0.
        setStatic(HotSplashHelper.class, "leaveAppTime", 0L);
        Field cached = CloudInfoManager.class.getDeclaredField("cachedConfig");
        cached.setAccessible(true);
        // cachedConfig is an instance field of the CloudInfoManager singleton, which itself is
        // kept.
        cached.set(CloudInfoManager.getInstance(), null);
        // The last process's AdShowPolicy stops observing the config.
        LiveData<AdConfig> configLiveData = ConfigHolder.getConfigLiveData();
        Field observers = LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        // Observers are copied out first because removeObserver changes mObservers, which would
        // otherwise be iterated while it changes; each entry's key is the observer.
        List<Observer<? super AdConfig>> registered = new ArrayList<>();
        for (Object entry : (Iterable<?>) observers.get(configLiveData)) {
            registered.add((Observer<? super AdConfig>) ((Map.Entry<?, ?>) entry).getKey());
        }
        for (Observer<? super AdConfig> observer : registered) {
            configLiveData.removeObserver(observer);
        }
        // Runs after the observers are removed, so none of them is still registered when the
        // config becomes null; enabled goes back to true.
        ConfigHolder.setConfig(null);
        ConfigHolder.enabled = true;
        // Drops the displayed native ads and Glide's singleton, whose image downloads run on their
        // own threads.
        NativeAdDisplay.clear();
        Glide.tearDown();
    }

    /**
     * For static fields only: set is called with a null target.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
