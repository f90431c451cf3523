// Stand-in for Google Mobile Ads (play-services-ads, pre-v20): the stand-in's own answering on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Answers a load on the main looper: loaded, or failed with ERROR_CODE_INVALID_REQUEST when the ad
 * unit id is empty.
 */
public final class StandInAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAds() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void answerLoad(final String adUnitId, final Runnable loaded, final AdListenerCall failed) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    failed.onFailed(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded.run();
                }
            }
        });
    }

    public interface AdListenerCall {
        void onFailed(int errorCode);
    }
}
