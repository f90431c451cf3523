package cloud.zentetro.base.util;

import android.app.Activity;
import android.content.Context;

/**
 * Opens store pages through {@link UrlOpener}.
 */
public class Browser {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens the store page of a package.
     */
    public static void open(Activity activity, String packageName) {
        // The package name is appended as is, so it must already be a valid query value.
        UrlOpener.open(activity, STORE_PAGE + packageName);
    }

    /**
     * Opens a store page given by its full URL.
     */
    public static void openStorePage(Context context, String url) {
        // The URL is not checked to be a store page; any URL is opened.
        UrlOpener.open(context, url);
    }
}
