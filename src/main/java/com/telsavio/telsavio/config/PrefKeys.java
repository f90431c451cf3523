package com.telsavio.telsavio.config;

/**
 * Keys of the SDK's stored values.
 */
public class PrefKeys {
    /**
     * + ad source: last time an ad of that source was shown.
     */
    public static final String AD_LOAD_TIME_PREFIX = "telsavio_ad_show_time_";
    /**
     * + "platformId_adId" + "_last_show_time" / "_show_count" / "_click_count" of a house ad.
     */
    public static final String KEY_PREFIX = "telsavio_push_";
    /**
     * + image url: local path of the cached image. ImageLoader.cacheImageFile stores the path under
     * the bare url, so the prefix is empty.
     */
    public static final String IMAGE_PATH_PREFIX = "";

    /**
     * Plain concatenation with no separator. For example, buildKey(AD_LOAD_TIME_PREFIX, "x") gives
     * "telsavio_ad_show_time_x".
     */
    public static String buildKey(String prefix, String suffix) {
        return prefix + suffix;
    }
}
