/*
 * Robolectric tests of ServerListActivity as HomeActivity opens it, backed by a local ApiServer.
 * setUp points the HTTP and HTTPS proxy properties at the server's two ports, and it clears the
 * cached singletons so each test builds them around its own application. Each test sets
 * homeController, which tearDown then takes down before stopping the server. The tests wait for
 * HiManager's cached config before they check views, because the lists are built from that fetched
 * server config.
 */
package com.valtavo.express.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.common.core.VpnUtils;
import cloud.zentetro.common.core.bean.ServerGroup;
import cloud.zentetro.common.core.bean.VPNServer;
import cloud.zentetro.common.core.hi.HiManager;
import cloud.zentetro.common.country.CountryFlags;
import cloud.zentetro.common.events.model.Events;
import cloud.zentetro.common.repository.Repository;
import cloud.zentetro.core.CoreServiceConnector;
import cloud.zentetro.core.livedata.StateRepository;

import com.atschoolfree.proxy.express.vpn.R;
import com.valtavo.express.home.HomeActivity;
import com.valtavo.express.vpn.widget.CustomGridLayout;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The server list as the home screen's country row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListActivityTest {

    private ApiServer server;
    private Application app;
    /**
     * Every test must assign this, because tearDown calls pause, stop and destroy on it without a
     * null check.
     */
    private ActivityController<HomeActivity> homeController;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // Plain HTTP goes through port() and HTTPS through tlsPort(), so each kind of request
        // reaches the matching listener of the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        app = RuntimeEnvironment.getApplication();
        // A new process: no singleton keeps an earlier test's application.
        for (Class<?> type : new Class<?>[]{HiManager.class, Repository.class, CoreServiceConnector.class, StateRepository.class, CountryFlags.class}) {
            // Each class listed must declare a static field named instance, or getDeclaredField
            // throws and setUp fails.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The AndroidViewModelFactory singleton holds an application, so clearing it makes the
        // next factory wrap this test's application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @After
    public void tearDown() {
        // Called in lifecycle order, so the home activity's pause and stop handlers run before
        // destroy.
        homeController.pause().stop().destroy();
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * The loop checks the condition for up to 10 seconds. Each round advances the main looper's
     * clock by 100 ms, running any tasks due, then sleeps 20 ms of real time so background threads
     * can progress. On timeout it returns without failing, so the caller's next assertion reports
     * it.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void pickingAGroupSavesItAndTheHomeScreenShowsIt() throws Exception {
        // Starting HomeActivity with the launcher intent makes it start as it would from the home
        // screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        homeController = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        HomeActivity home = homeController.get();
        waitFor(() -> HiManager.getInstance(app).readCachedConfig() != null);

        home.findViewById(R.id.rl_country_layout).performClick();
        // Robolectric only records the intent that the home screen started, so the test builds
        // ServerListActivity from it itself.
        Intent open = shadowOf(home).getNextStartedActivity();
        ServerListActivity list = Robolectric.buildActivity(ServerListActivity.class, open).setup().get();
        RecyclerView recycler = list.findViewById(R.id.server_list_recycler);
        // Without a measure and layout no view holders are bound, and
        // findViewHolderForAdapterPosition would return null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 1280);

        // SMART first, then the four groups of the server config, each with its flag.
        assertEquals(5, recycler.getAdapter().getItemCount());
        // Position 2 is the second config group, since SMART takes position 0.
        ServerListAdapter.ServerViewHolder germany = (ServerListAdapter.ServerViewHolder) recycler.findViewHolderForAdapterPosition(2);
        assertEquals("Germany", germany.titleText.getText().toString());
        assertEquals(View.VISIBLE, germany.flagImage.getVisibility());
        // The recommended row: SMART, then the first servers.
        CustomGridLayout grid = list.findViewById(R.id.server_list_grid);
        // Cells sit at even child indices, with dividers at the odd ones as CustomGridLayoutTest
        // checks, so child 2 is the second cell.
        assertEquals("smart", ((ServerGroup) grid.getChildAt(0).getTag()).getInfo());
        assertEquals("US", ((ServerGroup) grid.getChildAt(2).getTag()).getInfo());

        // Clicking a group closes the list, and the home screen updates later, hence the wait that
        // follows.
        germany.rippleLayout.getChildView().performClick();
        assertTrue(list.isFinishing());
        TextView country = home.findViewById(R.id.tv_country);
        waitFor(() -> "Germany".equals(country.getText().toString()));
        assertEquals("Germany", country.getText().toString());

        // The next connect takes its servers from the picked group only.
        List<VPNServer> servers = VpnUtils.getServers(app);
        assertFalse(servers.isEmpty());
        // Every server must carry the picked group's remark, not just the first one.
        for (VPNServer vpnServer : servers) {
            assertEquals("DE", vpnServer.getRemark());
        }
    }

    /** The list opened before the server list has been fetched, then the fetch answers. */
    @Test
    public void serversArrivingAfterAnEmptyListShowTheRecommendedRow() throws Exception {
        // Built before any HomeActivity exists, so no config has been fetched and the list shows
        // its empty state.
        ServerListActivity list = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        TextView empty = list.findViewById(R.id.server_list_empty);
        CustomGridLayout grid = list.findViewById(R.id.server_list_grid);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        homeController = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        waitFor(() -> HiManager.getInstance(app).readCachedConfig() != null);
        // Runs the main-thread tasks that the fetch posted, so the list's views are updated before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void aConfigUpdateKeepsThreeRecommendedGroupsAndAClosedListIsLetGo() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        homeController = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        HomeActivity home = homeController.get();
        waitFor(() -> HiManager.getInstance(app).readCachedConfig() != null);
        home.findViewById(R.id.rl_country_layout).performClick();
        ActivityController<ServerListActivity> listController =
                Robolectric.buildActivity(ServerListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        CustomGridLayout grid = listController.get().findViewById(R.id.server_list_grid);
        assertEquals(3, grid.getVPNServerCountrys().size());

        // A later fetch of the server list refreshes the open list.
        EventBus.getDefault().post(new Events.HiConfigUpdatedEvent());
        // After the update event the grid still holds exactly three groups.
        assertEquals(3, grid.getVPNServerCountrys().size());

        listController.pause().stop().destroy();
        // field.get(null) only works for static fields; each named field of ServerListHelper must
        // be released once the list is destroyed.
        for (String name : new String[]{"adapter", "countryView", "listener", "emptyText"}) {
            Field field = ServerListHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            assertNull(name, field.get(null));
        }
        // Posting again after the list is gone must not throw, and the test relies on that alone.
        EventBus.getDefault().post(new Events.HiConfigUpdatedEvent());
    }
}
