/*
 * Holds the numeric ids that pick ad types and ad platforms, along with string keys, timing limits
 * and ad unit strings shared by the ad managers and ad items. Most integer ids come in blocks. A
 * base value names an ad type, and AdManagerBase uses it to choose which configured source list to
 * load. Base plus a small number names a platform, which a manager's createPlatform matches
 * against a source's id to pick the platform class. Several constants share one value, so a single
 * switch cannot use two of them as case labels.
 */
package com.telsavio.telsavio.ad.constant;

public class AdIds {
    /**
     * Video block: VideoAdManager maps a source whose id is in this range to a platform. Ids it
     * has no case for, such as 200002 and 200010, yield no platform.
     */
    public static final int TYPE_VIDEO_BASE = 200000;
    public static final int TYPE_VIDEO_PLATFORM_A = 200001;
    public static final int TYPE_VIDEO_PLATFORM_B = 200002;
    public static final int TYPE_VIDEO_TELSAVIO = 200005;
    public static final int TYPE_VIDEO_PLATFORM_C = 200008;
    public static final int TYPE_VIDEO_PLATFORM_D = 200009;
    public static final int TYPE_VIDEO_PLATFORM_E = 200010;

    /**
     * Base values are also the keys in AdManagerBase.loadConfigList. The exit base 600000 has no
     * case there, so a manager built with it gets no sources.
     */
    public static final int TYPE_BANNER_BASE = 300000;
    public static final int TYPE_BANNER_PLATFORM = 300001;

    public static final int TYPE_NATIVE_BASE = 400000;
    public static final int TYPE_NATIVE_PLATFORM_A = 400001;
    public static final int TYPE_NATIVE_PLATFORM_B = 400002;

    public static final int TYPE_SPLASH_BASE = 500000;
    public static final int TYPE_SPLASH_PLATFORM = 500001;

    public static final int TYPE_EXIT_BASE = 600000;
    public static final int TYPE_EXIT_PLATFORM = 600001;

    public static final int TYPE_REWARD_BASE = 700000;
    public static final int TYPE_REWARD_PLATFORM = 700001;

    public static final int TYPE_CUSTOM_BASE = 800000;
    public static final int TYPE_CUSTOM_PLATFORM_A = 800001;
    public static final int TYPE_CUSTOM_PLATFORM_B = 800002;
    public static final int TYPE_CUSTOM_PLATFORM_C = 800003;

    public static final int TYPE_OTHER_BASE = 900000;
    public static final int TYPE_OTHER_PLATFORM_A = 900001;
    public static final int TYPE_OTHER_PLATFORM_B = 900002;
    public static final int TYPE_OTHER_PLATFORM_C = 900003;

    /**
     * The three config blocks use 110000, 120000 and 130000, all below the 200000 video base, and
     * each maps to its own source list in the configuration.
     */
    public static final int TYPE_CONFIG_BASE = 110000;
    public static final int TYPE_CONFIG_PLATFORM_A = 110001;
    public static final int TYPE_CONFIG_PLATFORM_B = 110002;
    public static final int TYPE_CONFIG_PLATFORM_C = 110003;
    public static final int TYPE_CONFIG_PLATFORM_D = 110004;

    public static final int TYPE_CONFIG_EXTRA_BASE = 120000;
    public static final int TYPE_CONFIG_EXTRA_PLATFORM_A = 120001;
    public static final int TYPE_CONFIG_EXTRA_PLATFORM_B = 120002;
    public static final int TYPE_CONFIG_EXTRA_PLATFORM_C = 120003;

    public static final int TYPE_CONFIG_SHORT_BASE = 130000;
    public static final int TYPE_CONFIG_SHORT_PLATFORM_A = 130001;
    public static final int TYPE_CONFIG_SHORT_PLATFORM_B = 130002;
    public static final int TYPE_CONFIG_SHORT_PLATFORM_C = 130003;
    public static final int TYPE_CONFIG_SHORT_PLATFORM_D = 130004;

    /**
     * Equals TYPE_MAIN_PLATFORM_B. CachedAdManager.pollSpecialAd returns only cached items of this
     * type, while pollAd skips them.
     */
    public static final int TYPE_SPECIAL_CUSTOM = 100002;

    /**
     * 60000 ms is one minute.
     */
    public static final long CACHE_EXPIRE_MS = 60000;
    public static final int MIN_CACHE_COUNT = 2;
    /**
     * Minimum gap between two load rounds in AdManagerBase.canLoad. A call 300 ms after the last
     * load is refused; one at 600 ms goes on.
     */
    public static final int LOAD_INTERVAL_MS = 500;

    public static final String ID_ADMOB_NATIVE_PRIMARY = "YOUR_ADMOB_AD_UNIT_ID_1";
    public static final String ID_ADMOB_NATIVE_SECONDARY = "YOUR_ADMOB_AD_UNIT_ID_2";

    public static final String ID_EMPTY_PRIMARY = "";
    public static final String ID_EMPTY_SECONDARY = "";

    public static final String ID_ADMOB_INTERSTITIAL_PRIMARY = "YOUR_ADMOB_AD_UNIT_ID_3";
    public static final String ID_ADMOB_INTERSTITIAL_SECONDARY = "YOUR_ADMOB_AD_UNIT_ID_4";
    public static final String ID_ADMOB_REWARD = "YOUR_ADMOB_AD_UNIT_ID_5";

    public static final String ID_ADMOB_NATIVE_KEY = "admob_native";

    /**
     * Default type of every AdItem. pollAd and hasReadyCacheAd only consider items of this type.
     * It has the same value as TYPE_DEFAULT_ALIAS and TYPE_MAIN_PLATFORM_A.
     */
    public static final int TYPE_DEFAULT_MAIN = 100001;
    public  static final int  TYPE_DEFAULT_ALIAS = 100001;
    public static final String ID_EMPTY_TERTIARY = "";
    public static final String ID_EMPTY_QUATERNARY = "";
    /**
     * Text forms of the 100001 and 100002 values used above.
     */
    public static final String PLACEMENT_MAIN_STRING = "100001";
    public static final String PLACEMENT_SECOND_STRING = "100002";
    public static final int MAX_LOAD_COUNT_DEFAULT = 1000;
    /**
     * String type keys, grouped by the common_, extra_ and short_ prefixes.
     */
    public static final String TYPE_COMMON_FB_INTERSTITIAL = "common_fb_i";
    public static final String TYPE_COMMON_CUSTOM_INTERSTITIAL = "common_custom_i";
    public static final String TYPE_COMMON_ADMOB_NATIVE = "common_admob_native";
    public static final String TYPE_COMMON_ADMOB_INTERSTITIAL = "common_admob_i";
    public static final String TYPE_COMMON_ADX_INTERSTITIAL = "common_adx_i";
    public static final String TYPE_COMMON_ADX_NATIVE = "common_adx_native";
    public static final String TYPE_EXTRA_ADMOB_INTERSTITIAL = "extra_admob_i";
    public static final String TYPE_EXTRA_FB_INTERSTITIAL = "extra_fb_i";
    public static final String TYPE_EXTRA_CUSTOM_INTERSTITIAL = "extra_custom_i";
    public static final String TYPE_EXTRA_ADMOB_NATIVE = "extra_admob_native";
    public static final String TYPE_EXTRA_ADX_INTERSTITIAL = "extra_adx_i";
    public static final String TYPE_EXTRA_ADX_NATIVE = "extra_adx_native";
    public static final String TYPE_SHORT_ADMOB_INTERSTITIAL = "short_admob_i";
    public static final String TYPE_SHORT_ADMOB_NATIVE= "short_admob_native";
    public static final String TYPE_SHORT_ADX_INTERSTITIAL = "short_adx_i";
    public static final String TYPE_ADMOB_VIDEO = "admob_video_type";


   /**
    * Base for the main block, passed by MainAdManager. MainAdManager.createPlatform matches the
    * platform ids 100001 to 100010 below.
    */
   public static final int TYPE_MAIN_BASE = 100000;
    public static final int TYPE_MAIN_PLATFORM_A = 100001;
    public static final int TYPE_MAIN_PLATFORM_B = 100002;
    public static final int TYPE_MAIN_TELSAVIO = 100005;
    public static final int TYPE_MAIN_PLATFORM_C = 100008;
    public static final int TYPE_MAIN_PLATFORM_D = 100009;
    public static final int TYPE_MAIN_PLATFORM_E = 100010;
}
