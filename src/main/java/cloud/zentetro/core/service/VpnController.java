/*
 * Starts and stops CoreService through intents that carry an "extra_key_method" value. Start
 * obtains the service from CoreServiceConnector and aborts if its state is unreadable or busy. It
 * then loads servers from VpnUtils, passes them through the smart, availability and address
 * filters, and sends the list with a CloudCfg. In smart mode, stop records the current server
 * address and stop time in CoreUiPrefs. A start within CACHE_WINDOW_MS of that stop adds the
 * address to the exclusion set, and excluded servers are marked with kind Integer.MAX_VALUE.
 * useSmartFilter is a static flag shared by every start.
 */
package cloud.zentetro.core.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import cloud.zentetro.base.util.ToastUtils;
import cloud.zentetro.common.core.VpnUtils;
import cloud.zentetro.common.core.bean.VPNServer;
import cloud.zentetro.common.layout.Logger;
import cloud.zentetro.common.prefs.AppSettings;
import cloud.zentetro.core.CoreService;
import cloud.zentetro.core.CoreServiceConnector;
import cloud.zentetro.core.ICoreService;
import cloud.zentetro.core.bean.CloudCfg;
import cloud.zentetro.core.bean.CoreServiceState;
import cloud.zentetro.core.constants.ServiceStates;
import cloud.zentetro.core.prefs.CoreUiPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VpnController {

    /**
     * Milliseconds between the recorded stop and a new start during which the previous server is
     * added to the exclusions.
     */
    private static final int CACHE_WINDOW_MS = 15000;

    /**
     * volatile lets a value set on one thread be seen by the thread that runs the start callback.
     */
    private static volatile boolean useSmartFilter = false;

    public static void setUseSmartFilter(boolean enabled) {
        useSmartFilter = enabled;
    }

    public static void start(Context context) {
        Logger.info("start");
        if (context == null) {
            return;
        }
        // The application context is used for the connector and the service intent, while the
        // caller's context still reaches the filters.
        final Context appContext = context.getApplicationContext();
        final CoreServiceConnector connector = CoreServiceConnector.getInstance(appContext);
        if (connector == null) {
            return;
        }

        // startCore receives the service that the connector supplies to this callback.
        connector.withService((coreService) -> startCore(appContext, context, coreService));
    }

    private static void startCore(Context appContext, Context context, ICoreService coreService) {
        if (coreService == null) {
            return;
        }
        CoreServiceState state = null;
        try {
            state = coreService.getState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed remote call leaves state null, so start returns without any message.
        if (state == null) {
            return;
        }
        if (ServiceStates.isBusy(appContext, state.getState(), true)) {
            // busy.
            Logger.info("is busy");
            return;
        }

        // building data
        final List<VPNServer> list = VpnUtils.getServers(appContext);
        // An empty or null server list shows a toast and sends no intent.
        if (list == null || list.size() == 0) {
            ToastUtils.showToast(appContext, "No servers available now");
            return;
        }

        Logger.info("start core");
        // Order matters: the smart filter copies into a new list, and filterAvailable builds
        // another. applyAddressFilter then changes the server objects in that final list in place.
        ArrayList<VPNServer> servers = applySmartFilter(list);
        servers = filterAvailable(context, servers);
        applyAddressFilter(context, servers);
        final CloudCfg cfg = buildCloudCfg();

        final Intent intent = new Intent(appContext, CoreService.class);
        intent.putExtra("extra_key_method", "extra_value_method_start");
        intent.putParcelableArrayListExtra("extra_key_vpn_server_list", servers);
        intent.putExtra("extra_key_vpn_config", cfg);
        appContext.startService(intent);
    }

    private static ArrayList<VPNServer> applySmartFilter(List<VPNServer> servers) {
        ArrayList<VPNServer> results = new ArrayList<>();
        if (useSmartFilter) {
            results.addAll(VpnUtils.filterSmartServers(servers));
        } else {
            results.addAll(servers);
        }
        return results;
    }

    private static ArrayList<VPNServer> filterAvailable(Context context, List<VPNServer> servers) {
        // When all servers are allowed, a copy of the whole list is returned unchanged.
        if (VpnUtils.allowAllServers(context)) {
            return new ArrayList<>(servers);
        }
        ArrayList<VPNServer> results = new ArrayList<>();
        for (VPNServer server : servers) {
            if (!server.isEnabled()) {
                results.add(server);
            }
        }
        return results;
    }

    private static CloudCfg buildCloudCfg() {
        final CloudCfg cfg = new CloudCfg();
        // Copies three timing settings from AppSettings into the config sent with the start
        // intent.
        cfg.setRankDelay(AppSettings.getInstance().getRankDelay());
        cfg.setConnectTimeout(AppSettings.getInstance().getConnectTimeout());
        cfg.setConnectTimeoutAlt(AppSettings.getInstance().getConnectTimeoutAlt());
        return cfg;
    }

    public static void stop(Context context) {
        if (context == null) {
            return;
        }

        final Context appContext = context.getApplicationContext();
        // Runs before the stop intent is sent, so the current server is asked for while this start
        // request is still the latest one issued.
        refreshCurrentServer(appContext);

        final Intent intent = new Intent(appContext, CoreService.class);
        intent.putExtra("extra_key_method", "extra_value_method_stop");
        appContext.startService(intent);
    }

    public static void clearServerCache() {
        CoreUiPrefs.clearCoreUiPrefs();
    }

    private static void applyAddressFilter(Context context, ArrayList<VPNServer> data) {
        // find servers which should be excluded in smart mode.
        final Set<String> addressSet = getAddressSet(context);

        Logger.debug("addressSet = " + addressSet);

        // A null set (not smart mode) or an empty set leaves the servers unchanged.
        if (addressSet == null || addressSet.isEmpty()) {
            return;
        }

        // apply excluding servers.
        for (VPNServer server : data) {
            if (addressSet.contains(server.getAddress())) {
                // Excluded servers stay in the list and are only marked through kind, so the list
                // size does not change.
                server.setKind(Integer.MAX_VALUE);
            }
        }
    }

    private static void refreshCurrentServer(Context context) {
        if (!isSmartMode(context)) {
            return;
        }
        final CoreServiceConnector connector = CoreServiceConnector.getInstance(context);
        if (connector == null) {
            return;
        }

        connector.withService((coreService) -> saveCurrentServer(coreService));
    }

    private static void saveCurrentServer(ICoreService coreService) {
        if (coreService == null) {
            return;
        }
        try {
            final VPNServer server = coreService.getCurrentServer();
            final String addr = server == null ? null : server.getAddress();
            // With no current server or an empty address, nothing is saved, and the earlier
            // address and stop time remain.
            if (TextUtils.isEmpty(addr)) {
                return;
            }
            CoreUiPrefs.savePreviousServer(addr);
            CoreUiPrefs.savePreviousStopTime();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static Set<String> getAddressSet(Context context) {
        // only smart mode.
        if (!isSmartMode(context)) {
            return null;
        }

        final long stopTime = CoreUiPrefs.getPreviousStopTime();

        // in smart mode and not beyond 15 seconds, exclude previous server directly.
        final boolean cached = (System.currentTimeMillis() - stopTime) < CACHE_WINDOW_MS;
        if (cached) {
            final String addr = CoreUiPrefs.getPreviousServer();
            CoreUiPrefs.addExcludeServer(addr);
        }

        return CoreUiPrefs.getExcludeServers();
    }

    private static boolean isSmartMode(Context context) {
        final String eliteName = VpnUtils.getEliteType(context);
        // Smart mode requires the elite type to equal "smart" exactly; a null type does not match.
        return TextUtils.equals("smart", eliteName);
    }
}
