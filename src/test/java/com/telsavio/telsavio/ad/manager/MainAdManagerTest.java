/*
 * Robolectric tests of the main interstitial manager, run against a local API server and the
 * stored cloud config. setUp starts the server and installs the config, and tearDown stops the
 * server. One test narrows the connect list to a single source, runs loadOrShow, opens the ad
 * screen that was started, closes it, and checks the recorded callbacks and the show count.
 * Another checks which context the show policy keeps, and the last checks that the ads-off switch
 * stops loading and showing.
 */
package com.telsavio.telsavio.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cloud.zentetro.common.app.CommonApplication;

import com.telsavio.telsavio.AdTestEnv;
import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ShowRecorder;
import com.telsavio.telsavio.ad.ui.activity.TelsaVioAdActivity;
import com.telsavio.telsavio.adconfig.AdConfig;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.config.ConfigHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class MainAdManagerTest {
    private ApiServer server;
    private Application context;
    /**
     * The config that installCloudConfig returns; the first test edits its lists and then hands it
     * to ConfigHolder again.
     */
    private AdConfig adConfig;

    @Before
    public void setUp() throws Exception {
        server = AdTestEnv.startServer();
        context = RuntimeEnvironment.getApplication();
        adConfig = AdTestEnv.installCloudConfig(context);
    }

    @After
    public void tearDown() {
        AdTestEnv.stopServer(server);
    }

    /** House interstitial: a connect list of house ads only shows the house-ad screen. */
    @Test
    public void houseInterstitialFromCloudConfigOpensItsScreen() throws Exception {
        ArrayList<AdSource> houseOnly = new ArrayList<>();
        for (AdSource source : adConfig.getMainSources()) {
            // Keeps only the source with id 100005, so loadOrShow has no other source to choose;
            // the recorded show line and the policy key below name the same source.
            if (source.getId() == 100005) {
                houseOnly.add(source);
            }
        }
        adConfig.setCreditAdCloud(houseOnly);
        // The list was changed on adConfig itself, so it is installed again after the edit.
        ConfigHolder.setConfig(adConfig);
        ShowRecorder recorder = new ShowRecorder();

        MainAdManager.getInstance().loadOrShow(context, recorder);
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda keep the intent it finds, since a lambda may only
        // capture effectively final locals; the wait ends at the first started activity.
        AdTestEnv.await(() -> (started[0] = shadowOf(context).getNextStartedActivity()) != null);
        assertEquals(TelsaVioAdActivity.class.getName(), started[0].getComponent().getClassName());

        // The screen is built from the intent that was actually started, so any extras the manager
        // put on it reach the activity.
        ActivityController<TelsaVioAdActivity> screen = Robolectric.buildActivity(TelsaVioAdActivity.class, started[0]).setup();
        TextView title = screen.get().findViewById(R.id.telsavio_ad_title);
        assertEquals("VPN Plus", title.getText().toString());
        screen.get().findViewById(R.id.telsavio_ad_close).performClick();
        // Runs the rest of the lifecycle, so callbacks tied to pause, stop or destroy have
        // happened before the recorder is checked.
        screen.pause().stop().destroy();

        // The show and the close must appear once each, in that order; a second show or a missing
        // close would change the string.
        assertEquals("[show cot_telsavio_i house_vpn_plus, closed cot_telsavio_i]", recorder.calls.toString());
        AdShowPolicy policy = AdShowPolicy.getInstance(context);
        // One show is counted under the key built from the same id and ad name as the recorded
        // show line.
        assertEquals(1, policy.getShowCount(policy.buildAdKey(100005, "house_vpn_plus")));
    }

    /** The policy that an ad screen asks for keeps the application, not the screen. */
    @Test
    public void policyDoesNotKeepTheScreen() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Asks for the policy with the activity as context; the activity is then destroyed before
        // the stored field is read.
        AdShowPolicy.getInstance(screen.get());
        screen.pause().stop().destroy();

        // get(null) works because appContext is a static field.
        Field stored = AdShowPolicy.class.getDeclaredField("appContext");
        stored.setAccessible(true);
        // assertSame: the stored object must be the application itself, so the destroyed activity
        // is not the one kept.
        assertSame(context, stored.get(null));
    }

    /** With ads switched off nothing loads and nothing is shown. */
    @Test
    public void adsOffSwitchShowsNothing() throws Exception {
        ConfigHolder.enabled = false;
        ShowRecorder recorder = new ShowRecorder();

        MainAdManager.getInstance().loadOrShow(context, recorder);
        // The condition is true from the start; the idleFor below is what moves the main looper 10
        // seconds ahead, so any delayed main-thread work would have run.
        AdTestEnv.await(() -> true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));

        assertTrue(recorder.calls.isEmpty());
        // A null adCache shows that no cache was even created.
        assertNull(MainAdManager.getInstance().adCache);
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
