/*
 * Robolectric tests of the top and bottom detection in OnRcvScrollListener. An anonymous subclass
 * records each callback as "top" or "bottom" in a shared list. Each test drives the listener's
 * scroll methods against a real RecyclerView and compares that list's string form with the calls
 * it expects.
 */
package com.valtavo.express.vpn;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cloud.zentetro.common.core.bean.ServerGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnRcvScrollListenerTest {

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> calls = new ArrayList<>();
    private final OnRcvScrollListener listener = new OnRcvScrollListener() {
        @Override
        public void onScrolledToTop() {
            calls.add("top");
        }

        @Override
        public void onScrolledToBottom() {
            calls.add("bottom");
        }
    };

    @Test
    public void anEmptyListComingToRestIsNeitherAtTheTopNorAtTheBottom() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new ServerListAdapter(context));

        // This list is never measured or laid out, and its adapter was given no servers, so a
        // switch to idle must report neither edge.
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("[]", calls.toString());
    }

    @Test
    public void aTwoColumnGridComingToRestAtItsTopIsAtTheTop() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        // A vertical staggered grid with two columns, unlike the linear layout of the first test.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ServerListAdapter adapter = new ServerListAdapter(context);
        List<ServerGroup> groups = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            ServerGroup group = new ServerGroup();
            group.setCountryCode("US");
            group.setInfo("US" + i);
            groups.add(group);
        }
        adapter.setServers(groups);
        list.setAdapter(adapter);
        // Measuring and laying out at 320 by 400 pixels makes the RecyclerView create and place
        // child views, so the listener has positions to inspect.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);

        // The scroll with zero deltas comes before the switch to idle, the order a real scroll
        // delivers them in; only "top" may then be recorded.
        listener.onScrolled(list, 0, 0);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("[top]", calls.toString());
    }
}
