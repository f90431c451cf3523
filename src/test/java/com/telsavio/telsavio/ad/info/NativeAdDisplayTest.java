/*
 * Checks that NativeAdDisplay, given a loaded UnifiedNativeAd through setAd, puts exactly one
 * UnifiedNativeAdView into a container when showIn is called with a null listener.
 */
package com.telsavio.telsavio.ad.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import cloud.zentetro.common.app.CommonApplication;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Native banner: a loaded native ad shown in a container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class NativeAdDisplayTest {

    @Test
    public void showInWithoutListenerShowsTheAd() {
        // A bare Activity run through setup gives the container a live context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        NativeAdDisplay display = new NativeAdDisplay();
        display.setAd(new UnifiedNativeAd("native_unit"), "native_unit", "common_admob_native", 1);

        // The null listener is the case under test: showing must work without one.
        display.showIn(activity, container, null);

        assertEquals(1, container.getChildCount());
        // The container holds exactly one child, and that child is a UnifiedNativeAdView.
        assertTrue(container.getChildAt(0) instanceof UnifiedNativeAdView);
    }
}
