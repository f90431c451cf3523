/*
 * Reports a link state and an error code as one "c_e_link_stat" event. Both ints are sent as
 * given, with no range check.
 */
package cloud.zentetro.common.analytics.events;

import android.os.Bundle;

import cloud.zentetro.common.analytics.AnalyticsLogger;

public class LinkStatEvents {

    public static void logLinkStat(int state, int errCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(LinkStatParams.stateKey, state);
        bundle.putInt(LinkStatParams.errCodeKey, errCode);
        AnalyticsLogger.getInstance().logEvent("c_e_link_stat", bundle);
    }

    /**
     * Holds the two parameter key names for this event.
     */
    private static class LinkStatParams {
        private static final String stateKey = "c_p_state";
        private static final String errCodeKey = "c_p_err_code";
    }
}
