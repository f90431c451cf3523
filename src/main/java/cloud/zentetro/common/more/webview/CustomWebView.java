package cloud.zentetro.common.more.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that keeps the pages it is led to inside itself.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a WebViewClient set, links load in this view instead of being handed to another
        // app.
        setWebViewClient(new WebViewClient());
    }
}
