/*
 * Base for one loaded ad: it holds the platform's ad object with its id, source and priority, and
 * decides whether the ad may be shown. isAvailable needs both a loaded ad and enough time since
 * the source's last show, read from Prefs. compareTo orders items by ascending priority.
 * Subclasses fill the fields in setAd and display the ad in show.
 */
package com.telsavio.telsavio.ad.info;

import android.content.Context;

import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.config.PrefKeys;
import com.telsavio.telsavio.config.Prefs;
import com.telsavio.telsavio.listener.IAdShowListener;

public abstract class AdItem<E extends IAdShowListener, T> implements Comparable {
    protected String adId;
    protected String adSource;
    protected long loadTime;
    protected int priority;

    /**
     * Every item starts as TYPE_DEFAULT_MAIN, the only type pollAd hands out, until setType
     * changes it.
     */
    private int type = AdIds.TYPE_DEFAULT_MAIN;
    private int platformId;
    /**
     * Minimum wait, in minutes, between shows of one source; 0.15 min is 9000 ms.
     */
    private double cacheMinutes = 0.15D;

    protected T ad;

    public abstract void setAd(T ad, String adId, String adSource, int sortOrder);


    public abstract void show(Context context, E listener);

    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException when another is not an AdItem.
        AdItem adItem = (AdItem) another;
        return compareByPriority(adItem);
    }

    public int getPriority() {
        return priority;
    }

    public boolean isAvailable(Context context) {
        return isShowIntervalElapsed() && ad != null;
    }

    // true once more than getCacheMinutes() minutes have passed since this source was last shown
    private boolean isShowIntervalElapsed() {
        // Values below 0.15 are raised to it, so setCacheMinutes(0) still gives a 9000 ms wait.
        if (getCacheMinutes() < 0.15D) {
            setCacheMinutes(0.15D);
        }
        // A source that was never shown reads 0, so the gap is the whole current time and the
        // check passes.
        long lastLoad = Prefs.getLong(PrefKeys.AD_LOAD_TIME_PREFIX + getAdSource(), 0L);
        return System.currentTimeMillis() - lastLoad > (long) (getCacheMinutes() * 60000.0);
    }

    public int compareByPriority(AdItem b) {
        // Plain subtraction: priority 2 against 5 gives -3, so the lower number sorts first.
        return getPriority() - b.getPriority();
    }


    public String getAdSource() {
        return adSource;
    }


    public String getAdId() {
        return adId;
    }


    public int getType() {
        return type;
    }


    public void setType(int type) {
        this.type = type;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public double getCacheMinutes() {
        return cacheMinutes;
    }

    public void setCacheMinutes(double cacheMinutes) {
        this.cacheMinutes = cacheMinutes;
    }
}
