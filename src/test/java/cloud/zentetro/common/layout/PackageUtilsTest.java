/*
 * Checks PackageUtils against the test manifest: the version code it reports, and whether a
 * package is installed, which holds for the app's own package and fails for an unknown name. A
 * plain Application is used, so none of CommonApplication's startup runs.
 */
package cloud.zentetro.common.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageUtilsTest {

    @Test
    public void readsTheManifestVersionAndKnowsItsOwnPackage() {
        Context context = RuntimeEnvironment.getApplication();
        // 12500 must match the version code in the manifest used by the test build.
        assertEquals(12500, PackageUtils.getVersionCode(context));
        // The only package known to Robolectric's package manager here is the app under test, so
        // its own name is the one case that returns true.
        assertTrue(PackageUtils.isPackageInstalled(context, "com.atschoolfree.proxy.express.vpn"));
        assertFalse(PackageUtils.isPackageInstalled(context, "no.such.pkg"));
    }
}
