package cloud.zentetro.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a URL in whatever app views it (a browser, or the store for a store link).
 */
public class UrlOpener {

    public static boolean open(Context context, String url) {
        // The URL itself is not checked; false comes back only when no app can view it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return ActivityLauncher.tryStart(context, intent);
    }
}
