/*
 * Drives the hot-splash helper through simulated absences. awayFor records the leave time, moves
 * the main looper ahead by the given seconds, then asks for the splash. The first 31 s absence
 * only prepares the image; a 5 s absence opens nothing; the next 31 s absence opens the splash
 * screen, which counts down, finishes itself and records one show. A last absence falls inside the
 * house ad's gap between shows.
 */
package com.telsavio.telsavio.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cloud.zentetro.common.app.CommonApplication;

import com.telsavio.telsavio.AdTestEnv;
import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ad.manager.AdShowPolicy;
import com.telsavio.telsavio.config.Prefs;

import java.time.Duration;

import localserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Hot splash: MyApplication's loading listener calls recordLeaveAppTime when the app goes
 * away and showHotSplash when it comes back; after the leave time a house-ad splash from the cloud
 * config opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class HotSplashHelperTest {
    /**
     * The house splash image named in the cloud config; a non-empty value stored under this key
     * shows the image was prepared.
     */
    private static final String IMAGE = "http://203.0.113.10/telsavio/browser_image.png";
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
    public void splashOpensWhenTheAppReturnsAfterItsLeaveTime() throws Exception {
        // First return: nothing cached yet, so the splash and its image are prepared.
        awayFor(31);
        // Waits until Prefs holds a non-empty value for the image; nothing may be started on this
        // return.
        AdTestEnv.await(() -> !TextUtils.isEmpty(Prefs.getString(IMAGE, "")));
        assertNull(shadowOf(context).getNextStartedActivity());
        // Back too soon: no splash.
        awayFor(5);
        // 5 s is shorter than the 31 s absences that do open the splash, so no activity is
        // started.
        assertNull(shadowOf(context).getNextStartedActivity());

        awayFor(31);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(SplashAdsActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SplashAdsActivity> splash = Robolectric.buildActivity(SplashAdsActivity.class, started).setup();
        assertNotNull(((ImageView) splash.get().findViewById(R.id.telsavio_splash_image)).getDrawable());
        // Read right after setup, before the looper moves on; the label reads 3 at that point.
        assertEquals("Skip 3", ((TextView) splash.get().findViewById(R.id.telsavio_splash_skip)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // its 5 s count-down
        // The splash closed itself once the looper ran past its count-down, with no tap on skip.
        assertTrue(splash.get().isFinishing());
        AdShowPolicy policy = AdShowPolicy.getInstance(context);
        // One show is counted under the key for id 500001 and the ad named house_browser.
        assertEquals(1, policy.getShowCount(policy.buildAdKey(500001, "house_browser")));

        // Within the house ad's 5 minutes between shows: no splash.
        awayFor(31);
        // About 6 + 31 = 37 seconds have passed on the looper since the show, well under 5
        // minutes, so no splash is started.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    /**
     * The leave time is recorded before the looper moves on, so the idled seconds count as time
     * away when showHotSplash is called.
     */
    private void awayFor(int seconds) {
        HotSplashHelper.recordLeaveAppTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        HotSplashHelper.showHotSplash(context);
    }
}
