/*
 * Gson-mapped server reply carrying a nonce, a subscription kind string and a subscription start
 * timestamp, on top of the error inherited from ApiResponse.
 */
package com.free.iab.vip.response;

import com.google.gson.annotations.SerializedName;

import cloud.zentetro.common.response.model.ApiResponse;

public class SubscriptionInfo extends ApiResponse {
    @SerializedName("nonce")
    private String nonce = null;

    /**
     * A free-form string. No set of allowed values is defined in this class.
     */
    @SerializedName("subscription_kind")
    private String subscriptionKind = null;

    /*订阅开始的时间*/
    @SerializedName("subscription_start_timestamp")
    private long subscriptionStartTimestamp;

    /**
     * Get nonce
     * @return nonce
     **/
    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getSubscriptionKind() {
        return subscriptionKind;
    }

    public void setSubscriptionKind(String subscriptionKind) {
        this.subscriptionKind = subscriptionKind;
    }

    /**
     * The field is a primitive long, so a reply without the key yields 0, which looks the same as
     * a real zero.
     */
    public long getSubscriptionStartTimestamp() {
        return subscriptionStartTimestamp;
    }

    public void setSubscriptionStartTimestamp(long subscriptionStartTimestamp) {
        this.subscriptionStartTimestamp = subscriptionStartTimestamp;
    }

    @Override
    public String toString() {
        // Includes only error and nonce; the kind and timestamp do not appear in the output.
        return "{error = " + getError() + "; nonce = "
                + getNonce() + "}";
    }
}
