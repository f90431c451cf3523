/*
 * Writes one info line to Logcat per event under the tag TelsaVioAdStats: the event name and then
 * the three ids, separated by spaces. For example, reportShow("p", "3", "a1") logs "show p 3 a1".
 */
package com.telsavio.telsavio.ad.stats;

import android.util.Log;

/**
 * Reports house-ad shows and clicks (placement, unit and house-ad id) to the log.
 */
public class AdStatsReporter {
    private static final String TAG = "TelsaVioAdStats";

    public static void reportShow(String adSource, String adId, String pushAdId) {
        Log.i(TAG, "show " + adSource + " " + adId + " " + pushAdId);
    }

    public static void reportShowFailed(String adSource, String adId, String pushAdId) {
        Log.i(TAG, "show_failed " + adSource + " " + adId + " " + pushAdId);
    }

    public static void reportClick(String adSource, String adId, String pushAdId) {
        Log.i(TAG, "click " + adSource + " " + adId + " " + pushAdId);
    }
}
