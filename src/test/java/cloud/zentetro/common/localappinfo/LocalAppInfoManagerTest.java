/*
 * Checks that LocalAppInfoManager's background load restores the saved set of chosen packages only
 * once it can take the class lock. A serialized SelectedAppsPackageName is written to the app data
 * directory, and a listener counts down when the apps are loaded. The test holds the
 * LocalAppInfoManager class lock while loading starts, so it can see the set still empty.
 */
package cloud.zentetro.common.localappinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cloud.zentetro.common.app.CommonApplication;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class LocalAppInfoManagerTest {

    @Test
    public void theSavedChoiceWaitsWhileTheAppsAreBeingRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SelectedAppsPackageName saved = new SelectedAppsPackageName();
        // One chosen package, mapped to 1, is enough to tell a restored set from an empty one.
        saved.mAppsPack = new HashMap<>(Collections.singletonMap("com.example.chosen", 1));
        // The manager reads this file name; any other name would leave the set empty and fail the
        // last assertion.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                context.getApplicationInfo().dataDir + "/local_info_ver_1.conf"))) {
            out.writeObject(saved);
        }
        final CountDownLatch loaded = new CountDownLatch(1);
        LocalAppInfoManager.registerListener(new AppListListener() {
            @Override
            public void onAppsLoaded(List<LocalAppInfo> apps) {
                loaded.countDown();
            }
        });
        try {
            // As loadSelectedApps holds the lock while it walks the selected packages.
            synchronized (LocalAppInfoManager.class) {
                LocalAppInfoManager.loadInBackground();
                // Half a second gives the background thread time to reach the lock and block on
                // it.
                Thread.sleep(500);
                assertTrue(LocalAppInfoManager.selectedPackages.isEmpty());
            }
            // Once the lock is released the load must finish and call the listener; five seconds
            // bounds the wait.
            assertTrue(loaded.await(5, TimeUnit.SECONDS));
            assertEquals(saved.mAppsPack, LocalAppInfoManager.selectedPackages);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the listener attached
            // for other tests.
            LocalAppInfoManager.unregisterListener();
        }
    }
}
