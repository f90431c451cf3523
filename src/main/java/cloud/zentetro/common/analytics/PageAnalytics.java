/*
 * Logs "event_page" events that record which page item was used and how, and tags each with a page
 * state kept in a static field. Call setPageState before the log methods. Until then the state is
 * the int default 0; after that it is 2 for the second state and 1 otherwise.
 */
package cloud.zentetro.common.analytics;

import android.os.Bundle;

public class PageAnalytics {

    private static int pageState;

    public static void setPageState(boolean secondState) {
        if (secondState) {
            pageState = 2;
        } else {
            pageState = 1;
        }
    }

    /**
     * Fixes the action to 1, so the bundle equals that of logItemAction(clickItem, 1).
     */
    public static void logItemClick(int clickItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_page_item", clickItem);
        bundle.putInt("key_page_state", pageState);
        bundle.putInt("key_item_action", 1);
        AnalyticsLogger.getInstance().logEvent("event_page", bundle);
    }

    public static void logItemAction(int clickItem, int itemAction) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_page_item", clickItem);
        bundle.putInt("key_page_state", pageState);
        bundle.putInt("key_item_action", itemAction);
        AnalyticsLogger.getInstance().logEvent("event_page", bundle);
    }

    /**
     * Fixes the action to 2. The item goes under the same key as primary items, so only this
     * action value marks it as secondary.
     */
    public static void logItemSecondary(int secondaryItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_page_item", secondaryItem);
        bundle.putInt("key_page_state", pageState);
        bundle.putInt("key_item_action", 2);
        AnalyticsLogger.getInstance().logEvent("event_page", bundle);
    }

    public static void logItemSecondaryAction(int secondaryItem, int itemAction) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_page_item", secondaryItem);
        bundle.putInt("key_page_state", pageState);
        bundle.putInt("key_item_action", itemAction);
        AnalyticsLogger.getInstance().logEvent("event_page", bundle);
    }
}
