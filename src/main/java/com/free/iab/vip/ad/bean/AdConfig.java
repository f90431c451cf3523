/*
 * Gson-mapped ad configuration. It has a type, two enable flags each paired with an ad unit id,
 * and an optional custom ad. Fields missing from the JSON keep the defaults shown: type 1, both
 * slots disabled, ids null. AdFactory builds instances in code through the setters.
 */
package com.free.iab.vip.ad.bean;

import com.google.gson.annotations.SerializedName;

public class AdConfig {

    /**
     * The factory presets set this to 1 or 3. How a type is acted on is not decided in this class.
     */
    @SerializedName("type")
    private int type = 1;

    @SerializedName("admob_primary_enable")
    private boolean primaryEnabled = false;

    @SerializedName("admob_primary_unit_id")
    private String primaryUnitId = null;

    @SerializedName("admob_secondary_enable")
    private boolean secondaryEnabled = false;

    @SerializedName("admob_secondary_unit_id")
    private String secondaryUnitId = null;

    /**
     * Null unless the JSON or a factory supplies a custom ad.
     */
    @SerializedName("custom_ad_cfg")
    private CustomAdCfg customAdCfg = null;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPrimaryEnabled() {
        return primaryEnabled;
    }

    public void setPrimaryEnabled(boolean primaryEnabled) {
        this.primaryEnabled = primaryEnabled;
    }

    public String getPrimaryUnitId() {
        return primaryUnitId;
    }

    public void setPrimaryUnitId(String primaryUnitId) {
        this.primaryUnitId = primaryUnitId;
    }

    public boolean isSecondaryEnabled() {
        return secondaryEnabled;
    }

    public void setSecondaryEnabled(boolean secondaryEnabled) {
        this.secondaryEnabled = secondaryEnabled;
    }

    public String getSecondaryUnitId() {
        return secondaryUnitId;
    }

    public void setSecondaryUnitId(String secondaryUnitId) {
        this.secondaryUnitId = secondaryUnitId;
    }

    public CustomAdCfg getCustomAdCfg() {
        return customAdCfg;
    }

    public void setCustomAdCfg(CustomAdCfg customAdCfg) {
        this.customAdCfg = customAdCfg;
    }
}
