/*
 * Static store for three global color resources, defaulting to bundled white, gray and black, all
 * replaced at once by setColors.
 */
package cloud.zentetro.common.init;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import cloud.zentetro.common.R;

/**
 * Description: Container of the colors used globally.
 */
public class ColorConfig {

    @DrawableRes
    private static int whiteRes = R.color.white;
    @ColorRes
    private static int grayRes = R.color.gray;
    @ColorRes
    private static int blackRes = R.color.black;

    /**
     * Arguments arrive as gray, white, black, not in field order; swapping two ints still
     * compiles.
     */
    public static void setColors(@ColorRes int gray, @DrawableRes int white, @ColorRes int black) {
        ColorConfig.whiteRes = white;
        ColorConfig.grayRes = gray;
        ColorConfig.blackRes = black;
    }

    @ColorRes
    public static int getGrayRes() {
        return grayRes;
    }

    @DrawableRes
    public static int getWhiteRes() {
        return whiteRes;
    }

    @ColorRes
    public static int getBlackRes() {
        return blackRes;
    }
}
