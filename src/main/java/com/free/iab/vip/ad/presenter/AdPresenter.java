package com.free.iab.vip.ad.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.free.iab.vip.ad.AdAnalytics;
import com.free.iab.vip.ad.bean.AdConfig;

/**
 * One ad placement and its config: the AdMob primary unit, then the secondary one, then (when
 * customEnabled) the config's custom ad.
 */
public abstract class AdPresenter {
    protected final Context context;
    protected final String placement;
    protected final AdConfig adConfig;
    protected final boolean customEnabled;

    /**
     * adConfig may be null, in which case unitId gives null for every level.
     */
    protected AdPresenter(Context context, String placement, AdConfig adConfig, boolean customEnabled) {
        this.context = context;
        this.placement = placement;
        this.adConfig = adConfig;
        this.customEnabled = customEnabled;
    }

    public abstract void loadIfNeeded();

    public String getPlacement() {
        return placement;
    }

    /** The unit id of an AdMob level, or null when the config does not enable it. */
    protected String unitId(int level) {
        if (adConfig == null) {
            return null;
        }
        // Any level other than primary reads the secondary fields.
        boolean primary = level == AdAnalytics.LEVEL_ADMOB_PRIMARY;
        String id = primary ? adConfig.getPrimaryUnitId() : adConfig.getSecondaryUnitId();
        boolean enabled = primary ? adConfig.isPrimaryEnabled() : adConfig.isSecondaryEnabled();
        // A disabled level and an empty id both give null, which the subclasses take as "move on
        // to the next level".
        return enabled && !TextUtils.isEmpty(id) ? id : null;
    }
}
