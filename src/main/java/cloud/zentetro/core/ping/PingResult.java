/*
 * Holds the outcome of a TCP connect check: the server, the connect time in milliseconds and
 * whether the connect succeeded. Defaults are null, 0 and false.
 */
package cloud.zentetro.core.ping;

import cloud.zentetro.common.core.bean.VPNServer;

public class PingResult {
    private VPNServer server = null;
    private long delay = 0L;
    private boolean reachable = false;

    public VPNServer getServer() {
        return server;
    }

    public void setServer(VPNServer server) {
        this.server = server;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public boolean isReachable() {
        return reachable;
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }
}
