/*
 * Holds one plan's display texts and price, filled by Gson from JSON. Each annotated field reads
 * the named key; for example "sid" goes into planId and "subTitle2_2" goes into subTitle22.
 */
package com.free.iab.vip.ui;

import com.google.gson.annotations.SerializedName;

public class PlanData {

    @SerializedName("sid")
    public String planId;
    @SerializedName("title")
    public String title;

    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("subTitle2")
    public String subTitle2;

    @SerializedName("subTitle2_2")
    public String subTitle22;
    @SerializedName("subTitle2_3")
    public String subTitle23;

    @SerializedName("subTitle3")
    public String subTitle3;

    @SerializedName("subscript")
    public String subscript;

    /**
     * As a primitive double, price stays 0.0 when the key is absent.
     */
    @SerializedName("price")
    public double price;

    /**
     * Set only by VipUiConfig's fallback plan.
     */
    public String name;
    /**
     * With no SerializedName, Gson's default mapping matches these fields by their own names.
     */
    public String period;
    public String originalPrice;
    public String discount;
    public String description;

}
