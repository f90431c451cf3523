package com.telsavio.telsavio.ad.platform.telsavio.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Show rules of one house ad on one platform: order, the days it runs ("yy-MM-dd"), the minutes
 * between shows and the most shows and clicks.
 */
public class TelsaVioPlatformConfig {
    @SerializedName("ad_id")
    private String adId;
    /**
     * Copied onto TelsaVioPushBean through its setter.
     */
    @SerializedName("weight")
    private int weight;
    @SerializedName("start_day")
    private String startDay;
    @SerializedName("end_day")
    private String endDay;
    /**
     * Fractions are allowed; for example, 0.5 is 30 seconds.
     */
    @SerializedName("show_delay_minute")
    private double showDelayMinute;
    /**
     * Gson gives 0 for an absent count, the same as a configured 0.
     */
    @SerializedName("show_count_max")
    private int showCountMax;
    @SerializedName("click_count_max")
    private int clickCountMax;

    public String getAdId() {
        return adId;
    }

    public int getWeight() {
        return weight;
    }

    public String getStartDay() {
        return startDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public double getShowDelayMinute() {
        return showDelayMinute;
    }

    public int getShowCountMax() {
        return showCountMax;
    }

    public int getClickCountMax() {
        return clickCountMax;
    }
}
