/*
 * Parses the purchase JSON once, at construction, and keeps the raw JSON string and its signature
 * unchanged beside the fields read from it. Callers can read single fields or pass on the original
 * data.
 */
package com.free.iab.vip.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its JSON and signature, and the fields read
 * from the JSON.
 */
public class Purchase {
    private final String itemType;
    private final String purchaseData;
    private final String signature;
    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.purchaseData = jsonPurchaseInfo;
        this.signature = signature;
        // Malformed JSON throws JSONException out of the constructor, so no Purchase exists for
        // it; missing keys do not throw, because the opt methods give "" for strings and 0 for
        // numbers.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        // The "token" key wins; when it is absent "purchaseToken" is used, and when both are
        // absent the token is "".
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getSku() {
        return sku;
    }

    /** In milliseconds. */
    public long getPurchaseTime() {
        return purchaseTime;
    }

    /** 0 is purchased. */
    public int getPurchaseState() {
        return purchaseState;
    }

    public String getToken() {
        return token;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + purchaseData;
    }
}
