package com.telsavio.telsavio.adconfig;

import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioConfigBean;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad setup handed to ConfigHolder: the source list of each family, timings and the house-ad
 * config. The host sets the lists under the cloud config's names; the managers read them by family:
 * connect (credit) ads are the main family, video ads the rewarded (300000) family, and native and
 * splash ads their own. The other families have no list.
 */
public class AdConfig {
    private ArrayList<AdSource> videoAdCloud;
    private ArrayList<AdSource> nativeAdCloud;
    private ArrayList<AdSource> creditAdCloud;
    private ArrayList<SplashAdSource> splashAdCloud;
    /**
     * 0 until set.
     */
    private int showMinDelayTime;
    /**
     * No setter exists here, so this stays AdIds.MIN_CACHE_COUNT.
     */
    private int maxCachedCount = AdIds.MIN_CACHE_COUNT;
    /**
     * Ticks of 500 ms that MainAdManager waits for an ad before falling back.
     */
    private int mainLoadCount = 10;
    private List<TelsaVioConfigBean> telsavioShowConfig;
    private ArrayList<TelsaVioPushBean> appPushConfig;

    public void setVideoAdCloud(ArrayList<AdSource> videoAdCloud) {
        this.videoAdCloud = videoAdCloud;
    }

    public void setNativeAdCloud(ArrayList<AdSource> nativeAdCloud) {
        this.nativeAdCloud = nativeAdCloud;
    }

    public void setCreditAdCloud(ArrayList<AdSource> creditAdCloud) {
        this.creditAdCloud = creditAdCloud;
    }

    public void setSplashAdCloud(ArrayList<SplashAdSource> splashAdCloud) {
        this.splashAdCloud = splashAdCloud;
    }

    public void setShowMinDelayTime(int showMinDelayTime) {
        this.showMinDelayTime = showMinDelayTime;
    }

    public void setTelsavioShowConfig(List<TelsaVioConfigBean> telsavioShowConfig) {
        this.telsavioShowConfig = telsavioShowConfig;
    }

    public void setAppPushConfig(ArrayList<TelsaVioPushBean> appPushConfig) {
        this.appPushConfig = appPushConfig;
    }

    public List<AdSource> getMainSources() {
        // The main family reads the credit (connect) list.
        return creditAdCloud;
    }

    public List<AdSource> getVideoSources() {
        return videoAdCloud;
    }

    public List<AdSource> getBannerSources() {
        // Banners share the video list.
        return videoAdCloud;
    }

    public List<AdSource> getNativeSources() {
        return nativeAdCloud;
    }

    public List<AdSource> getSplashSources() {
        // This is a new list each call, so edits to it do not reach the config; a null list stays
        // null.
        return splashAdCloud == null ? null : new ArrayList<AdSource>(splashAdCloud);
    }

    public List<AdSource> getRewardSources() {
        // Families without a list give null, not an empty list.
        return null;
    }

    public List<AdSource> getCustomSources() {
        return null;
    }

    public List<AdSource> getOtherSources() {
        return null;
    }

    public List<AdSource> getConfigSources() {
        return null;
    }

    public List<AdSource> getConfigExtraSources() {
        return null;
    }

    public List<AdSource> getConfigShortSources() {
        return null;
    }

    public int getMaxCachedCount() {
        return maxCachedCount;
    }

    public int getMainLoadCount() {
        return mainLoadCount;
    }

    public int getShowMinDelayTime() {
        return showMinDelayTime;
    }

    public List<TelsaVioPushBean> getAppPushConfig() {
        // Returned as held, so edits to it change this config.
        return appPushConfig;
    }

    public List<TelsaVioConfigBean> getTelsavioShowConfig() {
        return telsavioShowConfig;
    }
}
