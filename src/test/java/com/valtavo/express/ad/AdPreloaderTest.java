package com.valtavo.express.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;

import cloud.zentetro.common.app.CommonApplication;

import com.telsavio.telsavio.AdTestEnv;
import com.telsavio.telsavio.config.PrefKeys;
import com.telsavio.telsavio.config.Prefs;

import localserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Interstitial: the connection report's close calls AdPreloader.preload, which loads the
 * main family and, once an ad is cached, shows the first by order (the AdMob interstitial).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class AdPreloaderTest {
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
    public void preloadLoadsThenShowsTheMainInterstitial() throws Exception {
        // The volume starts at a known 3, so the close can be recognised by the volume being 3
        // again.
        AudioManager audio = (AudioManager) context.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

        // Loads the main family and shows the first ad by order once one is cached.
        AdPreloader.preload(context);
        // Shown (its source's show time is recorded), then closed (the volume is back).
        AdTestEnv.await(() -> Prefs.getLong(PrefKeys.AD_LOAD_TIME_PREFIX + "cot_adb_i", 0) > 0
                && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3);
        // Not the house interstitial, which comes later in order.
        assertEquals(0, Prefs.getLong(PrefKeys.AD_LOAD_TIME_PREFIX + "cot_telsavio_i", 0));
        // The AdMob interstitial starts no activity of the app. The house interstitial would have
        // opened its own screen here.
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
