/*
 * Gson model of one platform's entry: its platform id and the show rules of each house ad on it.
 * @SerializedName maps the fields to the snake_case JSON keys.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The house ads one platform may show (cloud config "telsavio_show_config").
 */
public class TelsaVioConfigBean {
    @SerializedName("platform_id")
    private int platformId;
    /**
     * Stays null when the key is absent from the JSON.
     */
    @SerializedName("platform_configs")
    private List<TelsaVioPlatformConfig> platformConfigs;

    public int getPlatformId() {
        return platformId;
    }

    public List<TelsaVioPlatformConfig> getPlatformConfigs() {
        return platformConfigs;
    }
}
