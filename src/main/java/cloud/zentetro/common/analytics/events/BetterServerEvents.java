/*
 * Two parameterless analytics events: one when the better-server notification is shown and one
 * when it is clicked. The shared logger adds only its common parameters.
 */
package cloud.zentetro.common.analytics.events;

import cloud.zentetro.common.analytics.AnalyticsLogger;

public class BetterServerEvents {

    /**
     * 发送给哥更好服务器时的埋点
     */
    public static void logBetterServerShown() {
        AnalyticsLogger.getInstance().logEvent("c_e_better_server_notification_show", null);
    }

    /**
     * 点击更好服务器通知的埋点
     */
    public static void logBetterServerClick() {
        AnalyticsLogger.getInstance().logEvent("c_e_better_server_notification_click", null);
    }

}
