package com.telsavio.telsavio.ad.platform.telsavio.bean;

import java.io.Serializable;

/**
 * What a house-ad screen is started with: the ad, the placement and platform it came from, and for
 * a splash its skip and count-down seconds.
 */
public class TelsaVioSplashPushBean implements Serializable {
    /**
     * TelsaVioAdActivity finishes at once when this is null.
     */
    private TelsaVioPushBean telsaVioPushBean;
    private String platformType;
    /**
     * With the ad id it forms the key that shows and clicks are counted under, and its text form
     * is the unit id in stats.
     */
    private int platformId;
    /**
     * skipTime and countDownTime are seconds for a splash; the interstitial screen reads neither.
     */
    private int skipTime;
    private int countDownTime;

    public TelsaVioPushBean getTelsaVioPushBean() {
        return telsaVioPushBean;
    }

    public void setTelsaVioPushBean(TelsaVioPushBean telsaVioPushBean) {
        this.telsaVioPushBean = telsaVioPushBean;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }
}
