/*
 * Holds the configuration of one ad source and gives it a single load entry point. Callers set
 * ids, ordering and display values through the setters, then call loadAd, which hands off to the
 * subclass's doLoad. The subclass wrappers read these values back through the getters when an ad
 * arrives, so values set after the request still take effect.
 */
package com.telsavio.telsavio.ad.platform;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.listener.AdCacheListener;

/**
 * 所有平台基类。
 */
public abstract class AdPlatform<T extends AdItem> {

    /**
     * The subclass overrides of getPlacementId and getAdUnitId return these fields only when they
     * are non-empty, and otherwise return a fixed default of their own.
     */
    protected String placementId;
    protected String adUnitId;
    protected int platformId;
    protected int sortOrder;
    private int timeoutSeconds;
    private double showDelayMin;
    private int showType;
    protected long expiryMillis;

    public abstract String getPlacementId();

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public abstract String getAdUnitId();

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public abstract void doLoad(@NonNull Context context, AdCacheListener listener);


    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }


    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void loadAd(@NonNull Context context, AdCacheListener listener) {
        doLoad(context, listener);
    }

    /**
     * Stored in seconds and converted on read, e.g. setTimeoutSeconds(5) makes this return 5000.
     */
    public int getTimeoutMillis() {
        return timeoutSeconds * 1000;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }


    public double getShowDelayMin() {
        return showDelayMin;
    }

    public void setShowDelayMin(double showDelayMin) {
        this.showDelayMin = showDelayMin;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
