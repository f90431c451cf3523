package cloud.zentetro.common.init;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * Description: Initiation data container for page setting values.
 */
public class DisplayConfig {


    /**
     * Every resource field defaults to -1, meaning not configured, and readers must check for -1
     * before using a value.
     */
    @DrawableRes
    private static int logoRes = -1;
    @DrawableRes
    private static int titleRes = -1;
    @ColorRes
    private static int primaryColorRes = -1;
    @ColorRes
    private static int accentColorRes = -1;
    @ColorRes
    private static int dividerColorRes = -1;
    @ColorRes
    private static int bgColorRes = -1;
    @ColorRes
    private static int cardColorRes = -1;
    @ColorRes
    private static int buttonColorRes = -1;
    /**
     * Both text fields are null until they are set.
     */
    private static String titleText;
    private static String subtitleText;


    /**
     * Set the display values for use in components.
     * @param logoResId    The logo resource.
     * @param titleResId   The title resource.
     * @param bgColorResId The background color.
     * @param primaryResId The primary color.
     * @param colorAccent  The accent color.
     * @param dividerId    The divider color.
     * @param cardViewId   The card color.
     * @param buttonId     The button color.
     * @param titleText    The title text.
     * @param subtitleText The subtitle text.
     */
    public static void setDisplayConfig(@DrawableRes int logoResId,
                                        @DrawableRes int titleResId,
                                        @ColorRes int bgColorResId,
                                        @ColorRes int primaryResId,
                                        @ColorRes int colorAccent,
                                        @ColorRes int dividerId,
                                        @ColorRes int cardViewId,
                                        @ColorRes int buttonId,
                                        String titleText,
                                        String subtitleText) {
        // Overwrites all ten values at once, so every argument needs a real value or -1.
        logoRes = logoResId;
        titleRes = titleResId;
        bgColorRes = bgColorResId;
        primaryColorRes = primaryResId;
        accentColorRes = colorAccent;
        dividerColorRes = dividerId;
        cardColorRes = cardViewId;
        buttonColorRes = buttonId;
        DisplayConfig.titleText = titleText;
        DisplayConfig.subtitleText = subtitleText;
    }

    @DrawableRes
    public static int getLogoRes() {
        return logoRes;
    }

    /**
     * Can be called after setDisplayConfig to change only the subtitle.
     */
    public static void setSubtitleText(String subtitleText) {
        DisplayConfig.subtitleText = subtitleText;
    }

    /**
     * Can be called after setDisplayConfig to change only the title.
     */
    public static void setTitleText(String titleText) {
        DisplayConfig.titleText = titleText;
    }

    @DrawableRes
    public static int getTitleRes() {
        return titleRes;
    }

    @ColorRes
    public static int getPrimaryColorRes() {
        return primaryColorRes;
    }

    @ColorRes
    public static int getAccentColorRes() {
        return accentColorRes;
    }

    @ColorRes
    public static int getDividerColorRes() {
        return dividerColorRes;
    }

    public static String getTitleText() {
        return titleText;
    }

    public static String getSubtitleText() {
        return subtitleText;
    }

    /**
     * Returns -1 if setDisplayConfig has never been called.
     */
    @ColorRes
    public static int getBgColorRes() {
        return bgColorRes;
    }

    @ColorRes
    public static int getCardColorRes() {
        return cardColorRes;
    }

    @ColorRes
    public static int getButtonColorRes() {
        return buttonColorRes;
    }
}
