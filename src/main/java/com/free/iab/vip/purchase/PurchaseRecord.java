/*
 * Gson-mapped record of one purchase, reading the JSON keys sku and purchase_time into public
 * fields that also have plain getters and setters.
 */
package com.free.iab.vip.purchase;

import com.google.gson.annotations.SerializedName;

public class PurchaseRecord {
    @SerializedName("sku")
    public String sku;
    @SerializedName("purchase_time")
    public long purchaseTime;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }
}
