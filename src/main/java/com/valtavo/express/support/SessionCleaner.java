/*
 * Releases session state: it triggers a fetch on the shared hi manager, runs a staleness-checked
 * cloud config fetch, and then releases ads.
 */
package com.valtavo.express.support;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import cloud.zentetro.common.core.hi.HiManager;

import com.valtavo.express.config.CloudInfoManager;
import com.telsavio.telsavio.ad.AdCleaner;

public class SessionCleaner {

    public static void releaseSession(Context context) {
        // Hi Manager
        HiManager hiHelper = HiManager.getInstance(context);
        // Each manager step is skipped when its getInstance returns null.
        if (hiHelper != null) {
            hiHelper.fetch(null);
        }

        // Cloud Info Manager
        CloudInfoManager cloudManager = CloudInfoManager.getInstance();
        if (cloudManager != null) {
            cloudManager.fetchIfStale(context);
        }

        // The context must be an AppCompatActivity, or this cast throws a ClassCastException.
        AdCleaner.release((AppCompatActivity) context);
    }
}
