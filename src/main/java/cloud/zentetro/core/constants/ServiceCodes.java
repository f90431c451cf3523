package cloud.zentetro.core.constants;

/**
 * Reason codes that come with a state report of the core service.
 */
public class ServiceCodes {

    /**
     * A plain change, e.g. a disconnect the user asked for.
     */
    public static final int CODE_NONE = 0;

    /**
     * No server answered the test, or the tunnel to the chosen server could not be opened.
     */
    public static final int CODE_TIMEOUT = 1;

    /**
     * These codes are compared as plain ints, so a new code needs a value not yet taken here.
     */
    public static final int CODE_RECONNECT = 2;

    public static final int PROCESS_EXIT = 3;

    public static final int CODE_START = 4;

    public static final int CODE_RESTART = 5;

    public static final int CODE_PROTECT = 6;
}
