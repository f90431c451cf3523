/*
 * Tests AppIntegrityChecker against the package name given to AppInfo. When that name equals the
 * running package, check shows no dialog. When the names differ, check shows an alert; its
 * positive button opens the store page of the configured package and finishes the activity.
 */
package cloud.zentetro.compat.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.app.CommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class AppIntegrityCheckerTest {

    @Test
    public void aCopyUnderAnotherPackageIsSentToTheOriginalAndClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo.init(1, "1.0.0", activity.getPackageName(), "gp");
        new AppIntegrityChecker(activity).check();
        // ShadowAlertDialog keeps the latest dialog shown, so null here means check showed nothing
        // for a matching package.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AppInfo.init(1, "1.0.0", "com.original.vpn", "gp");
        new AppIntegrityChecker(activity).check();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work that the button click posted to the main looper before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The id in the store URI is the package given to AppInfo.init, not the running package.
        assertEquals("https://play.google.com/store/apps/details?id=com.original.vpn", store.getDataString());
        assertTrue(activity.isFinishing());
    }
}
