/*
 * Checks that MoreActions.openPrivacyPolicy starts WebViewActivity, which shows the "Privacy
 * Policy" title and loads the URL set through BaseUrlConfig. The host's recorded intent is
 * replayed into a built WebViewActivity. The WebView's shadow then reports the last URL it was
 * asked to load.
 */
package cloud.zentetro.common.more.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cloud.zentetro.common.R;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.init.BaseUrlConfig;
import cloud.zentetro.common.more.MoreActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class WebViewActivityTest {

    @Test
    public void privacyPolicyOpensTheConfiguredUrlUnderItsTitle() {
        // The page must load this base URL exactly as given, as the last assertion expects.
        BaseUrlConfig.setBaseUrl("https://config.example/raw/app");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreActions.openPrivacyPolicy(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.common_toolbar_title)).getText().toString());
        CustomWebView webView = page.findViewById(R.id.wv_common_webview_webview);
        // The shadow records the URL rather than fetching it, so no network is used.
        assertEquals("https://config.example/raw/app", shadowOf(webView).getLastLoadedUrl());
    }
}
