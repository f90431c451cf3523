package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;

/**
 * A click on a house ad opens the promoted app's store page; the referrer names the app and the
 * view (suffix) it was clicked in.
 */
public class TelsaVioClickHelper {

    public static void handleClick(Context context, TelsaVioPushBean bean, String suffix) {
        // Only the "=" after utm_source is encoded (%3D); the suffix is appended raw, so
        // "_interstitial" gives utm_source=<this app's package>_interstitial.
        String query = "id=" + bean.getPackageName() + "&referrer=utm_source%3D" + context.getPackageName() + suffix;
        try {
            // The store app is tried first and the web page only when no activity handles market
            // links.
            open(context, "market://details?" + query);
        } catch (ActivityNotFoundException e) {
            try {
                open(context, "https://play.google.com/store/apps/details?" + query);
            } catch (ActivityNotFoundException ignored) {
                // no store and no browser
            }
        }
    }

    private static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
