package com.valtavo.express.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.config.AppInitializer;

import com.telsavio.telsavio.AdTestEnv;

import localserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cloud config that MyApplication reads with getConfig, and the fetch that
 * SessionCleaner starts with fetchIfStale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class CloudInfoManagerTest {
    private ApiServer server;
    private Application context;

    @Before
    public void setUp() throws Exception {
        server = AdTestEnv.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AdTestEnv.stopServer(server);
    }

    @Test
    public void aFetchAfterTheStoredCopyWasLoadedReplacesTheConfig() throws Exception {
        // A later start: the stored copy (show_ad_delay 4) is loaded.
        AdTestEnv.installCloudConfig(context);
        assertEquals(4, CloudInfoManager.getInstance().getConfig(context).getShowAdDelay());

        // Two hours on, the server has a new config and the stale copy is fetched again.
        server.route("/cloudconfig", request -> ApiServer.data("cloud_config.json")
                .replace("\"show_ad_delay\": 4", "\"show_ad_delay\": 9"));
        // Captured before the fetch, so the wait below ends only when the fetch stores a different
        // decoded string.
        String stored = AppInitializer.getString("key_info_decoded_str");
        // An update time of 0 makes the stored copy stale, so fetchIfStale goes to the server.
        AppInitializer.putLong("key_for_info_response_update_time", 0);
        CloudInfoManager.getInstance().fetchIfStale(context);
        AdTestEnv.await(() -> !stored.equals(AppInitializer.getString("key_info_decoded_str")));

        // getConfig now returns the fetched 9 instead of the 4 that was loaded first.
        assertEquals(9, CloudInfoManager.getInstance().getConfig(context).getShowAdDelay());
    }
}
