/*
 * Screen that shows one page in a CustomWebView, with the URL and title taken from the launching
 * Intent's extras under EXTRA_URL and EXTRA_TITLE. onCreate reads the extras first, because
 * initViews needs the title and loadUrl needs the url. initViews must also run before loadUrl,
 * since it assigns webView. Without a URL the page stays blank, and without a title the privacy
 * policy string is shown.
 */
package cloud.zentetro.common.more.webview;

import android.os.Bundle;
import android.text.TextUtils;

import cloud.zentetro.common.activity.ToolbarBaseActivity;
import cloud.zentetro.common.R;

public class WebViewActivity extends ToolbarBaseActivity {
    public static final String EXTRA_URL = "key_url_bundle";
    public static final String EXTRA_TITLE = "key_title_bundle";
    private static final int PRIVACY_POLICY_TITLE = R.string.privacy_policy_str;

    private String url;
    private String title;

    private CustomWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        readIntentExtras();
        initViews();
        loadUrl();
    }

    private void initViews() {
        if (TextUtils.isEmpty(title)) {
            setTitle(PRIVACY_POLICY_TITLE);
        } else {
            setTitle(title);
        }
        webView = findViewById(R.id.wv_common_webview_webview);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView's resources, and clearing the field drops the activity's
        // reference to it.
        webView.destroy();
        webView = null;
    }

    private void readIntentExtras() {
        // With no extras, both fields stay null, which leads to the default title and no page
        // load.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle args = getIntent().getExtras();
        try {
            url = args.getString(EXTRA_URL);
            title = args.getString(EXTRA_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
