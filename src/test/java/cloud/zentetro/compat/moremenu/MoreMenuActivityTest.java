/*
 * Robolectric tests of MoreMenuActivity. openMoreMenu sets the static brand, app info and menu
 * style, then builds the activity, and each test reads the views it lays out. The first test
 * checks the title, the app name, the version line and seven menu rows, and that tapping the
 * second row starts a mail intent to the configured support address. The second test replaces the
 * consent library's EEA check with one that answers false. It then expects six rows, with the
 * fifth row keeping its divider and the sixth hiding it.
 */
package cloud.zentetro.compat.moremenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.SlideMenuConfig;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.ads.consent.ConsentInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class MoreMenuActivityTest {

    @Test
    public void showsTheAppAndItsMenuWhoseFeedbackItemWritesAMail() {
        MoreMenuActivity activity = openMoreMenu();

        assertEquals("More", activity.getTitle().toString());
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.more_app_name_tv)).getText().toString());
        // The expected text ends with the version name that openMoreMenu passes to AppInfo.init,
        // so a change to either one must be made in both places.
        assertEquals("RELEASE 1.0.0", ((TextView) activity.findViewById(R.id.more_version_tv)).getText().toString());
        ViewGroup menu = activity.findViewById(R.id.more_menu_main_layout);
        // Seven rows come from the consent check as the library answers it. The second test shows
        // that an answer of "outside the EEA" drops one row.
        assertEquals(7, menu.getChildCount());

        ((MaterialRippleLayout) menu.getChildAt(1).findViewById(R.id.more_item_main_layout)).getChildView().performClick();
        // Robolectric records the started intent without launching anything, so the test can read
        // its action and mail URI directly.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
    }

    @Test
    @Config(shadows = MoreMenuActivityTest.ShadowOutsideEea.class, instrumentedPackages = "com.google.ads.consent")
    public void outsideTheEeaTheLastShownItemHasNoDivider() {
        MoreMenuActivity activity = openMoreMenu();

        ViewGroup menu = activity.findViewById(R.id.more_menu_main_layout);
        assertEquals(6, menu.getChildCount());
        // Indices 4 and 5 are the last two of the six rows, so only the final row drops its
        // divider.
        assertEquals(View.VISIBLE, menu.getChildAt(4).findViewById(R.id.more_item_divider).getVisibility());
        assertEquals(View.GONE, menu.getChildAt(5).findViewById(R.id.more_item_divider).getVisibility());
    }

    /**
     * The activity reads this static configuration, so it must be set before buildActivity; setup
     * then drives the activity through create, start and resume. The support address given here is
     * the one the feedback row's mailto URI must carry.
     */
    private static MoreMenuActivity openMoreMenu() {
        BrandConfig.setBrand(R.mipmap.ic_fast, R.string.app_name, -1, R.color.black, -1,
                "support@mail.example", null, null);
        AppInfo.init(1, "1.0.0", "com.atschoolfree.proxy.express.vpn", "gp");
        SlideMenuConfig.setMenuStyle(R.color.black, R.color.black, R.color.white,
                R.drawable.menu_header_bg, R.color.white, SlideMenuType.TYPE0);
        return Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
    }

    @Implements(ConsentInformation.class)
    public static class ShadowOutsideEea {
        @Implementation
        public boolean isRequestLocationInEeaOrUnknown() {
            return false;
        }
    }
}
