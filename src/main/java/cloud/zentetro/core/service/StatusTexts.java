/*
 * Maps a service state code to a localized status string using ServiceStates checks in a fixed
 * order: inactive, testing, connecting, connected, disconnecting. The first check that matches
 * decides the text, and a state matching none gives "". The two methods choose different string
 * resources for the same states.
 */
package cloud.zentetro.core.service;

import android.content.Context;

import cloud.zentetro.core.R;
import cloud.zentetro.core.constants.ServiceStates;

public class StatusTexts {

    public static String getStatusTextWithProgress(int state, int progress, Context context) {
        if (ServiceStates.isInactive(state)) {
            return context.getString(R.string.core_service_state_disconnected);
        }

        // Only the testing state shows progress. For example, progress 42 yields the testing text
        // followed by " 42%".
        if (ServiceStates.isTesting(state)) {
            String statusText = context.getString(R.string.core_service_state_tips_testing);
            statusText += " " + progress + "%";
            return statusText;
        }

        if (ServiceStates.isConnecting(state)) {
            return context.getString(R.string.core_service_state_tips_connecting);
        }

        if (ServiceStates.isConnected(state)) {
            return context.getString(R.string.core_service_state_connected);
        }

        if (ServiceStates.isDisconnecting(state)) {
            return context.getString(R.string.core_service_state_tips_disconnecting);
        }
        return "";
    }

    public static String getShortStatusText(int state, Context context) {
        if (ServiceStates.isInactive(state)) {
            return context.getString(R.string.core_service_state_tips_disconnected);
        }

        // The short form shows the testing state with the connecting string and no percentage.
        if (ServiceStates.isTesting(state)) {
            return context.getString(R.string.core_service_state_connecting);
        }

        if (ServiceStates.isConnecting(state)) {
            return context.getString(R.string.core_service_state_tips_connecting);
        }

        if (ServiceStates.isConnected(state)) {
            return context.getString(R.string.core_service_state_tips_connected);
        }

        if (ServiceStates.isDisconnecting(state)) {
            return context.getString(R.string.core_service_state_tips_disconnecting);
        }

        return "";
    }
}
