/*
 * Decides whether to open the VIP screen or start the VPN. launch calls VpnUtils.isFree; when it
 * is true, the VPN starts only if VipManager2's ad-free state is true, and VipActivityV2 opens
 * otherwise. startVpn needs a server list whose first entry is non-null; without one it asks the
 * host to refresh and returns.
 */
package com.free.iab.vip;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import cloud.zentetro.base.util.ActivityLauncher;
import cloud.zentetro.common.core.VpnUtils;
import cloud.zentetro.common.core.bean.VPNServer;
import cloud.zentetro.core.service.VpnController;

import com.free.iab.vip.host.HostManager;
import com.free.iab.vip.manager.VipManager2;

import java.util.List;

public class VipLauncher {

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, VipActivityV2.class);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * check the state of vip and then go to different screen
     */
    public static void launch(@NonNull Context context) {
        boolean isFree = VpnUtils.isFree(context);
        if (isFree) {
            // getValue can be null before any state is posted; launch treats null as not VIP.
            Boolean isVip = (Boolean) VipManager2.getInstance().getAdFreeState().getValue();
            if (isVip != null && isVip) {
                startVpn(context);
            } else {
                start(context);
            }
        } else {
            startVpn(context);
        }
    }

    private static void startVpn(@NonNull Context context) {
        if (!hasServers(context)) {
            return;
        }
        VpnController.start(context);
    }

    private static boolean hasServers(@NonNull Context context) {
        List<VPNServer> servers = VpnUtils.getServers(context);
        // Only the first server is checked for null; an empty or missing list also triggers a
        // refresh and blocks the start.
        if (servers == null || servers.size() == 0 || servers.get(0) == null) {
            HostManager.getHost().refresh();
            return false;
        }
        return true;
    }
}
