package cloud.zentetro.base.util;

import android.content.Context;

/**
 * Sends the user to a web page (e.g. the web order page) through {@link UrlOpener}.
 */
public class UrlRequester {

    public static void request(Context context, String url) {
        // The result of open is dropped, so the caller cannot tell whether a page opened.
        UrlOpener.open(context, url);
    }
}
