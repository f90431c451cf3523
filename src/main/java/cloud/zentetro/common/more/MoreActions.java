/*
 * Static entry points for a "more" menu: a feedback email, a rating dialog, share and FAQ screens,
 * a browser page and an in-app web page. Each builds an Intent or dialog from BrandConfig,
 * BaseUrlConfig or AppInfo values. It then hands that to ActivityLauncher.tryStart or
 * Browser.open, or shows the dialog. The methods taking an Activity do nothing when it is null,
 * while openWebView and openPrivacyPolicy have no such check.
 */
package cloud.zentetro.common.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cloud.zentetro.base.util.ActivityLauncher;
import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.base.util.Browser;
import cloud.zentetro.common.R;
import cloud.zentetro.common.init.BaseUrlConfig;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.common.more.faq.FAQActivity;
import cloud.zentetro.common.more.rating.RatingDialog;
import cloud.zentetro.common.more.share.ShareActivity;
import cloud.zentetro.common.more.webview.WebViewActivity;

public class MoreActions {

    /**
     * See {@link #sendFeedback(Activity, String)}, here the default subject will be added.
     */
    public static void sendFeedback(Activity act) {
        sendFeedback(act, null);
    }

    /**
     * A null or empty subject is replaced with "Hi, " followed by the string from
     * BrandConfig.getAppNameRes().
     */
    public static void sendFeedback(Activity act, String subject) {
        if (act == null) return;

        if (TextUtils.isEmpty(subject))
            subject = "Hi, " + act.getString(BrandConfig.getAppNameRes());

        // ACTION_SENDTO with a mailto: URI matches only activities that handle the mailto scheme,
        // and the subject goes along as EXTRA_SUBJECT.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The mailto address is whatever BrandConfig.getSupportEmail() returns.
        Uri uri = Uri.parse("mailto:" + BrandConfig.getSupportEmail());
        intent.setData(uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        boolean result = ActivityLauncher.tryStart(act, intent);
        // When tryStart returns false, the no_email_app_tips message is shown in a cancelable
        // dialog whose OK button has a null listener and so only dismisses it.
        if (!result) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(act);
            dialog.setCancelable(true)
                    .setTitle(R.string.warning_tips_title)
                    .setMessage(R.string.no_email_app_tips)
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    public static void rate(Activity activity) {
        if (activity == null) {
            return;
        }
        RatingDialog dlg = new RatingDialog(activity);
        dlg.show();
    }

    public static void share(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        ActivityLauncher.tryStart(activity, intent);
    }

    public static void openFaq(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FAQActivity.class);
        ActivityLauncher.tryStart(activity, intent);
    }

    public static void openSite(Activity activity)
    {
        if (activity == null) return;
        Browser.open(activity, AppInfo.getInstance().getAppSecret());
    }

    public static void openPrivacyPolicy(Context context) {
        // Passes BaseUrlConfig's base URL with a null title, so openWebView adds no title extra.
        openWebView(context, BaseUrlConfig.getBaseUrl(), null);
    }

    /**
     * Puts the URL under "key_url_bundle" even when it is null, and adds "key_title_bundle" only
     * for a non-empty title. Changing either key string changes what the started activity receives
     * under it.
     */
    public static void openWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_url_bundle", url);
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("key_title_bundle", title);
        }
        intent.putExtras(bundle);
        ActivityLauncher.tryStart(context, intent);
    }
}
