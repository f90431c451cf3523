/*
 * Gson-bound model of the cloud configuration response, holding the fields this app reads on top
 * of ApiResponse. The inherited error code is what CloudInfoManager checks. Each field maps one
 * JSON key through @SerializedName. The getters and setters pass references straight through, with
 * no copying or checks.
 */
package com.valtavo.express.config.bean;

import com.google.gson.annotations.SerializedName;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioConfigBean;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.adconfig.SplashAdSource;

import cloud.zentetro.common.response.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class CloudConfig extends ApiResponse {
    /**
     * This field has no initializer, but like the others it starts as null when Gson leaves it
     * unset.
     */
    @SerializedName("telsavio_show_config")
    private List<TelsaVioConfigBean> telsaVioShowConfig;

    /**
     * CloudInfoManager parses with a plain fromJson, so a key missing from the JSON leaves that
     * field at its initial value. Callers must null-check every list and string here before use.
     */
    @SerializedName("connect_ad_cloud")
    private ArrayList<AdSource> connectAdCloud = null;
    @SerializedName("task_credit")
    private String taskCredit = null;
    /**
     * A missing key leaves an int at 0, which looks the same as an explicit zero from the server.
     */
    @SerializedName("video_times")
    private int videoTimes = 0;
    @SerializedName("credit_ad_cloud")
    private ArrayList<AdSource> creditAdCloud = null;
    @SerializedName("video_ad_cloud")
    private ArrayList<AdSource> videoAdCloud = null;
    /**
     * Typing the list as SplashAdSource makes Gson parse each element into that subtype. The other
     * ad lists parse as plain AdSource.
     */
    @SerializedName("splash_ad_cloud")
    private ArrayList<SplashAdSource> splashAdCloud = null;
    @SerializedName("native_ad_cloud")
    private ArrayList<AdSource> nativeAdCloud = null;
    @SerializedName("encourage_ad_cloud")
    private ArrayList<AdSource> encourageAdCloud = null;
    @SerializedName("update_ver_suggest")
    private int updateVerSuggest = 0;
    @SerializedName("update_ver_force")
    private int updateVerForce = 0;
    @SerializedName("admob_native")
    private String admobNative = null;
    @SerializedName("show_ad_delay")
    private int showAdDelay = 0;
    @SerializedName("app_push_config")
    private ArrayList<TelsaVioPushBean> appPushConfig = null;

    /**
     * The getters return the live list, so a caller's edits change this object. That includes the
     * shared copy that CloudInfoManager hands out from getConfig.
     */
    public ArrayList<AdSource> getConnectAdCloud() {
        return connectAdCloud;
    }

    public void setConnectAdCloud(ArrayList<AdSource> connectAdCloud) {
        this.connectAdCloud = connectAdCloud;
    }

    public String getTaskCredit() {
        return taskCredit;
    }

    public void setTaskCredit(String taskCredit) {
        this.taskCredit = taskCredit;
    }

    public int getVideoTimes() {
        return videoTimes;
    }

    public void setVideoTimes(int videoTimes) {
        this.videoTimes = videoTimes;
    }

    public ArrayList<AdSource> getCreditAdCloud() {
        return creditAdCloud;
    }

    public void setCreditAdCloud(ArrayList<AdSource> creditAdCloud) {
        this.creditAdCloud = creditAdCloud;
    }

    public ArrayList<AdSource> getVideoAdCloud() {
        return videoAdCloud;
    }

    public void setVideoAdCloud(ArrayList<AdSource> videoAdCloud) {
        this.videoAdCloud = videoAdCloud;
    }

    public int getUpdateVerSuggest() {
        return updateVerSuggest;
    }

    public void setUpdateVerSuggest(int updateVerSuggest) {
        this.updateVerSuggest = updateVerSuggest;
    }

    public int getUpdateVerForce() {
        return updateVerForce;
    }

    public void setUpdateVerForce(int updateVerForce) {
        this.updateVerForce = updateVerForce;
    }

    public String getAdmobNative() {
        return admobNative;
    }

    public void setAdmobNative(String admobNative) {
        this.admobNative = admobNative;
    }

    public int getShowAdDelay() {
        return showAdDelay;
    }

    public void setShowAdDelay(int showAdDelay) {
        this.showAdDelay = showAdDelay;
    }

    public ArrayList<SplashAdSource> getSplashAdCloud() {
        return splashAdCloud;
    }

    public void setSplashAdCloud(ArrayList<SplashAdSource> splashAdCloud) {
        this.splashAdCloud = splashAdCloud;
    }

    public ArrayList<AdSource> getNativeAdCloud() {
        return nativeAdCloud;
    }

    public void setNativeAdCloud(ArrayList<AdSource> nativeAdCloud) {
        this.nativeAdCloud = nativeAdCloud;
    }

    public ArrayList<AdSource> getEncourageAdCloud() {
        return encourageAdCloud;
    }

    public void setEncourageAdCloud(ArrayList<AdSource> encourageAdCloud) {
        this.encourageAdCloud = encourageAdCloud;
    }

    public ArrayList<TelsaVioPushBean> getAppPushConfig() {
        return appPushConfig;
    }

    public void setAppPushConfig(ArrayList<TelsaVioPushBean> appPushConfig) {
        this.appPushConfig = appPushConfig;
    }

    /**
     * The field is declared as the List interface. When the key is present, Gson still fills it by
     * creating an ArrayList.
     */
    public List<TelsaVioConfigBean> getTelsaVioShowConfig() {
        return telsaVioShowConfig;
    }

    public void setTelsaVioShowConfig(List<TelsaVioConfigBean> telsaVioShowConfig) {
        this.telsaVioShowConfig = telsaVioShowConfig;
    }
}
