/*
 * Purchase record extended with a Gson-serialized state: pending (0) by default, or verified (1).
 * OrderReporter creates pending ones, and VipPrefs stores PayPal purchases in this form as JSON.
 */
package com.free.iab.vip.order;

import com.google.gson.annotations.SerializedName;

import com.free.iab.vip.purchase.PurchaseRecord;

public class PurchaseState extends PurchaseRecord {
    public static final int STATE_PENDING = 0;
    public static final int STATE_VERIFIED = 1;

    /**
     * Gson builds this class through its no-arg constructor, so JSON with no "state" key leaves
     * the value at STATE_PENDING.
     */
    @SerializedName("state")
    public int state = STATE_PENDING;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
