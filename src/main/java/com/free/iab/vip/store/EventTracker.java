/*
 * Static helpers that send sign-up, sign-in, code, VIP-pending, plan and purchase events to the
 * registered host as named analytics events. Any path that reaches logging calls
 * HostManager.getHost() without a null check. Purchase outcomes are sent twice: once as a named
 * event with a parameter map, then as a PurchaseEvent built by HostManager. Receipt-check results
 * are gathered with device details on a background executor.
 */
package com.free.iab.vip.store;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cloud.zentetro.base.util.AppExecutors;
import cloud.zentetro.base.util.DeviceInfo;
import cloud.zentetro.base.util.NetworkUtils;
import cloud.zentetro.common.app.CommonApplication;

import com.crashlytics.android.answers.PurchaseEvent;
import com.free.iab.vip.host.HostManager;
import com.free.iab.vip.iab.IabErrors;
import com.free.iab.vip.ui.PlanData;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    /**
     * Events that take no parameters pass a null map.
     */
    public static void logSignUpShow() {
        HostManager.getHost().logEvent("e_sign_up_show", null);
    }

    public static void logSignUpTap() {
        HostManager.getHost().logEvent("e_sign_up_tap", null);
    }

    public static void logWebOther() {
        HostManager.getHost().logEvent("e_web_other", null);
    }

    public static void logTryOtherNo() {
        HostManager.getHost().logEvent("e_try_other_no", null);
    }

    public static void logTryOtherYes() {
        HostManager.getHost().logEvent("e_try_other_yes", null);
    }

    public static void logTryOther() {
        HostManager.getHost().logEvent("e_try_other", null);
    }

    /**
     * The error code is stored exactly as given; a null code still goes in, because HashMap
     * accepts null values.
     */
    public static void logSendCodeFail(String errorCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("error_code", errorCode);
        HostManager.getHost().logEvent("e_send_code_fail", map);
    }

    public static void logSendCodeSuccess() {
        HostManager.getHost().logEvent("e_send_code_success", null);
    }

    public static void logSignInFail(String errorCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("error_code", errorCode);
        HostManager.getHost().logEvent("e_sign_in_fail", map);
    }

    public static void logSignInSuccess() {
        HostManager.getHost().logEvent("e_sign_in_success", null);
    }

    /**
     * The three pending helpers share the event name e_vip_pending and differ only in the Type
     * value: show, cancel or check.
     */
    public static void logVipPendingShow() {
        Map<String, Object> map = new HashMap<>();
        map.put("Type", "show");
        HostManager.getHost().logEvent("e_vip_pending", map);
    }

    public static void logVipPendingCancel() {
        Map<String, Object> map = new HashMap<>();
        map.put("Type", "cancel");
        HostManager.getHost().logEvent("e_vip_pending", map);
    }

    public static void logVipPendingCheck() {
        Map<String, Object> map = new HashMap<>();
        map.put("Type", "check");
        HostManager.getHost().logEvent("e_vip_pending", map);
    }

    public static void logSignInUpgrade() {
        HostManager.getHost().logEvent("e_sign_in_upgrade", null);
    }

    public static void logSignInShow() {
        HostManager.getHost().logEvent("e_sign_in_show", null);
    }

    public static void logSendCode() {
        HostManager.getHost().logEvent("e_send_code", null);
    }

    public static void logSignIn() {
        HostManager.getHost().logEvent("e_sign_in", null);
    }

    public static void logPlanShow() {
        Map<String, Object> map = new HashMap<>();
        map.put("Type", "Show Plan");
        HostManager.getHost().logEvent("eVip Plan", map);
    }

    /**
     * A null plan logs nothing. An empty planId is sent as "unknown", so the Item value is never
     * empty.
     */
    public static void logBuyClick(@Nullable PlanData planData) {
        if (planData == null) {
            return;
        }
        String itemId = planData.planId;
        if (TextUtils.isEmpty(itemId)) {
            itemId = "unknown";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("Type", "On Buy");
        map.put("Item", itemId);
        HostManager.getHost().logEvent("eVip Buy", map);
    }

    /**
     * The numeric error code is turned into a message by IabErrors. The network type is sent as
     * text, for example 1 becomes "1" through "" + networkType.
     */
    public static void logBuyFail(@Nullable PlanData planData, int errorCode) {
        if (planData == null) {
            return;
        }
        String itemId = planData.planId;
        if (TextUtils.isEmpty(itemId)) {
            itemId = "unknown";
        }

        int networkType = NetworkUtils.getNetworkType(CommonApplication.getAppContext());
        String desc = IabErrors.getErrorMessage(errorCode);
        Map<String, Object> map = new HashMap<>();
        map.put("ItemId", itemId);
        map.put("NetworkType", "" + networkType);
        map.put("errorCode", desc);
        HostManager.getHost().logEvent("eVip Fail", map);

        // purchase event marked as failed
        PurchaseEvent event = HostManager.buildAnalyticsEvent().putCustomAttribute("NetworkType", "" + networkType)
                .putCustomAttribute("errorCode", desc)
                .putCurrency(Currency.getInstance("USD")).putItemId(itemId).putItemName(itemId).putItemType(itemId).putSuccess(false);
        // The same failure is sent again as a PurchaseEvent with success false and currency USD.
        // The item id is reused as id, name and type, and no price is set.
        HostManager.getHost().logEvent(event);
    }

    /**
     * Here errorCode is sent as a number string, not as the IabErrors message used by logBuyFail.
     */
    public static void logBuySuccess(@Nullable PlanData planData, int errorCode) {
        if (planData == null) {
            return;
        }
        String itemId = planData.planId;
        if (TextUtils.isEmpty(itemId)) {
            itemId = "unknown";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ItemId", itemId);
        HostManager.getHost().logEvent("eVip Success", map);

        // purchase event marked as successful
        PurchaseEvent event = HostManager.buildAnalyticsEvent().putCustomAttribute("errorCode", "" + errorCode)
                .putItemPrice(BigDecimal.valueOf(planData.price)).putCurrency(Currency.getInstance("USD"))
                .putItemId(itemId).putItemName(itemId).putItemType(itemId).putSuccess(true);
        // The success PurchaseEvent adds the plan's price, converted through BigDecimal.valueOf,
        // with the currency fixed to USD.
        HostManager.getHost().logEvent(event);
    }

    /**
     * Hands the work to the shared executor so the device lookups in sendReceiptCheckResult run
     * off the calling thread. This returns before the event is logged, and the lambda holds on to
     * the context until it runs.
     */
    public static void reportReceiptCheck(@NonNull Context context, boolean actuallyVip, boolean paypal) {
        AppExecutors.getExecutor().execute(() -> sendReceiptCheckResult(actuallyVip, paypal, context));
    }

    /**
     * The map mixes two boolean flags with device strings: advertising id, country, language, OS
     * version, brand and model.
     */
    private static void sendReceiptCheckResult(boolean actuallyVip, boolean paypal, @NonNull Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("actually_vip", actuallyVip);
        map.put("paypal", paypal);
        map.put("gaid", DeviceInfo.getAdvertisingId(context));
        map.put("os_country", DeviceInfo.getCountry(context));
        map.put("os_lang", DeviceInfo.getLanguage(context));
        map.put("os_version", DeviceInfo.getOsVersion());
        map.put("device_brand", DeviceInfo.getBrand());
        map.put("device_model", DeviceInfo.getModel());
        HostManager.getHost().logEvent("receipt_check_result", map);
    }
}
