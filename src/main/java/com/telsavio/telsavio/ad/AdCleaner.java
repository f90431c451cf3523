package com.telsavio.telsavio.ad;

import androidx.appcompat.app.AppCompatActivity;

import com.telsavio.telsavio.ad.info.NativeAdDisplay;

/**
 * Drops what the ad screens were handed over, so a new session does not keep the old ad alive.
 */
public class AdCleaner {

    public static void release(AppCompatActivity activity) {
        // Drops the ad and listener that NativeAdActivity reads when it is created.
        NativeAdDisplay.clear();
    }
}
