package cloud.zentetro.common.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cloud.zentetro.common.core.bean.ServerGroup;
import cloud.zentetro.common.core.bean.VPNServer;
import cloud.zentetro.common.core.hi.HiManager;
import cloud.zentetro.common.core.hi.model.ServerResponse;
import cloud.zentetro.common.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * VPN helpers. The server list comes from the cached server config (HiManager).
 */
public class VpnUtils {

    public static final int PRIMARY_ROUTE_TYPE = 0;

    /**
     * The info of the server group the user picked ("smart" for the SMART entry).
     */
    private static final String KEY_SELECTED_INFO = "key_vpn_selected_info";

    /**
     * The servers of the selected group; with nothing or SMART selected, the servers of every
     * group. Null when there is no cached config.
     */
    public static List<VPNServer> getServers(Context context) {
        HiManager manager = HiManager.getInstance(context);
        ServerResponse response = manager == null ? null : manager.readCachedConfig();
        if (response == null || response.getGroups() == null) {
            return null;
        }
        String selected = getEliteType(context);
        boolean all = TextUtils.isEmpty(selected) || TextUtils.equals("smart", selected);
        List<VPNServer> servers = new ArrayList<>();
        for (ServerGroup group : response.getGroups()) {
            // Groups with a null server list are skipped; the order follows the config, e.g.
            // groups of 2 and 3 servers give 5 with no selection.
            if (group.getServerList() != null && (all || TextUtils.equals(selected, group.getInfo()))) {
                servers.addAll(group.getServerList());
            }
        }
        // Empty, not null, when the selection names no group in the config.
        return servers;
    }

    /**
     * The servers of the best (lowest) kind in the list.
     */
    public static Collection<VPNServer> filterSmartServers(List<VPNServer> servers) {
        // An empty list leaves best at MAX_VALUE and gives an empty result; a null list throws.
        int best = Integer.MAX_VALUE;
        for (VPNServer server : servers) {
            // E.g. kinds 2, 0, 1, 0 give best 0 and the two servers of kind 0.
            best = Math.min(best, server.getKind());
        }
        List<VPNServer> results = new ArrayList<>();
        for (VPNServer server : servers) {
            if (server.getKind() == best) {
                results.add(server);
            }
        }
        return results;
    }

    /**
     * Whether every server may be used. The VIP state lives in the VIP library, which this library
     * does not see, so every user gets the free servers only.
     */
    public static boolean allowAllServers(Context context) {
        return false;
    }

    /**
     * Whether the user has the free servers only (the VIP library's launch checks it).
     */
    public static boolean isFree(Context context) {
        return !allowAllServers(context);
    }

    /**
     * The info of the selected server group, or null when none was picked.
     */
    public static String getEliteType(Context context) {
        return PreferenceStore.getInstance(context).getString(KEY_SELECTED_INFO, null);
    }

    /**
     * Keeps the group's info as the selection.
     */
    public static void saveServerGroup(Context context, ServerGroup group) {
        // A null group throws; the info is kept as is, so choosing SMART needs a group whose info
        // is "smart".
        PreferenceStore.getInstance(context).putString(KEY_SELECTED_INFO, group.getInfo());
    }

    /**
     * The server groups of the cached config, in a new list each call (the server list adds its
     * SMART entry to it); null when there is no cached config.
     */
    public static List<ServerGroup> getServerGroups(Context context) {
        HiManager manager = HiManager.getInstance(context);
        ServerResponse response = manager == null ? null : manager.readCachedConfig();
        if (response == null || response.getGroups() == null) {
            return null;
        }
        // A copy, so adding the SMART entry leaves the cached groups unchanged.
        return new ArrayList<>(response.getGroups());
    }

    /**
     * The info of the selected server group (what the server list marks), or null.
     */
    public static String getSelectedCountry(Context context) {
        return getEliteType(context);
    }

    /**
     * Same value as getEliteType and getSelectedCountry; all three read one key.
     */
    public static String getSelectedInfo(Context context) {
        return getEliteType(context);
    }

    /**
     * The country code shown for the selection: the selected group's, or "SMART" when nothing or
     * SMART is selected (or the group is no longer in the config).
     */
    public static String getStatusText(Context context) {
        String selected = getEliteType(context);
        // With no selection the config is not read at all.
        List<ServerGroup> groups = TextUtils.isEmpty(selected) ? null : getServerGroups(context);
        if (groups != null) {
            for (ServerGroup group : groups) {
                if (TextUtils.equals(selected, group.getInfo())) {
                    // The first group whose info matches wins.
                    return group.getCountryCode();
                }
            }
        }
        // Also returned when the config is missing.
        return "SMART";
    }

    /**
     * Whether a VPN network is up, as the system sees it (this library does not see the core's state).
     */
    public static boolean isVpnConnected(Context context) {
        NetworkInfo info = getVpnNetworkInfo(context);
        // isConnected excludes the connecting state that isVpnRunning accepts.
        return info != null && info.isConnected();
    }

    /**
     * Whether a VPN network is up or still being set up.
     */
    public static boolean isVpnRunning(Context context) {
        NetworkInfo info = getVpnNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    private static NetworkInfo getVpnNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo gives null when no VPN network is known, and both callers treat that as
        // off.
        return manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
    }
}
