package cloud.zentetro.common.init;

import androidx.annotation.m;
import androidx.annotation.p;

import cloud.zentetro.common.CommonResources;

/**
 * Description: The container of application global colors.
 */
public class ThemeColors {

    /**
     * The colors for the global usages.
     */
    @p
    private static int colorPrimaryRes = CommonResources.color.colorPrimary;
    /**
     * All five colors default to bundled CommonResources colors.
     */
    @m
    private static int colorPrimaryDarkRes = CommonResources.color.colorPrimaryDark;
    @m
    private static int textColorPrimaryRes = CommonResources.color.textColorPrimary;
    @m
    private static int textColorSecondaryRes = CommonResources.color.textColorSecondary;
    @m
    private static int grayRes = CommonResources.color.gray;

    /**
     * Replaces all five at once, so there is no way to change only one color.
     */
    public static void setThemeColors(@p int colorPrimaryRes, @m int colorPrimaryDarkRes, @m int textColorPrimaryRes,
                                      @m int textColorSecondaryRes, @m int graysRes) {
        ThemeColors.colorPrimaryRes = colorPrimaryRes;
        ThemeColors.colorPrimaryDarkRes = colorPrimaryDarkRes;
        ThemeColors.textColorPrimaryRes = textColorPrimaryRes;
        ThemeColors.textColorSecondaryRes = textColorSecondaryRes;
        // This gray value is separate from ColorConfig's gray, and the two can differ.
        ThemeColors.grayRes = graysRes;
    }

    @p
    public static int getPrimaryColorRes() {
        return colorPrimaryRes;
    }

    @m
    public static int getPrimaryDarkColorRes() {
        return colorPrimaryDarkRes;
    }

    @m
    public static int getTextPrimaryColorRes() {
        return textColorPrimaryRes;
    }

    @m
    public static int getTextSecondaryColorRes() {
        return textColorSecondaryRes;
    }

    @m
    public static int getGrayColorRes() {
        return grayRes;
    }
}
