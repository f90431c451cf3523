/*
 * Static brand settings that setBrand fills in one call and getters read. Before that call,
 * smartFlagRes and accentColor hold bundled resources, logoRes and iconRes hold -1, appNameRes
 * holds 0 and the three strings are null.
 */
package cloud.zentetro.common.init;

import androidx.annotation.StringRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import cloud.zentetro.common.R;

/**
 * Description: The initiation data for brand.
 */
public class BrandConfig {

    private static String supportEmail;
    private static String brandUrl;
    private static String brandSlogan;

    /**
     * CountryFlags uses this for the "SMART" flag unless it is -1, in which case the flag asset is
     * loaded instead.
     */
    @DrawableRes
    private static int smartFlagRes = R.drawable.smart_flag;
    @ColorRes
    private static int accentColor = R.color.black;
    /**
     * -1 means no logo until setBrand runs.
     */
    @DrawableRes
    private static int logoRes = -1;
    /**
     * Holds 0, the int default, until setBrand runs, unlike the -1 used by logoRes and iconRes.
     */
    @StringRes
    private static int appNameRes;
    @DrawableRes
    private static int iconRes = -1;

    /**
     * Set brand constants for use in program, refers to the above fields.
     */
    public static void setBrand(@DrawableRes int logoRes, @StringRes int appNameRes,
                                @DrawableRes int iconRes, @ColorRes int accentColor,
                                @DrawableRes int smartFlagRes, String supportEmail,
                                String brandUrl, String brandSlogan) {
        // Every field is overwritten, so callers must pass all eight values, including strings
        // they don't mean to change.
        BrandConfig.logoRes = logoRes;
        BrandConfig.appNameRes = appNameRes;
        BrandConfig.iconRes = iconRes;
        BrandConfig.accentColor = accentColor;
        BrandConfig.smartFlagRes = smartFlagRes;

        BrandConfig.supportEmail = supportEmail;
        BrandConfig.brandUrl = brandUrl;
        BrandConfig.brandSlogan = brandSlogan;
    }

    @DrawableRes
    public static int getLogoRes() {
        return logoRes;
    }

    @StringRes
    public static int getAppNameRes() {
        return appNameRes;
    }

    @DrawableRes
    public static int getIconRes() {
        return iconRes;
    }

    @ColorRes
    public static int getAccentColor() {
        return accentColor;
    }

    @DrawableRes
    public static int getSmartFlagRes() {
        return smartFlagRes;
    }

    public static String getSupportEmail() {
        return supportEmail;
    }

    public static String getBrandUrl() {
        return brandUrl;
    }

    public static String getBrandSlogan() {
        return brandSlogan;
    }
}
