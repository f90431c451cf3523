/*
 * Checks that the house-ad cache, and the platform that wraps it, each report exactly one failure
 * when the installed config is a newly built AdConfig. The list of calls is shared by the inline
 * load listener and the recording cache listener; JUnit makes a new test instance for each method,
 * so each test starts with an empty list.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cloud.zentetro.common.app.CommonApplication;

import com.telsavio.telsavio.AdTestEnv;
import com.telsavio.telsavio.adconfig.AdConfig;
import com.telsavio.telsavio.config.ConfigHolder;
import com.telsavio.telsavio.listener.TelsaVioLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** House ads: a platform with no house ad to show reports one failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class TelsaVioPlatformTest {
    private Application context;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A config built with no arguments is installed before each test, so the cache has no push
        // entries it could load.
        ConfigHolder.setConfig(new AdConfig());
    }

    @Test
    public void cacheWithoutPushEntriesFailsOnce() {
        TelsaVioAdCache cache = new TelsaVioAdCache();
        cache.setLoadListener(new TelsaVioLoadListener() {
            @Override
            public void onLoad() {
                calls.add("loaded");
            }

            @Override
            public void onLoadFailed() {
                calls.add("failed");
            }
        });

        // No looper is idled before the assertion, so the failure must be reported from inside
        // load itself.
        cache.load(context, 100001);

        // Exactly one entry: a repeated failure or any load callback would show up here.
        assertEquals("[failed]", calls.toString());
    }

    @Test
    public void platformWithoutPushEntriesReportsTheFailure() {
        new CommonCustomPlatform().doLoad(context, AdTestEnv.recordingCacheListener(calls));

        assertEquals("[failed]", calls.toString());
    }
}
