/*
 * Robolectric tests of CustomGridLayout's row of three group cells at child indices 0, 2 and 4,
 * with dividers at 1 and 3. One test lays the row out and checks that the dividers get a width.
 * The other calls updateView with three groups, then one, then three again, and checks which cells
 * show and what they hold.
 */
package com.valtavo.express.vpn.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cloud.zentetro.common.core.bean.ServerGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recommended row of the server list: three cells with thin dividers between them.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomGridLayoutTest {

    @Test
    public void theDividersBetweenTheCellsShow() {
        CustomGridLayout row = new CustomGridLayout(RuntimeEnvironment.getApplication());
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(88, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 320, 88);
        // After a 320 by 88 layout, both dividers must have a nonzero width.
        assertTrue(row.getChildAt(1).getWidth() > 0);
        assertTrue(row.getChildAt(3).getWidth() > 0);
    }

    @Test
    public void fewerGroupsLeaveNoEarlierGroupInTheRow() {
        CustomGridLayout row = new CustomGridLayout(RuntimeEnvironment.getApplication());
        row.updateView(groups("US", "DE", "FR"), null);
        // Going from three groups to one must hide the second and third cells rather than leave
        // US-era DE and FR in them.
        row.updateView(groups("JP"), null);
        assertEquals(View.VISIBLE, row.getChildAt(0).getVisibility());
        // Unused cells become INVISIBLE, not GONE, so they still keep their place in the row.
        assertEquals(View.INVISIBLE, row.getChildAt(2).getVisibility());
        assertEquals(View.INVISIBLE, row.getChildAt(4).getVisibility());

        // Refilling shows the third cell again, and its tag is the new group, FR.
        row.updateView(groups("US", "DE", "FR"), null);
        assertEquals(View.VISIBLE, row.getChildAt(4).getVisibility());
        assertEquals("FR", ((ServerGroup) row.getChildAt(4).getTag()).getInfo());
    }

    /**
     * Info is set to the code, so tag checks can compare getInfo with the code that was passed in.
     */
    private static List<ServerGroup> groups(String... codes) {
        List<ServerGroup> groups = new ArrayList<>();
        for (String code : codes) {
            ServerGroup group = new ServerGroup();
            group.setCountryCode(code);
            group.setInfo(code);
            groups.add(group);
        }
        return groups;
    }
}
