/*
 * Gson-mapped settings holding one AdConfig per ad placement under the snake_case JSON keys below.
 * A key missing from the JSON leaves its field null. AdManager reads these configs to build its
 * presenters, and uses a default instance with every config null when there is no host.
 */
package com.free.iab.vip.ads;

import com.google.gson.annotations.SerializedName;

import cloud.zentetro.common.response.model.ApiResponse;

import com.free.iab.vip.ad.bean.AdConfig;

public class AdSettings extends ApiResponse {
    /**
     * Parsing matches these SerializedName strings, not the Java field names. Renaming a field
     * leaves parsing unchanged; editing a string changes which JSON key fills it.
     */
    @SerializedName("connected_ad_cfg")
    private AdConfig connectedAdConfig = null;

    @SerializedName("disconnected_ad_cfg")
    private AdConfig disconnectedAdConfig = null;

    @SerializedName("toolbar_ad_cfg")
    private AdConfig toolbarAdConfig = null;

    /**
     * Unlike the other four configs, this one is not read when AdManager is constructed. Each
     * getUnblockAdPresenter call reads it fresh.
     */
    @SerializedName("unblock_server_ad_cfg")
    private AdConfig unblockServerAdConfig = null;

    @SerializedName("common_native_ad_cfg")
    private AdConfig commonNativeAdConfig = null;

    public AdConfig getConnectedAdConfig() {
        return connectedAdConfig;
    }

    public void setConnectedAdConfig(AdConfig connectedAdConfig) {
        this.connectedAdConfig = connectedAdConfig;
    }

    public AdConfig getDisconnectedAdConfig() {
        return disconnectedAdConfig;
    }

    public void setDisconnectedAdConfig(AdConfig disconnectedAdConfig) {
        this.disconnectedAdConfig = disconnectedAdConfig;
    }

    public AdConfig getToolbarAdConfig() {
        return toolbarAdConfig;
    }

    public void setToolbarAdConfig(AdConfig toolbarAdConfig) {
        this.toolbarAdConfig = toolbarAdConfig;
    }

    public AdConfig getUnblockServerAdConfig() {
        return unblockServerAdConfig;
    }

    public void setUnblockServerAdConfig(AdConfig unblockServerAdConfig) {
        this.unblockServerAdConfig = unblockServerAdConfig;
    }

    public AdConfig getCommonNativeAdConfig() {
        return commonNativeAdConfig;
    }

    public void setCommonNativeAdConfig(AdConfig commonNativeAdConfig) {
        this.commonNativeAdConfig = commonNativeAdConfig;
    }
}
