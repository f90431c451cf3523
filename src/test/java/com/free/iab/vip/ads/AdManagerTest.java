/*
 * Checks that AdManager.getInstance builds a manager while no host is set, and that showing the
 * connected ad and loading the native ad then do not throw.
 */
package com.free.iab.vip.ads;

import android.app.Application;

import cloud.zentetro.common.app.CommonApplication;

import com.free.iab.vip.host.HostManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class AdManagerTest {

    /** Created before a host is handed in, the manager logs the init error and runs without ads. */
    @Test
    public void createdWithoutHostRunsWithoutAds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostManager.setHost(null);
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the cached singleton so getInstance builds a new manager while the host is null.
        instance.set(null, null);

        AdManager manager = AdManager.getInstance(app);
        // No assertions: the test passes as long as these calls return.
        manager.showConnectedAd();
        manager.loadCommonNativeAd();
    }
}
