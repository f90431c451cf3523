package cloud.zentetro.common.init;

import androidx.annotation.m;
import androidx.annotation.p;

import cloud.zentetro.common.CommonResources;

/**
 * Description: Container of the colors used globally.
 */
public class ColorConfig {

    /**
     * Defaults are bundled colors, used until setColors is called.
     */
    @p
    private static int whiteRes = CommonResources.color.white;
    @m
    private static int grayRes = CommonResources.color.gray;
    @m
    private static int blackRes = CommonResources.color.black;

    /**
     * The parameter order is gray, white, black, which is not the order the fields are declared
     * in.
     */
    public static void setColors(@m int gray, @p int white, @m int black) {
        ColorConfig.whiteRes = white;
        ColorConfig.grayRes = gray;
        ColorConfig.blackRes = black;
    }

    @m
    public static int getGrayRes() {
        return grayRes;
    }

    @p
    public static int getWhiteRes() {
        return whiteRes;
    }

    @m
    public static int getBlackRes() {
        return blackRes;
    }
}
