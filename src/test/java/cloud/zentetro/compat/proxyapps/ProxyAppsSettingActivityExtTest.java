/*
 * Drives ProxyAppsSettingActivityExt over packages installed in Robolectric's package manager.
 * openWithApps installs one package per name and waits for the list to appear. layOut measures and
 * lays out the RecyclerView at a fixed size so its holders exist, and appName reads a row's label.
 * The list has a bypass section (header, selected apps, footer) above a VPN section (header, other
 * apps, footer). Tapping a row moves its app to the other section, and ProxyAppsHelper saves the
 * selected packages. The tests check the saved set, the row order after moves, a drag swap, and a
 * second tap made while the first move waits for its animation.
 */
package cloud.zentetro.compat.proxyapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.proxyapps.dragswipe.DragSwipeCallback;
import cloud.zentetro.core.proxyapps.ProxyAppsHelper;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class ProxyAppsSettingActivityExtTest {

    @Test
    public void tappedAppsMoveToTheBypassSectionAndAreSaved() throws Exception {
        AppInfo.init(1, "1.0.0", "com.atschoolfree.proxy.express.vpn", "gp");
        // An empty saved set means every installed app starts in the VPN section.
        ProxyAppsHelper.saveSelectedApps(new LinkedHashSet<String>());
        RecyclerView list = openWithApps("Alpha", "Beta", "Gamma");
        layOut(list);
        // No app bypasses the VPN yet: bypass header, bypass footer, VPN header, 3 apps, footer.
        assertEquals(7, list.getAdapter().getItemCount());
        // Position 3 is the first app row, after the bypass header (0), the bypass footer (1) and
        // the VPN header (2).
        assertEquals("Alpha", appName(list, 3));

        // The tap moves Alpha into the bypass section. The list becomes bypass header 0, Alpha 1,
        // bypass footer 2, VPN header 3, Beta 4, Gamma 5, footer 6.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Laying out again after the looper runs makes the holders match the new positions, so
        // position 5 is Gamma.
        layOut(list);
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layOut(list);

        // The saved set keeps tap order: Alpha first, then Gamma.
        assertEquals(new LinkedHashSet<>(Arrays.asList("com.example.alpha", "com.example.gamma")),
                ProxyAppsHelper.getSelectedApps());
        // No setEnabled call appears in this test, so selecting apps is what turns the feature on.
        assertTrue(ProxyAppsHelper.isEnabled());
        // After both moves the order is bypass header 0, Alpha 1, Gamma 2, bypass footer 3, VPN
        // header 4, Beta 5.
        assertEquals("Alpha", appName(list, 1));
        assertEquals("Gamma", appName(list, 2));
        assertEquals("Beta", appName(list, 5));

        // A bypass app dragged onto the other swaps places with it.
        new DragSwipeCallback().onMove(list, list.findViewHolderForAdapterPosition(1),
                list.findViewHolderForAdapterPosition(2));
        layOut(list);
        assertEquals("Gamma", appName(list, 1));
        assertEquals("Alpha", appName(list, 2));
    }

    @Test
    public void aSecondTapWhileAMoveWaitsForItsAnimationMovesTheTappedApp() throws Exception {
        AppInfo.init(1, "1.0.0", "com.atschoolfree.proxy.express.vpn", "gp");
        // Alpha is saved and the feature enabled beforehand, so Alpha opens in the bypass section.
        ProxyAppsHelper.saveSelectedApps(new LinkedHashSet<>(Arrays.asList("com.example.alpha")));
        ProxyAppsHelper.setEnabled(true);
        RecyclerView list = openWithApps("Alpha", "Beta", "Delta", "Gamma");
        layOut(list);
        // Bypass header, Alpha, bypass footer, VPN header, Beta, Delta, Gamma, footer; the list is
        // cut above the footer, so Gamma is the last row shown and its move waits for the animation.
        assertEquals("Gamma", appName(list, 6));
        // Setting the height to the footer's top pushes the footer just outside the list. Rows are
        // bypass header 0, Alpha 1, bypass footer 2, VPN header 3, Beta 4, Delta 5, Gamma 6,
        // footer 7.
        layOut(list, list.findViewHolderForAdapterPosition(7).itemView.getTop());

        // Both taps happen before the looper runs: Gamma at 6, then Delta at 5. Position 5 is
        // still Delta because nothing has moved yet.
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Delta is saved after Gamma, so the tap made while Gamma's move was waiting still counts,
        // and for the tapped app.
        assertEquals(new LinkedHashSet<>(Arrays.asList("com.example.alpha", "com.example.gamma", "com.example.delta")),
                ProxyAppsHelper.getSelectedApps());
        layOut(list);
        // Afterwards the order is bypass header 0, Alpha 1, Gamma 2, Delta 3, bypass footer 4, VPN
        // header 5, Beta 6.
        assertEquals("Beta", appName(list, 6));
    }

    /**
     * The loop alternates a 10 ms sleep with running the main looper, up to 300 times (about 3 s),
     * until the list is shown. It returns the list even if it never becomes visible, so a load
     * that never finishes fails the later asserts.
     */
    private static RecyclerView openWithApps(String... names) throws InterruptedException {
        for (String name : names) {
            PackageInfo info = new PackageInfo();
            // "Alpha" gives "com.example.alpha", which is the form the saved-set asserts expect.
            info.packageName = "com.example." + name.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            // nonLocalizedLabel is the label the rows show and the name appName reads back.
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ProxyAppsSettingActivityExt activity = Robolectric.buildActivity(ProxyAppsSettingActivityExt.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.local_app_recyler);
        for (int i = 0; i < 300 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static void layOut(RecyclerView list) {
        // A 2000 px height lets every row these tests build be laid out, so
        // findViewHolderForAdapterPosition finds each one.
        layOut(list, 2000);
    }

    private static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
        // Running the looper after layout lets posted adapter and animation work finish before
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String appName(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Label ids are chosen by position: 0 to 2 read the bypass label and 3 on read the VPN
        // label. This matches every list these tests build, where bypass apps sit only at
        // positions 1 and 2.
        TextView name = item.findViewById(position <= 2 ? R.id.tv_disallow_proxy_app : R.id.tv_allow_proxy_app);
        return name.getText().toString();
    }
}
