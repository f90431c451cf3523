/*
 * Tests the helper that puts a native ad into a container view. setUp starts the local server,
 * installs the cloud config and makes a new container. The tests check that the container stays
 * hidden until an ad is cached and then shows the first house native; that a destroyed screen's
 * container is not filled; that repeated reports stop at the house natives' click and show caps;
 * and that installed house apps keep the container hidden. houseNativeOnly narrows the native list
 * to one source, and title reads the title view of the ad shown.
 */
package com.valtavo.express.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cloud.zentetro.common.app.CommonApplication;

import com.telsavio.telsavio.AdTestEnv;
import com.telsavio.telsavio.R;
import com.telsavio.telsavio.adconfig.AdConfig;
import com.telsavio.telsavio.ad.manager.NativeAdManager;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.config.ConfigHolder;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Native ad: the connection report hands its ad container to BannerAdHelper.showBanner, which
 * shows a cached native ad in it, or hides it until one is cached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class BannerAdHelperTest {
    private ApiServer server;
    private Application context;
    private AdConfig adConfig;
    /**
     * Made with the application context; only the closed-screen test attaches it to an activity.
     */
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = AdTestEnv.startServer();
        context = RuntimeEnvironment.getApplication();
        adConfig = AdTestEnv.installCloudConfig(context);
        container = new FrameLayout(context);
    }

    @After
    public void tearDown() {
        AdTestEnv.stopServer(server);
    }

    @Test
    public void nativeAdIsShownInTheContainerOnceCached() throws Exception {
        BannerAdHelper.showBanner(context, container);
        // Hidden as soon as showBanner returns, before anything is cached.
        assertEquals(View.GONE, container.getVisibility());

        AdTestEnv.await(() -> container.getVisibility() == View.VISIBLE);
        // The house native (first by order) from the cloud config, in the container.
        assertEquals("Phone Cleaner", title());
    }

    /** A report screen closed before its ad is cached: the ad waits for the next screen. */
    @Test
    public void aClosedScreenIsNotGivenTheAdCachedLater() throws Exception {
        ActivityController<Activity> report = Robolectric.buildActivity(Activity.class).setup();
        // The container becomes the report activity's content, so it belongs to a screen that is
        // then destroyed.
        report.get().setContentView(container);
        BannerAdHelper.showBanner(context, container);
        report.pause().stop().destroy();

        // Ends once the container has a child or the native manager holds a cached ad; the second
        // case means the ad arrived after the screen was gone.
        AdTestEnv.await(() -> container.getChildCount() > 0 || NativeAdManager.getInstance().hasCachedAd(context));
        // No child: the ad cached after the destroy was not put into the closed screen's
        // container.
        assertEquals(0, container.getChildCount());
    }

    /** House natives stop at their click cap (Phone Cleaner) and their show cap (VPN Plus, 2). */
    @Test
    public void houseNativesStayWithinTheirCaps() throws Exception {
        // From here on only source 400001 is configured; its ads carry the titles Phone Cleaner
        // and VPN Plus in the assertions below.
        houseNativeOnly();
        List<String> shown = new ArrayList<>();
        for (int report = 0; report < 6; report++) {
            Thread.sleep(600); // past the managers' 500 ms load throttle
            // Emptied each round, so any child found after showBanner comes from this round.
            container.removeAllViews();
            BannerAdHelper.showBanner(context, container);
            AdTestEnv.await(() -> true);
            if (container.getChildCount() > 0) {
                shown.add(title());
                if (title().equals("Phone Cleaner")) {
                    // The click opens a store intent and counts toward Phone Cleaner's click cap.
                    container.getChildAt(0).performClick();
                    Intent store = shadowOf(context).getNextStartedActivity();
                    assertEquals("market://details?id=com.example.house.cleaner&referrer=utm_source%3Dcom.atschoolfree.proxy.express.vpn_native",
                            store.getDataString());
                }
            }
        }
        // Six reports give only these two titles, in this order; the other four leave the
        // container with no child.
        assertEquals("[Phone Cleaner, VPN Plus]", shown.toString());
        // After the last report without an ad, the container is hidden again.
        assertEquals(View.GONE, container.getVisibility());
    }

    /** A house native whose app is already installed does not load; the container stays hidden. */
    @Test
    public void failedLoadLeavesTheContainerHidden() throws Exception {
        houseNativeOnly();
        // Both house packages are installed, so neither house native can load.
        for (String pkg : new String[]{"com.example.house.cleaner", "com.example.house.vpnplus"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        // Two reports, each more than 500 ms apart, so a second load attempt is checked as well.
        for (int report = 0; report < 2; report++) {
            Thread.sleep(600);
            BannerAdHelper.showBanner(context, container);
            AdTestEnv.await(() -> true);
            assertEquals(View.GONE, container.getVisibility());
            assertEquals(0, container.getChildCount());
        }
    }

    private void houseNativeOnly() {
        ArrayList<AdSource> house = new ArrayList<>();
        for (AdSource source : adConfig.getNativeSources()) {
            // 400001 is the only native source kept; all others are dropped from the list.
            if (source.getId() == 400001) {
                house.add(source);
            }
        }
        // The list is replaced on adConfig itself, so setConfig installs the config again after
        // the change.
        adConfig.setNativeAdCloud(house);
        ConfigHolder.setConfig(adConfig);
    }

    private String title() {
        // Called only after the container shows an ad, since findViewById returns null when no ad
        // layout is inside.
        TextView title = container.findViewById(R.id.txt_content_ad_title);
        return title.getText().toString();
    }
}
