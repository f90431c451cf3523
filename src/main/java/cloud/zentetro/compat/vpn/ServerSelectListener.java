package cloud.zentetro.compat.vpn;

import cloud.zentetro.common.core.bean.ServerGroup;

/**
 * Told which server group the user picked in the server list.
 */
public interface ServerSelectListener {
    /**
     * Called with the group the user chose.
     */
    void onServerSelected(ServerGroup group);
}
