/*
 * Holds a process-wide login-state value and, when asked to check VIP status, either launches the
 * VIP flow or marks the user as logged in. The singleton keeps the application context so it can
 * query VPN state. saveUserInfo stores a server group and then reruns the check with
 * forceUploadAccount false.
 */
package com.free.iab.vip;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cloud.zentetro.common.core.VpnUtils;
import cloud.zentetro.common.core.bean.ServerGroup;

import com.free.iab.vip.manager.VipManager2;

public class VipManager {
    private Context context;
    private MutableLiveData<Boolean> loginState = new MutableLiveData<>();
    private static VipManager instance;

    public VipManager(@NonNull Context c) {
        this.context = c;
    }

    /**
     * Synchronized lazy singleton; the first caller's application context is kept, and later
     * contexts are ignored.
     */
    public static synchronized VipManager getInstance(@NonNull Context c) {
        if (instance == null) {
            instance = new VipManager(c.getApplicationContext());
        }

        return instance;
    }

    /**
     * Launches VipLauncher when the ad-free value is true or the VPN is connected. Otherwise, a
     * running VPN sets login state to true unless forceUploadAccount is set, and every other case
     * also launches. Example: ad-free null, not connected, running, force false gives true.
     * setValue needs the main thread.
     */
    public void checkVipStatus(boolean forceUploadAccount) {
        Boolean be = (Boolean) VipManager2.getInstance().getAdFreeState().getValue();
        boolean vpnConnected = VpnUtils.isVpnConnected(this.context);
        if (be != null && be || vpnConnected) {
            VipLauncher.launch(this.context);
        } else {
            boolean vpnRunning = VpnUtils.isVpnRunning(this.context);
            if (vpnRunning && !forceUploadAccount) {
                this.loginState.setValue(true);
            } else {
                VipLauncher.launch(this.context);
            }

        }
    }

    public void saveUserInfo(@NonNull ServerGroup info) {
        VpnUtils.saveServerGroup(this.context, info);
        this.checkVipStatus(false);
    }

    public void setLoggedOut() {
        this.loginState.setValue(false);
    }

    public LiveData<Boolean> getLoginState() {
        return this.loginState;
    }
}
