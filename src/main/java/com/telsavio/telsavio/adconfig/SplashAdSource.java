package com.telsavio.telsavio.adconfig;

import com.google.gson.annotations.SerializedName;

/**
 * A splash source: also how long until the splash can be skipped and how long it counts down.
 */
public class SplashAdSource extends AdSource {
    /**
     * Both timings stay 0 when the config leaves their keys out.
     */
    @SerializedName("skip_time")
    private int skipTime;
    @SerializedName("count_down_time")
    private int countDownTime;

    public SplashAdSource() {
    }

    public SplashAdSource(String name, int id, int weight, String unit, double showDelayMin, int skipTime, int countDownTime) {
        // A splash always gets a load delay of 0. Its showDelayMin is a double, so the call goes
        // to the showDelayMin overload and not the showType one.
        super(name, id, weight, unit, 0, showDelayMin);
        this.skipTime = skipTime;
        this.countDownTime = countDownTime;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public int getCountDownTime() {
        return countDownTime;
    }
}
