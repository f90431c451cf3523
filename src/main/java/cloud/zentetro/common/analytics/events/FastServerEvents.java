/*
 * Four parameterless analytics events trace the speed-up flow: whether the user can or cannot
 * speed up, the click to watch a video, and the unlock of a faster route. Each passes a null
 * bundle, so the logger sends only its common parameters.
 */
package cloud.zentetro.common.analytics.events;

import cloud.zentetro.common.analytics.AnalyticsLogger;

public class FastServerEvents {

    /**
     * 用户有条件提速
     */
    public static void logFastServerCanFast() {
        AnalyticsLogger.getInstance().logEvent("c_e_fast_server_can_fast", null);
    }

    /**
     * 点击去看广告的埋点
     */
    public static void logFastServerClickWatchVideo() {
        AnalyticsLogger.getInstance().logEvent("c_e_fast_server_click_watch_video", null);
    }

    /**
     * 用户成功解锁了提速线路
     */
    public static void logFastServerUnlockFast() {
        AnalyticsLogger.getInstance().logEvent("c_e_fast_server_unlock_fast", null);
    }

    /**
     * 没办法提速
     */
    public static void logFastServerCannotFast() {
        AnalyticsLogger.getInstance().logEvent("c_e_fast_server_can_not_fast", null);
    }
}
