package cloud.zentetro.compat.vpn;

/**
 * Process-wide choice of how the server list picks servers; set once by the application.
 */
public class ServerSelectorSwitch {

    public enum ServerSelectorMode {
        FASTER
    }

    /**
     * FASTER is both the default and the only mode.
     */
    private static ServerSelectorMode mode = ServerSelectorMode.FASTER;

    public static void setMode(ServerSelectorMode mode) {
        ServerSelectorSwitch.mode = mode;
    }
}
