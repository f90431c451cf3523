package cloud.zentetro.compat.navigation;

import android.app.Activity;

import cloud.zentetro.common.init.BaseUrlConfig;
import cloud.zentetro.common.more.MoreActions;
import cloud.zentetro.compat.R;

/**
 * Shows the terms of service, a page of the app's site (the base URL), in the in-app web view.
 */
public class TermsOpener {

    public static void openTerms(Activity activity) {
        // The third argument is the title shown above the page.
        MoreActions.openWebView(activity, BaseUrlConfig.getBaseUrl(), activity.getString(R.string.terms_of_service_str));
    }
}
