/*
 * Checks that CustomRewardedLoader.show starts CustomRewardedAdActivity for a custom ad config.
 * The screen must report shown, reward and closed to the AdCallback in that order, and the host
 * must log the show and click events. The host is a dynamic proxy that keeps only event names. The
 * test steps the activity lifecycle by hand so the close countdown is seen before it ticks, then
 * polls the main looper in real time until close is enabled.
 */
package com.free.iab.vip.ad.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cloud.zentetro.common.app.CommonApplication;

import com.free.iab.vip.R;
import com.free.iab.vip.ad.AdCallback;
import com.free.iab.vip.ad.bean.AdAction;
import com.free.iab.vip.ad.bean.CustomAdCfg;
import com.free.iab.vip.ad.custom.activity.CustomRewardedAdActivity;
import com.free.iab.vip.host.AppHost;
import com.free.iab.vip.host.HostManager;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The VIP custom ad screens: the rewarded custom ad shows its config, opens its action
 * URL, can be closed only after the countdown, and then earns the reward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class CustomRewardedLoaderTest {

    @Test
    public void customRewardedAdShowsClosesAfterCountdownAndRewards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new CopyOnWriteArrayList<>();
        // Each host method returns null; only the two-argument logEvent is recorded, by its event
        // name.
        HostManager.setHost((AppHost) Proxy.newProxyInstance(AppHost.class.getClassLoader(), new Class<?>[]{AppHost.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("logEvent") && args.length == 2) {
                        events.add((String) args[0]);
                    }
                    return null;
                }));
        AdAction action = new AdAction();
        // With this action, clicking the action button starts an activity whose data is the detail
        // URL, as asserted after the click.
        action.setType(2);
        action.setDetail("https://example.com/offer");
        CustomAdCfg cfg = new CustomAdCfg();
        cfg.setSid("vad_1");
        cfg.setTitle("Sample App");
        cfg.setContent("A Better VPN");
        cfg.setActionBtn("Open");
        cfg.setAction(action);
        List<String> calls = new CopyOnWriteArrayList<>();
        AdCallback callback = new AdCallback() {
            public void onAdShown() {
                calls.add("shown");
            }

            public void onRewardEarned(@NonNull RewardItem rewardItem) {
                calls.add("reward");
            }

            public void onAdClosed() {
                calls.add("closed");
            }
        };

        new CustomRewardedLoader(app, cfg).show(callback);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Started but the main looper not yet run: the countdown (real time) has not ticked.
        ActivityController<CustomRewardedAdActivity> controller = Robolectric.buildActivity(CustomRewardedAdActivity.class, intent).create().start();
        CustomRewardedAdActivity activity = controller.get();
        TextView close = activity.findViewById(R.id.vip_custom_ad_close);
        assertEquals("Sample App", ((TextView) activity.findViewById(R.id.vip_custom_ad_title)).getText().toString());
        // Close starts as a disabled 3, before the countdown has run.
        assertEquals("3", close.getText().toString());
        assertFalse(close.isEnabled());
        controller.resume().visible();

        activity.findViewById(R.id.vip_custom_ad_action).performClick();
        assertEquals("https://example.com/offer", shadowOf(app).getNextStartedActivity().getDataString());
        // Up to 10 s of real time, sleeping 50 ms and idling the main looper each turn, until the
        // countdown enables close.
        long end = System.currentTimeMillis() + 10000;
        while (!close.isEnabled()) {
            if (System.currentTimeMillis() > end) {
                fail("close never enabled");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Closing after the countdown; destroy ends the lifecycle before the callback order is
        // checked.
        close.performClick();
        controller.pause().stop().destroy();

        // The reward comes before closed, and the host saw one show event and then one click
        // event.
        assertEquals(Arrays.asList("shown", "reward", "closed"), calls);
        assertEquals(Arrays.asList("c_e_vad_show_custom", "c_e_vad_click_custom"), events);
    }
}
