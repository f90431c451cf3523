/*
 * Starts the app's own application with HomeActivity from the launcher intent and installs the
 * cloud config. It then drives the fast-server callback that FastServerTheme returns: wait for a
 * video, confirm, wait for the unlock, and find among the started activities the one that carries
 * the unlocked extra. setUp first clears, by reflection, the static instances of several
 * singletons and the unlocked flag, so that none of an earlier test's state carries over.
 */
package com.valtavo.express;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cloud.zentetro.common.core.hi.HiManager;
import cloud.zentetro.common.country.CountryFlags;
import cloud.zentetro.common.repository.Repository;
import cloud.zentetro.compat.config.FastServerTheme;
import cloud.zentetro.compat.vpn.fast.FastServerDialogActivity;
import cloud.zentetro.compat.vpn.fast.FastServerUnlocker;
import cloud.zentetro.compat.vpn.fast.UnlockCallback;
import cloud.zentetro.core.CoreServiceConnector;
import cloud.zentetro.core.livedata.StateRepository;

import com.telsavio.telsavio.AdTestEnv;
import com.valtavo.express.home.HomeActivity;

import java.lang.reflect.Field;

import localserver.ApiServer;
import localserver.RealViewAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rewarded video through MyApplication's own fast-server callback: the video is cached,
 * shown on the home screen, and its reward and close reach MyApplication's listener (unlock, then
 * the result dialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealViewAnimator.class)
public class MyApplicationTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AdTestEnv.startServer();
        app = RuntimeEnvironment.getApplication();
        // A new process: no singleton keeps an earlier test's application.
        for (Class<?> type : new Class<?>[]{HiManager.class, Repository.class, CoreServiceConnector.class, StateRepository.class, CountryFlags.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // unlocked is static; setting it back to false means the wait on isUnlocked below can only
        // pass through this test's reward.
        Field unlocked = FastServerUnlocker.class.getDeclaredField("unlocked");
        unlocked.setAccessible(true);
        unlocked.set(null, false);
    }

    @After
    public void tearDown() {
        AdTestEnv.stopServer(server);
    }

    @Test
    public void fastServerVideoIsShownAndItsRewardUnlocks() throws Exception {
        Robolectric.buildActivity(HomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // The cloud config the home screen fetched, installed as MyApplication.initServices installs it.
        AdTestEnv.installCloudConfig(app);
        UnlockCallback fastServer = FastServerTheme.getFastServerConfig();

        // Checked before any wait: right after the config is installed, no video is ready yet.
        assertFalse(fastServer.isVideoReady());
        AdTestEnv.await(fastServer::isVideoReady);
        // onConfirm stands for the user accepting in the fast-server dialog; the unlock must then
        // come through the video's reward.
        fastServer.onConfirm();

        AdTestEnv.await(FastServerUnlocker::isUnlocked);
        Intent result = null;
        // Drains every started activity and keeps the last one with the unlocked extra, so other
        // starts in between are skipped.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.hasExtra(FastServerDialogActivity.EXTRA_UNLOCKED)) {
                result = started;
            }
        }
        // The extra must be true, not only present.
        assertTrue(result.getBooleanExtra(FastServerDialogActivity.EXTRA_UNLOCKED, false));
    }
}
