package cloud.zentetro.base.widget;

import android.app.Activity;
import android.widget.Toast;

import cloud.zentetro.base.R;
import cloud.zentetro.base.util.Browser;

/**
 * Opens the app's store page with a toast asking for five stars.
 */
public class RatingGuideToast {

    public static void go(Activity activity, String packageName) {
        Browser.open(activity, packageName);
        // The application context lets the toast outlive the activity behind the store page; it
        // shows even when no app opened the page.
        Toast.makeText(activity.getApplicationContext(), R.string.rating_guide_toast, Toast.LENGTH_LONG).show();
    }
}
