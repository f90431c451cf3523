/*
 * Holds the outcome of a speed probe: the server, the latency in milliseconds and the count of
 * reply bytes received. Setters overwrite without checks.
 */
package cloud.zentetro.core.ping;

import cloud.zentetro.common.core.bean.VPNServer;

public class SpeedResult {
    private VPNServer server = null;
    private long latency = 0L;
    private long bytes = 0L;
    public VPNServer getServer() {
        return server;
    }

    public void setServer(VPNServer server) {
        this.server = server;
    }

    public long getLatency() {
        return latency;
    }

    public void setLatency(long consuming) {
        this.latency = consuming;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long transBytes) {
        this.bytes = transBytes;
    }

    /**
     * A result counts only when a server is set and both bytes and latency are positive, so a
     * probe that received nothing is invalid.
     */
    public boolean isValid() {
        return (this.server != null && this.bytes > 0L && this.latency > 0L);
    }
}
