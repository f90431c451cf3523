package com.telsavio.telsavio.config;

/**
 * Toolbar of the native-ad screen, set by the host app; 0 keeps the layout's own.
 */
public class ToolbarConfig {
    public static int iconRes;
    public static int titleRes;
    public static int titleColor;
    public static int backgroundColor;
    public static int statusBarColor;
    public static int closeColor;

    /**
     * Every call replaces all six values; 0 keeps the layout's own for that one.
     */
    public static void setStyle(int icon, int title, int titleTextColor, int background, int statusBar, int close) {
        iconRes = icon;
        titleRes = title;
        titleColor = titleTextColor;
        backgroundColor = background;
        statusBarColor = statusBar;
        closeColor = close;
    }
}
