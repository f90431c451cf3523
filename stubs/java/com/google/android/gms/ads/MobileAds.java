// Stand-in for Google Mobile Ads (play-services-ads, pre-v20): com.google.android.gms.ads.MobileAds.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    /**
     * Only keeps the id; the library starts the SDK here.
     */
    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }
}
