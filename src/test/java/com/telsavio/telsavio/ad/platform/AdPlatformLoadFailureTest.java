/*
 * Shadows answerLoad of StandInAds so that every request fails. The test then loads once each
 * through the AdMob interstitial, AdMob native and Adx interstitial platform classes, all with one
 * recording cache listener. After the main looper is idled, the listener must hold one failure per
 * platform.
 */
package com.telsavio.telsavio.ad.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cloud.zentetro.common.app.CommonApplication;

import com.google.android.gms.ads.StandInAds;
import com.telsavio.telsavio.AdTestEnv;
import com.telsavio.telsavio.ad.platform.admob.interstitial.CommonAdMobInterstitial;
import com.telsavio.telsavio.ad.platform.admob.nativead.CommonAdMobNative;
import com.telsavio.telsavio.ad.platform.adx.interstitial.CommonAdxInterstitial;
import com.telsavio.telsavio.listener.AdCacheListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** An AdMob or Ad Manager request that comes back with no fill is reported to the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class, instrumentedPackages = "com.google.android.gms.ads",
        shadows = AdPlatformLoadFailureTest.NoFillAds.class)
public class AdPlatformLoadFailureTest {

    /** The ad network answers every request with no fill. */
    @Implements(StandInAds.class)
    public static class NoFillAds {
        @Implementation
        public static void answerLoad(String adUnitId, Runnable loaded, StandInAds.AdListenerCall failed) {
            // Delivered through StandInAds.post; the test idles the main looper before checking,
            // so the posted failures have run by then.
            StandInAds.post(() -> failed.onFailed(3)); // AdMob's no-fill code
        }
    }

    @Test
    public void noFillIsReportedByEachPlatform() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        AdCacheListener listener = AdTestEnv.recordingCacheListener(calls);
        CommonAdxInterstitial adx = new CommonAdxInterstitial();
        // Only the Adx platform is given an ad unit id; the other two are loaded as constructed.
        adx.setAdUnitId("/6499/example/interstitial");

        new CommonAdMobInterstitial().doLoad(context, listener);
        new CommonAdMobNative().doLoad(context, listener);
        adx.doLoad(context, listener);
        shadowOf(Looper.getMainLooper()).idle();

        // Three entries, one per doLoad, and no success, since the shadow only reports failure.
        assertEquals("[failed, failed, failed]", calls.toString());
    }
}
