/*
 * Gson-mapped reply listing subscription plans, show_subs strings and feedback choice strings.
 * VipPrefs.getBuyCheckResult rebuilds this type from stored data.
 */
package com.free.iab.vip.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import cloud.zentetro.common.response.model.ApiResponse;

import com.free.iab.vip.ui.PlanData;

public class SubscriptionsResponse extends ApiResponse {
    /**
     * Public fields with no accessors. Each stays null when its key is absent, so readers must
     * null-check a list before iterating it.
     */
    @SerializedName("show_subs")
    public List<String> showSubs = null;

    @SerializedName("subscriptions")
    public List<PlanData> subscriptions = null;

    @SerializedName("feedback_choices")
    public List<String> feedbackChoices = null;
}
