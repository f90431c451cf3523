package com.telsavio.telsavio.config;

/**
 * Look of the native ad views, set by the host app; 0 keeps the layout's own.
 */
public class ResIds {
    public static int adBgRes;
    public static int buttonBgRes;
    public static int buttonTextColor;
    public static int markColor;
    public static int markTextColor;
    public static int titleColor;
    public static int bodyColor;
    public static int storeColor;

    /**
     * Every call replaces all eight values; pass 0 for any that should keep the layout's look.
     */
    public static void setIds(int adBg, int buttonBg, int buttonText, int mark, int markText, int title,
                              int body, int store) {
        adBgRes = adBg;
        buttonBgRes = buttonBg;
        buttonTextColor = buttonText;
        markColor = mark;
        markTextColor = markText;
        titleColor = title;
        bodyColor = body;
        storeColor = store;
    }
}
