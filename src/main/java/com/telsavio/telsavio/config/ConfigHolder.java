package com.telsavio.telsavio.config;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.telsavio.telsavio.adconfig.AdConfig;

/**
 * Holds the ad setup the host installs, and the switch that turns all ads off.
 */
public class ConfigHolder {
    public static AdConfig config;
    /**
     * Most ads a manager keeps cached before it stops loading.
     */
    public static int maxCacheSize = 5;
    /**
     * false turns all ads off: nothing loads and nothing is shown.
     */
    public static boolean enabled = true;

    private static final MutableLiveData<AdConfig> configLiveData = new MutableLiveData<>();

    /**
     * config is set before the LiveData fires, so observers that read ConfigHolder.config see the
     * new value. LiveData.setValue must run on the main thread.
     */
    public static void setConfig(AdConfig adConfig) {
        config = adConfig;
        configLiveData.setValue(adConfig);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static LiveData<AdConfig> getConfigLiveData() {
        return configLiveData;
    }
}
