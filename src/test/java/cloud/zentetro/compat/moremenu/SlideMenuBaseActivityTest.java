/*
 * Robolectric test of SlideMenuBaseActivity with menu style TYPE1. The test finds the menu button
 * among the toolbar's children, taps it, and advances the main looper by a second so the opening
 * animation finishes. It then expects the front view to be shown and the content root to be
 * shifted right. Next it checks that the fourth menu row is the proxy-filter row and that tapping
 * it starts ProxyAppsSettingActivityExt. Finally it taps the front view to close the menu and
 * expects both changes undone.
 */
package cloud.zentetro.compat.moremenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.SlideMenuConfig;
import cloud.zentetro.compat.proxyapps.ProxyAppsSettingActivityExt;

import com.balysv.materialripple.MaterialRippleLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class SlideMenuBaseActivityTest {

    @Test
    public void menuButtonOpensTheMenuAndItsItemsWork() {
        // AppInfo and the menu style are static settings that the activity reads when it is built,
        // so they are set before buildActivity.
        AppInfo.init(1, "1.0.0", "com.atschoolfree.proxy.express.vpn", "gp");
        SlideMenuConfig.setMenuStyle(R.color.green, R.color.white, R.color.materialBlue,
                R.color.transparent_white, R.color.white, SlideMenuType.TYPE1);
        SlideMenuBaseActivity activity = Robolectric.buildActivity(SlideMenuBaseActivity.class).setup().get();
        View front = activity.findViewById(R.id.slide_menu_view_front);
        // The front view stays hidden while the menu is closed; opening the menu shows it, and a
        // tap on it closes the menu again.
        assertEquals(View.GONE, front.getVisibility());

        Toolbar toolbar = activity.getToolbar();
        ImageButton menuButton = null;
        // The loop keeps the last ImageButton child it finds. If the toolbar has none, menuButton
        // stays null and the click below throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                menuButton = (ImageButton) toolbar.getChildAt(i);
            }
        }
        menuButton.performClick();
        // idleFor moves the paused main looper's clock forward one second, so the animation steps
        // posted by the click all run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, front.getVisibility());
        // A left edge greater than zero means the content root has slid right to uncover the menu.
        assertTrue(activity.findViewById(R.id.common_root_view).getLeft() > 0);

        // TYPE1 uses the type-0 list: rate, feedback, share, proxy apps, privacy, FAQ, GDPR.
        ViewGroup items = activity.findViewById(R.id.slide_menu_items_layout);
        assertEquals(7, items.getChildCount());
        // Index 3 is the fourth entry, which is proxy apps in the order listed above.
        View proxyItem = items.getChildAt(3);
        assertEquals(activity.getString(R.string.proxy_filter_str),
                ((TextView) proxyItem.findViewById(R.id.more_item_title_str_tv)).getText().toString());
        ((MaterialRippleLayout) proxyItem.findViewById(R.id.more_item_main_layout)).getChildView().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyAppsSettingActivityExt.class.getName(), started.getComponent().getClassName());

        front.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, front.getVisibility());
        // Closing the menu returns the content root to a left edge of 0.
        assertEquals(0, activity.findViewById(R.id.common_root_view).getLeft());
    }
}
