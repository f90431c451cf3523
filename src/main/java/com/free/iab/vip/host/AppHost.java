/*
 * Callbacks the hosting app supplies to this library: reset and refresh hooks, ad settings and
 * per-screen ad configurations, VIP state, event logging, and the user id that verification writes
 * and later reads back as a request path.
 */
package com.free.iab.vip.host;

import com.crashlytics.android.answers.PurchaseEvent;
import com.free.iab.vip.ad.bean.AdConfig;
import com.free.iab.vip.ads.AdSettings;

import java.util.Map;

public interface AppHost {

    void reset();

    void refresh();

    AdSettings getAdSettings();


    boolean isVip();

    void logEvent(PurchaseEvent event);

    void logEvent(String type, Map<String, Object> eventAttrs);

    AdConfig getConnectedAdConfig();

    AdConfig getDisconnectedAdConfig();

    AdConfig getToolbarAdConfig();

    AdConfig getCommonNativeAdConfig();

    AdConfig getUnblockServerAdConfig();


    String getUserId();

    void setUserId(String userId);
}
