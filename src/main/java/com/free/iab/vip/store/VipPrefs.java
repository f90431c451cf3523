/*
 * Keeps one shared wrapper around the app's PreferenceStore that persists VIP state. It stores a
 * buy-check payload, the current user's UUID, a PayPal purchase as JSON, the actually-VIP flag and
 * whether to show the VIP dot. Reads that find nothing, or fail to parse, return null or a default
 * instead of throwing.
 */
package com.free.iab.vip.store;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.init.DelegateBridge;
import cloud.zentetro.common.prefs.PreferenceStore;

import com.free.iab.vip.response.SubscriptionsResponse;
import com.free.iab.vip.order.PurchaseState;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class VipPrefs {

    private static VipPrefs instance;

    private PreferenceStore prefs;

    /**
     * CommonApplication's app context must already be available when getInstance first runs.
     */
    private VipPrefs() {
        prefs = PreferenceStore.getInstance(CommonApplication.getAppContext());
    }

    /**
     * Locks only while the instance is still null; after creation, calls return the stored
     * instance without locking.
     */
    public static VipPrefs getInstance() {
        if (instance == null) {
            synchronized (VipPrefs.class) {
                if (instance == null) {
                    instance = new VipPrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Written as two separate puts; getBuyCheckResult needs the first to be non-empty before it
     * reads the second.
     */
    public void saveBuyCheck(String decodeStr, String iv) {
        prefs.putString(VipPrefKeys.KEY_BUY_CHECK_DECODED_STR, decodeStr);
        prefs.putString(VipPrefKeys.KEY_BUY_CHECK_IV_STR, iv);
    }

    @Nullable
    public SubscriptionsResponse getBuyCheckResult(Context ctx) {
        String decodedStr = prefs.getString(VipPrefKeys.KEY_BUY_CHECK_DECODED_STR, (String) null);
        if (TextUtils.isEmpty(decodedStr)) {
            return null;
        }
        String iv = prefs.getString(VipPrefKeys.KEY_BUY_CHECK_IV_STR, (String) null);
        String result = DelegateBridge.fetchString(ctx, decodedStr, iv);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            // Parse errors are printed and swallowed, and the stored entry stays in place, so the
            // same bad entry gives null on every later read.
            return gson.fromJson(result, SubscriptionsResponse.class);
        } catch (Exception e) {
            // no handle
            e.printStackTrace();
        }
        return null;
    }

    public void saveUserUuid(String uuid) {
        prefs.putString(VipPrefKeys.KEY_CURRENT_USER_UUID, uuid);
    }

    @Nullable
    public String getUserUuid() {
        return prefs.getString(VipPrefKeys.KEY_CURRENT_USER_UUID, (String) null);
    }

    /**
     * Passing null removes the entry, using removeAll with a one-key list. Otherwise the purchase,
     * including its state, is stored as Gson JSON under a single key.
     */
    public void savePaypalPurchase(@Nullable PurchaseState purchase) {
        if (purchase == null) {
            List<String> keys = new ArrayList<>();
            keys.add(VipPrefKeys.KEY_PAYPAL_PURCHASE);
            prefs.removeAll(keys);
        } else {
            Gson gson = new Gson();
            prefs.putString(VipPrefKeys.KEY_PAYPAL_PURCHASE, gson.toJson(purchase));
        }
    }

    @Nullable
    public PurchaseState getPaypalPurchase() {
        String json = prefs.getString(VipPrefKeys.KEY_PAYPAL_PURCHASE, (String) null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            return gson.fromJson(json, PurchaseState.class);
        } catch (Exception e) {
            // no handle
            e.printStackTrace();
        }
        return null;
    }

    public void setActuallyVip(boolean vip) {
        prefs.putBoolean(VipPrefKeys.KEY_ACTUALLY_VIP, vip);
    }

    /**
     * Returns false until setActuallyVip has stored a value.
     */
    public boolean isActuallyVip() {
        return prefs.getBoolean(VipPrefKeys.KEY_ACTUALLY_VIP, false);
    }

    /**
     * Defaults to true, so the dot shows until setShowVipDot(false) is stored.
     */
    public boolean isShowVipDot() {
        return prefs.getBoolean(VipPrefKeys.KEY_SHOW_VIP_DOT, true);
    }

    public void setShowVipDot(boolean showVipDot) {
        prefs.putBoolean(VipPrefKeys.KEY_SHOW_VIP_DOT, showVipDot);
    }
}
