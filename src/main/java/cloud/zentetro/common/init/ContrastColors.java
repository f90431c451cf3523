package cloud.zentetro.common.init;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import cloud.zentetro.common.R;

/**
 * Description: The set of contrast colors for use.
 */
public class ContrastColors {

    /**
     * The contrast colors, set by {@link #setContrastColors(int, int)}.
     */
    @ColorRes
    private static int darkRes = R.color.black;
    /**
     * Defaults are black for dark and white for light.
     */
    @ColorRes
    private static int lightRes = R.color.white;

    /**
     * Set the two contrast colors.
     * @param darkColorRes The dark color.
     * @param lightColorRes The light color.
     */
    public static void setContrastColors(@DrawableRes int darkColorRes, @DrawableRes int lightColorRes) {
        // No check is made that the dark value is actually darker than the light value.
        darkRes = darkColorRes;
        lightRes = lightColorRes;
    }

    @ColorRes
    public static int getDarkRes() {
        return darkRes;
    }

    @ColorRes
    public static int getLightRes() {
        return lightRes;
    }
}
