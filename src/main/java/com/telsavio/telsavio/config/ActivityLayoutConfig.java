/*
 * Static style values for the full-screen house-ad screens, written by the host and read when
 * those screens build their views; SplashAdsActivity reads the skip and mark colours.
 */
package com.telsavio.telsavio.config;

/**
 * Look of the full-screen house-ad screens (interstitial and splash), set by the host app; 0 keeps
 * the layout's own.
 */
public class ActivityLayoutConfig {
    public static int backgroundRes;
    public static int buttonBgRes;
    public static int buttonTextColor;
    public static int markColor;
    public static int titleColor;
    public static int descColor;
    public static int closeColor;
    public static int skipBgColor;
    public static int skipTextColor;

    /**
     * Overwrites all nine values at once, so any argument passed as 0 puts that part back to the
     * layout's own look.
     */
    public static void setStyle(int background, int buttonBg, int buttonText, int mark, int title,
                                int desc, int close, int skipBg, int skipText) {
        backgroundRes = background;
        buttonBgRes = buttonBg;
        buttonTextColor = buttonText;
        markColor = mark;
        titleColor = title;
        descColor = desc;
        closeColor = close;
        skipBgColor = skipBg;
        skipTextColor = skipText;
    }

    /**
     * Changes only the button background and leaves the other eight values as they are.
     */
    public static void setButtonBg(int buttonBg) {
        buttonBgRes = buttonBg;
    }
}
