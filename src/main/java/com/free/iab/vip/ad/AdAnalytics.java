/*
 * Records ad analytics events through the host's event logger. Each public method builds a fresh
 * parameter map and sends it as one named event. The shared level-name table lets show events
 * carry both the numeric level and a readable name. The ad id and level name are also joined into
 * one combined detail value.
 */
package com.free.iab.vip.ad;

import com.free.iab.vip.host.HostManager;

import java.util.HashMap;
import java.util.Map;

public class AdAnalytics {

    public static final int LEVEL_ADMOB_PRIMARY = 1;
    public static final int LEVEL_ADMOB_SECONDARY = 2;
    public static final int LEVEL_CUSTOM = 3;

    /**
     * Maps each of the three level constants to the name sent with show events. The static block
     * fills it once, when the class loads.
     */
    private static HashMap<Integer, String> LEVEL_NAMES = new HashMap<>();
    static {
        LEVEL_NAMES.put(LEVEL_ADMOB_PRIMARY, "admob_primary");
        LEVEL_NAMES.put(LEVEL_ADMOB_SECONDARY, "admob_secondary");
        LEVEL_NAMES.put(LEVEL_CUSTOM, "custom");
    }

    /**
     * Parameter keys shared by every event map this class builds.
     */
    private static class AnalyticsKeys {

        private static final String KEY_AD_ID = "c_p_ad_id";

        private static final String KEY_AD_LEVEL = "c_p_ad_level";

        private static final String KEY_AD_LEVEL_NAME = "c_p_ad_level_s";

        private static final String KEY_AD_DETAIL = "c_p_ad_detail";

        private static final String KEY_CUSTOM_SID = "c_p_ad_custom_sid";

    }

    /**
     * Adds both the numeric level and its looked-up name to the show event, so either can be used
     * to group events.
     */
    public static void logAdShow(String adId, int adLevel) {
        Map<String, Object> params = new HashMap<>();

        params.put(AnalyticsKeys.KEY_AD_ID, adId);
        params.put(AnalyticsKeys.KEY_AD_LEVEL, adLevel);

        // A level outside the three constants gives a null name. The detail value then ends in
        // "_null", because Java string concatenation writes null as that text.
        String levelName = LEVEL_NAMES.get(adLevel);
        params.put(AnalyticsKeys.KEY_AD_LEVEL_NAME, levelName);
        // Joins id and level name, so id "x" at level 2 gives "x_admob_secondary".
        params.put(AnalyticsKeys.KEY_AD_DETAIL, adId + "_" + levelName);

        HostManager.getHost().logEvent("c_e_vad_show", params);
    }

    /**
     * Custom-ad click and show events carry only the custom ad's sid.
     */
    public static void logCustomAdClick(String sid) {
        Map<String, Object> params = new HashMap<>();

        params.put(AnalyticsKeys.KEY_CUSTOM_SID, sid);

        HostManager.getHost().logEvent("c_e_vad_click_custom", params);
    }

    public static void logCustomAdShow(String sid) {
        Map<String, Object> params = new HashMap<>();

        params.put(AnalyticsKeys.KEY_CUSTOM_SID, sid);

        HostManager.getHost().logEvent("c_e_vad_show_custom", params);
    }

}
