package cloud.zentetro.core.constants;

import android.content.Context;

/**
 * The states of the core service, in the order a connection goes through them: "testing" is the
 * server test (with progress), "connecting" is the opening of the tunnel to the chosen server,
 * "connected" is the tunnel up.
 */
public class ServiceStates {

    /**
     * Each check below compares against exactly one of these values, so the values must stay
     * distinct.
     */
    public static final int STATE_INACTIVE = 0;

    public static final int STATE_TESTING = 1;

    public static final int STATE_CONNECTING = 2;

    public static final int STATE_CONNECTED = 3;

    public static final int STATE_DISCONNECTING = 4;

    /**
     * True while the service is busy with a change (testing, opening the tunnel and, when
     * {@code includeDisconnecting}, disconnecting), so a start or stop must wait.
     */
    public static boolean isBusy(Context context, int state, boolean includeDisconnecting) {
        // The context is not read; the result depends only on the state. Inactive and connected
        // never count as busy.
        return isTesting(state) || isConnecting(state) || (includeDisconnecting && isDisconnecting(state));
    }

    public static boolean isInactive(int state) {
        return state == STATE_INACTIVE;
    }

    public static boolean isTesting(int state) {
        return state == STATE_TESTING;
    }

    public static boolean isConnecting(int state) {
        return state == STATE_CONNECTING;
    }

    public static boolean isConnected(int state) {
        return state == STATE_CONNECTED;
    }

    public static boolean isDisconnecting(int state) {
        return state == STATE_DISCONNECTING;
    }
}
