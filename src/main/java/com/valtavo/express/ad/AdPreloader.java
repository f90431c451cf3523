/*
 * Starts the ad manager's load-or-show pass for a context and ignores every outcome.
 */
package com.valtavo.express.ad;

import android.content.Context;

import com.telsavio.telsavio.ad.manager.MainAdManager;
import com.telsavio.telsavio.listener.IAdShowListener;

public class AdPreloader {
    public static void preload(Context context) {
        // All three callbacks are empty, so the caller never learns whether an ad loaded, showed
        // or failed.
        MainAdManager.getInstance().loadOrShow(context, new IAdShowListener() {
            @Override
            public void onAdClosed(String adId) {}

            @Override
            public void onAdShowFailed(String hitProvider, String pvId, int code) {}

            @Override
            public void onAdShow(String hitProvider, String pvId) {}
        });
    }
}
