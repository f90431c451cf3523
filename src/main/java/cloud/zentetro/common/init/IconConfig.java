/*
 * Static holder for the app icon resource and its text, both set together by setIcon.
 */
package cloud.zentetro.common.init;

import androidx.annotation.DrawableRes;

/**
 * Description: Container for the application icon data.
 */
public class IconConfig {

    /**
     * Stays -1, and iconText null, until setIcon runs.
     */
    @DrawableRes
    private static int iconRes = -1;

    private static String iconText;

    public static void setIcon(@DrawableRes int iconResId, String text) {
        iconRes = iconResId;
        iconText = text;
    }

    @DrawableRes
    public static int getIconRes() {
        return iconRes;
    }

    public static String getIconText() {
        return iconText;
    }
}
