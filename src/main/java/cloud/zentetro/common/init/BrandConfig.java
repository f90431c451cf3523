package cloud.zentetro.common.init;

import androidx.annotation.ap;
import androidx.annotation.m;
import androidx.annotation.p;

import cloud.zentetro.common.CommonResources;

/**
 * Description: The initiation data for brand.
 */
public class BrandConfig {

    private static String brandName;
    private static String brandUrl;
    private static String brandSlogan;

    /**
     * Defaults to the bundled smart_flag drawable, and CountryFlags uses it unless it is set to
     * -1.
     */
    @p
    private static int smartFlagRes = CommonResources.drawable.smart_flag;
    @m
    private static int accentColor = CommonResources.color.black;
    /**
     * The value -1 means no logo has been configured.
     */
    @p
    private static int logoRes = -1;
    /**
     * Defaults to 0 because it has no explicit initializer.
     */
    @ap
    private static int sizeRes;
    @p
    private static int iconRes = -1;

    /**
     * Set brand constants for use in program, refers to the above fields.
     */
    public static void setBrand(@p int logoRes, @ap int sizeRes,
                                @p int iconRes, @m int accentColor,
                                @p int smartFlagRes, String brandName,
                                String brandUrl, String brandSlogan) {
        // Overwrites every field at once, so a caller that wants to keep one default must pass
        // that default back in.
        BrandConfig.logoRes = logoRes;
        BrandConfig.sizeRes = sizeRes;
        BrandConfig.iconRes = iconRes;
        BrandConfig.accentColor = accentColor;
        // Passing -1 makes CountryFlags fall back to the SMART image in the assets.
        BrandConfig.smartFlagRes = smartFlagRes;

        BrandConfig.brandName = brandName;
        BrandConfig.brandUrl = brandUrl;
        BrandConfig.brandSlogan = brandSlogan;
    }

    @p
    public static int getLogoRes() {
        return logoRes;
    }

    @ap
    public static int getSizeRes() {
        return sizeRes;
    }

    @p
    public static int getIconRes() {
        return iconRes;
    }

    @m
    public static int getAccentColor() {
        return accentColor;
    }

    @p
    public static int getSmartFlagRes() {
        return smartFlagRes;
    }

    /**
     * Returns null until setBrand is called.
     */
    public static String getBrandName() {
        return brandName;
    }

    public static String getBrandUrl() {
        return brandUrl;
    }

    public static String getBrandSlogan() {
        return brandSlogan;
    }
}
