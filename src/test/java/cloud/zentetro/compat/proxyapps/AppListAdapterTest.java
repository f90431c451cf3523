/*
 * Checks that AppListAdapter takes each row's tick from the app bound to it and not from the
 * reused view. One holder is bound to the first app and tapped, then rebound to the second app and
 * back again. Each time, its check box must match that app's selection.
 */
package cloud.zentetro.compat.proxyapps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.common.localappinfo.LocalAppInfo;
import cloud.zentetro.compat.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListAdapterTest {

    @Test
    public void aRecycledRowShowsTheTickOfTheAppItIsBoundTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<LocalAppInfo> apps = new ArrayList<>();
        for (String name : new String[]{"Alpha", "Beta"}) {
            LocalAppInfo app = new LocalAppInfo();
            app.appName = name;
            app.selected = false;
            apps.add(app);
        }
        AppListAdapter adapter = new AppListAdapter(activity);
        adapter.setItems(apps);
        // A single holder serves both positions, imitating a RecyclerView that recycles one row
        // view for different apps.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        CheckBox checkBox = holder.itemView.findViewById(R.id.local_app_select);

        adapter.onBindViewHolder(holder, 0);
        // The tap is on the row itself, not the check box, and it selects the app bound at
        // position 0.
        holder.itemView.performClick();
        assertTrue(checkBox.isChecked());

        adapter.onBindViewHolder(holder, 1);
        // Rebinding to Beta must clear the tick that Alpha left on the shared check box.
        assertFalse(checkBox.isChecked());
        adapter.onBindViewHolder(holder, 0);
        // Returning to position 0 must restore the tick, so the selection has to be kept with
        // Alpha rather than on the view.
        assertTrue(checkBox.isChecked());
    }
}
