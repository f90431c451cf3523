/*
 * Gson model of one house ad. The texts and image URLs are parsed from JSON, while the show-rule
 * fields are filled through setters. It is Serializable so that it can travel inside
 * TelsaVioSplashPushBean as an Intent extra, which TelsaVioAdActivity reads.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One house ad (cloud config "app_push_config"): the promoted app and its texts and images. The
 * show rules come from the platform's entry in "telsavio_show_config".
 */
public class TelsaVioPushBean implements Serializable {
    @SerializedName("ad_id")
    private String adId;
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("push_name")
    private String pushName;
    @SerializedName("push_desc")
    private String pushDesc;
    @SerializedName("btn_desc")
    private String btnDesc;
    @SerializedName("push_image_url")
    private String pushImageUrl;
    @SerializedName("push_small_image_url")
    private String pushSmallImageUrl;
    @SerializedName("push_logo_url")
    private String pushLogoUrl;

    private int weight;
    private String startDay;
    private String endDay;
    private double showDelayMinute;
    private int showCountMax;
    private int clickCountMax;
    private String platformType;

    public String getAdId() {
        return adId;
    }

    /**
     * TelsaVioClickHelper puts this into the store link as id=.
     */
    public String getPackageName() {
        return packageName;
    }

    public String getPushName() {
        return pushName;
    }

    public String getPushDesc() {
        return pushDesc;
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    /**
     * TelsaVioAdActivity loads this as its large image and the logo URL into its logo view.
     */
    public String getPushImageUrl() {
        return pushImageUrl;
    }

    public String getPushSmallImageUrl() {
        return pushSmallImageUrl;
    }

    public String getPushLogoUrl() {
        return pushLogoUrl;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getStartDay() {
        return startDay;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public String getEndDay() {
        return endDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    /**
     * Minutes as a double, so fractions are allowed: 0.5 means 30 seconds between shows.
     */
    public double getShowDelayMinute() {
        return showDelayMinute;
    }

    public void setShowDelayMinute(double showDelayMinute) {
        this.showDelayMinute = showDelayMinute;
    }

    /**
     * TelsaVioAdActivity records shows and clicks under a key built from the platform id and the
     * ad id, so caps count per ad per platform.
     */
    public int getShowCountMax() {
        return showCountMax;
    }

    public void setShowCountMax(int showCountMax) {
        this.showCountMax = showCountMax;
    }

    public int getClickCountMax() {
        return clickCountMax;
    }

    public void setClickCountMax(int clickCountMax) {
        this.clickCountMax = clickCountMax;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
