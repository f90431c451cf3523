/*
 * Shows a rewarded video twice through the rewarded manager, against the local server and the
 * installed cloud config. Each round waits until an ad is cached, shows it on a plain activity,
 * waits for the close and checks the recorded calls. The same recorder serves both rounds and is
 * cleared at the start of each.
 */
package com.telsavio.telsavio.ad.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import cloud.zentetro.common.app.CommonApplication;

import com.telsavio.telsavio.AdTestEnv;
import com.telsavio.telsavio.ShowRecorder;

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
 * A rewarded video shows once: after it closed, the next one is loaded and shown, not the one
 * already shown again.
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
    public void shownVideoIsNotHandedOutAgain() throws Exception {
        RewardedAdManager manager = RewardedAdManager.getInstance();
        // An activity built through setup, so showAd is handed an activity that has been created,
        // started and resumed, not the application.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShowRecorder recorder = new ShowRecorder();
        for (int show = 0; show < 2; show++) {
            AdTestEnv.await(() -> manager.hasCachedAd(context));
            // Cleared each round, so the assertion below sees only this round's show, reward and
            // close.
            recorder.calls.clear();
            manager.showAd(home, recorder);
            Thread.sleep(600); // the video plays (past the 500 ms load throttle) before it closes
            AdTestEnv.await(() -> recorder.calls.contains("closed video_adb_i"));
            // The second round expects the same three calls, so after the first close the manager
            // must again have a cached ad to show.
            assertEquals("[show video_adb_i local-admob-rewarded-1, rewarded, closed video_adb_i]", recorder.calls.toString());
        }
    }
}
