/*
 * Keeps the single AppHost the library reports through, and builds a purchase analytics event
 * tagged with the device's mobile country code, mobile network code and language. The host field
 * starts null, so setHost must run before any code that calls getHost.
 */
package com.free.iab.vip.host;

import cloud.zentetro.base.util.DeviceInfo;
import cloud.zentetro.common.app.CommonApplication;

import com.crashlytics.android.answers.PurchaseEvent;

import java.util.Locale;

public class HostManager {

    private static AppHost host;

    public static void setHost(AppHost host) {
        HostManager.host = host;
    }

    public static AppHost getHost() {
        return host;
    }

    public static PurchaseEvent buildAnalyticsEvent() {
        String mcc = DeviceInfo.getMcc(CommonApplication.getAppContext());
        String mnc = DeviceInfo.getMnc(CommonApplication.getAppContext());
        String lang = Locale.getDefault().getLanguage();

        return new PurchaseEvent()
                .putCustomAttribute("mcc", mcc)
                .putCustomAttribute("mnc", mnc)
                .putCustomAttribute("lang", lang);
    }
}
