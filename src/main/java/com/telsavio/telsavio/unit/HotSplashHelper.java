package com.telsavio.telsavio.unit;

import android.content.Context;
import android.os.SystemClock;

import com.telsavio.telsavio.ad.manager.TelsaVioAdManager;

/**
 * The hot splash: when the app comes back after being away long enough, a cached house-ad splash is
 * shown.
 */
public class HotSplashHelper {
    /**
     * How long the app must have been away.
     */
    public static final long LEAVE_TIME_MS = 30 * 1000L;

    private static long leaveAppTime;

    public static void recordLeaveAppTime() {
        leaveAppTime = SystemClock.elapsedRealtime();
    }

    public static void showHotSplash(Context context) {
        // 0 means no leave was recorded or it was already used. elapsedRealtime keeps counting in
        // deep sleep and ignores changes to the wall clock.
        if (leaveAppTime == 0 || SystemClock.elapsedRealtime() - leaveAppTime < LEAVE_TIME_MS) {
            return;
        }
        // Cleared first, so one leave leads to at most one hot-splash attempt.
        leaveAppTime = 0;
        TelsaVioAdManager.getInstance().bindShowListener(null, context);
    }
}
