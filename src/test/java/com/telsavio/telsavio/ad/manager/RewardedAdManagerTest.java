package com.telsavio.telsavio.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cloud.zentetro.common.app.CommonApplication;

import com.telsavio.telsavio.AdTestEnv;
import com.telsavio.telsavio.ShowRecorder;
import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.listener.AdCacheListener;

import java.util.ArrayList;
import java.util.List;

import localserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 7's rewarded video, called as MyApplication's fast-server callback calls it (isVideoReady, then
 * showAd on the home screen with its IAdVideoShowListener); HomeActivity's cache listener is told of
 * each cached video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class RewardedAdManagerTest {
    private ApiServer server;
    private Application context;

    @Before
    public void setUp() throws Exception {
        server = AdTestEnv.startServer();
        context = RuntimeEnvironment.getApplication();
        AdTestEnv.installCloudConfig(context);
    }

    @After
    public void tearDown() {
        AdTestEnv.stopServer(server);
    }

    @Test
    public void videoIsCachedShownRewardedAndClosed() throws Exception {
        RewardedAdManager manager = RewardedAdManager.getInstance();
        List<String> cached = new ArrayList<>();
        manager.addListener(new AdCacheListener() {
            @Override
            public void onAdLoaded(Context ctx, AdItem adItem, String adSource, int order) {
                cached.add(adSource);
            }
        });
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(manager.hasCachedAd(context));
        AdTestEnv.await(() -> manager.hasCachedAd(context));
        assertEquals("[video_adb_i]", cached.toString());

        ShowRecorder recorder = new ShowRecorder();
        manager.showAd(home, recorder);
        AdTestEnv.await(() -> recorder.calls.contains("closed video_adb_i"));
        assertEquals("[show video_adb_i local-admob-rewarded-1, rewarded, closed video_adb_i]", recorder.calls.toString());

        // Closing loads the next video; the one shown is not handed out again.
        AdTestEnv.await(() -> cached.size() == 2 && manager.hasCachedAd(context));
        recorder.calls.clear();
        manager.showAd(home, recorder);
        AdTestEnv.await(() -> recorder.calls.contains("closed video_adb_i"));
        assertEquals("[show video_adb_i local-admob-rewarded-1, rewarded, closed video_adb_i]", recorder.calls.toString());
    }
}
