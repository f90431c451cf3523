package cloud.zentetro.common.analytics.events;

import android.os.Bundle;

import cloud.zentetro.common.analytics.AnalyticsLogger;
import cloud.zentetro.common.constants.analytics.EventNames;

public class AnalyticsEvents {

    /**
     * Logs an initialisation fault as a bug event with its code.
     */
    public static void logInitError(int errCode) {
        Bundle bundle = new Bundle();
        // Stored as an int under c_p_err_code, not as a string.
        bundle.putInt("c_p_err_code", errCode);
        AnalyticsLogger.getInstance().logEvent(EventNames.bugEvent, bundle);
    }
}
