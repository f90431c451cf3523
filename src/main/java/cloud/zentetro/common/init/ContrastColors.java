package cloud.zentetro.common.init;

import androidx.annotation.m;
import androidx.annotation.p;

import cloud.zentetro.common.CommonResources;

/**
 * Description: The set of contrast colors for use.
 */
public class ContrastColors {

    /**
     * The contrast colors, set by {@link #setContrastColors(int, int)}.
     */
    @m
    private static int darkRes = CommonResources.color.black;
    /**
     * Defaults are black for dark and white for light.
     */
    @m
    private static int lightRes = CommonResources.color.white;

    /**
     * Set the two contrast colors.
     * @param darkColorRes The dark color.
     * @param lightColorRes The light color.
     */
    public static void setContrastColors(@p int darkColorRes, @p int lightColorRes) {
        // No check is made that the dark value is actually darker than the light value.
        darkRes = darkColorRes;
        lightRes = lightColorRes;
    }

    @m
    public static int getDarkRes() {
        return darkRes;
    }

    @m
    public static int getLightRes() {
        return lightRes;
    }
}
