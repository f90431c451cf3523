/*
 * Fills a server list and a compact row of up to three country shortcuts from the server groups
 * that VpnUtils returns. init wires the RecyclerView to a new ServerListAdapter and records the
 * shortcut view, the empty-state text and the selection listener. refreshServers pushes the
 * current groups into both, with a made-up smart group at the front. release clears those records
 * when the owning screen ends. The adapter rows and the shortcut view report picks to the same
 * listener.
 */
package com.valtavo.express.vpn;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.common.core.VpnUtils;
import cloud.zentetro.common.core.bean.ServerGroup;
import cloud.zentetro.common.country.CountryFlags;
import cloud.zentetro.compat.vpn.ServerSelectListener;

import com.valtavo.express.vpn.widget.CustomGridLayout;

import java.util.List;

/**
 * Holds shared static UI state. refreshServers does nothing until init has run or once that screen
 * is destroyed, and a second init replaces the views and listener for every caller.
 */
public class ServerListHelper {
    private static ServerListAdapter adapter = null;
    private static CountryFlags serverStore = null;
    private static CustomGridLayout countryView = null;
    private static ServerSelectListener listener = null;
    private static TextView emptyText = null;

    public static void init(RecyclerView listView, CustomGridLayout countryView,
            TextView emptyText, Activity activity, ServerSelectListener listener) {
        // Each call builds a new vertical layout manager and adapter and overwrites every static
        // field, so the latest caller owns the state.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        adapter = new ServerListAdapter(activity);
        listView.setAdapter(adapter);
        adapter.setListener(listener);

        serverStore = CountryFlags.getInstance(activity);

        ServerListHelper.countryView = countryView;
        ServerListHelper.listener = listener;
        ServerListHelper.emptyText = emptyText;
    }

    /**
     * Lets go of the views and listener of the list screen that ran init, when it is destroyed.
     */
    public static void release(ServerSelectListener owner) {
        // Only the listener from the latest init may clear the state, so an older screen ending
        // after a newer init leaves the newer views in place; serverStore stays set.
        if (listener != owner) {
            return;
        }
        adapter = null;
        countryView = null;
        listener = null;
        emptyText = null;
    }

    /**
     * 是否存在服务器.
     * 
     * @return true 存在, false 不存在
     */
    public static boolean hasServers(Context context) {
        List<ServerGroup> servers = VpnUtils.getServerGroups(context);
        if (servers == null || servers.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * 刷新服务器.
     */
    public static void refreshServers(Activity context) {
        // Before the list screen has run init there are no views to refresh.
        if (adapter == null) {
            return;
        }
        List<ServerGroup> servers = VpnUtils.getServerGroups(context);
        if (servers == null || servers.size() == 0) {
            // With no groups, the empty text shows and the shortcuts hide, while the adapter keeps
            // its previous list.
            emptyText.setVisibility(View.VISIBLE);
            countryView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            countryView.setVisibility(View.VISIBLE);
            ServerGroup smartGroup = new ServerGroup();
            List<ServerGroup> views = countryView.getVPNServerCountrys();

            if (servers != null && serverStore != null) {
                // The smart group is put at index 0 of the list VpnUtils returned, so it becomes
                // the first adapter row and the fill loop below starts at index 1.
                smartGroup.setName(serverStore.getCountryName("SMART"));
                smartGroup.setCountryCode("SMART");
                smartGroup.setInfo("smart");
                servers.add(0, smartGroup);
            }

            // notify adapter to update data.
            adapter.setServers(servers);

            // If the shortcuts already hold the selected country they are shown unchanged.
            // Otherwise smart goes first, the selected server second, and the rest is filled from
            // servers up to three entries.
            String selectedCountry = VpnUtils.getSelectedCountry(context);

            // check selected country
            if (containsServer(views, selectedCountry)) {
                // selected country is already in the views
                countryView.updateView(views, listener);
                return;
            }

            // insert smart to the first.
            if (views.size() == 0 || !TextUtils.equals(views.get(0).getInfo(), "smart")) {
                // Smart is inserted only when index 0 is not already an entry whose info is
                // "smart".
                views.add(0, smartGroup);
            }

            ServerGroup selected = findMatchingServer(servers, selectedCountry);
            if (selected != null && !views.contains(selected)) {
                // The selected server goes right after smart; no match, or an empty selection,
                // adds nothing.
                views.add(1, selected);
            }

            // Inserting can push the list one past three, and only index 3 is dropped, e.g.
            // [smart, S, A, B] becomes [smart, S, A].
            if (views.size() > 3) {
                // 只保留前三个
                views.remove(3);
                countryView.updateView(views, listener);
                return;
            }

            // start with the first country
            for (int i = 1; i < servers.size() && views.size() < 3; i++) {
                // Servers whose info equals the selected country are skipped, since the selection
                // was handled above; the loop stops at three entries.
                if (!isSameCountry(servers.get(i).getInfo(), selectedCountry)) {
                    views.add(servers.get(i));
                }
                if (views.size() >= 3) {
                    break;
                }
            }
            countryView.updateView(views, listener);
        }

    }

    private static ServerGroup findMatchingServer(List<ServerGroup> servers, String target) {
        for (ServerGroup server : servers) {
            if (isSameCountry(server.getInfo(), target)) {
                return server;
            }
        }
        return null;
    }

    private static boolean containsServer(List<ServerGroup> servers, String target) {
        for (ServerGroup server : servers) {
            if (isSameCountry(server.getInfo(), target)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSameCountry(String info, String target) {
        // An empty target never matches, so an unset selection matches no server; info is compared
        // exactly, case included.
        return !TextUtils.isEmpty(target) && TextUtils.equals(info, target);
    }

}
