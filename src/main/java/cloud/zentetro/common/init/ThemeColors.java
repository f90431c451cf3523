/*
 * Static store of five app-wide color resources: primary, primary dark, primary text, secondary
 * text and gray. setThemeColors replaces all five in one call, and each getter returns its current
 * value.
 */
package cloud.zentetro.common.init;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import cloud.zentetro.common.R;

/**
 * Description: The container of application global colors.
 */
public class ThemeColors {

    /**
     * The colors for the global usages.
     */
    @DrawableRes
    private static int colorPrimaryRes = R.color.colorPrimary;
    /**
     * All five colors default to bundled R colors.
     */
    @ColorRes
    private static int colorPrimaryDarkRes = R.color.colorPrimaryDark;
    @ColorRes
    private static int textColorPrimaryRes = R.color.textColorPrimary;
    @ColorRes
    private static int textColorSecondaryRes = R.color.textColorSecondary;
    @ColorRes
    private static int grayRes = R.color.gray;

    /**
     * All five are plain ints, so swapping two arguments compiles but swaps the colors. With no
     * per-color setter, changing one means passing the current getter values for the other four.
     */
    public static void setThemeColors(@DrawableRes int colorPrimaryRes, @ColorRes int colorPrimaryDarkRes, @ColorRes int textColorPrimaryRes,
                                      @ColorRes int textColorSecondaryRes, @ColorRes int graysRes) {
        ThemeColors.colorPrimaryRes = colorPrimaryRes;
        ThemeColors.colorPrimaryDarkRes = colorPrimaryDarkRes;
        ThemeColors.textColorPrimaryRes = textColorPrimaryRes;
        ThemeColors.textColorSecondaryRes = textColorSecondaryRes;
        ThemeColors.grayRes = graysRes;
    }

    /**
     * Getter names differ from field names; for example, getPrimaryColorRes reads colorPrimaryRes.
     */
    @DrawableRes
    public static int getPrimaryColorRes() {
        return colorPrimaryRes;
    }

    @ColorRes
    public static int getPrimaryDarkColorRes() {
        return colorPrimaryDarkRes;
    }

    @ColorRes
    public static int getTextPrimaryColorRes() {
        return textColorPrimaryRes;
    }

    @ColorRes
    public static int getTextSecondaryColorRes() {
        return textColorSecondaryRes;
    }

    /**
     * Returns grayRes, which the setter fills from its graysRes argument.
     */
    @ColorRes
    public static int getGrayColorRes() {
        return grayRes;
    }
}
