/*
 * Records the outcome of a connection test as one event whose only parameter of its own is a
 * success flag.
 */
package cloud.zentetro.common.analytics.events;

import android.os.Bundle;

import cloud.zentetro.common.analytics.AnalyticsLogger;

public class ConnTestEvents {

    public static void logConnTest(boolean success) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ConnTestParams.successKey, success);
        AnalyticsLogger.getInstance().logEvent("c_e_conn_test", bundle);
    }

    /**
     * Keeps this event's parameter key names in one place.
     */
    private static class ConnTestParams {
        private static final String successKey = "c_p_success";
    }
}
