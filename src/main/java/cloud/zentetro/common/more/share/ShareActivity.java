/*
 * Builds a plain-text ACTION_SEND intent, sends it through a chooser titled share_title, and
 * finishes at once, so the user sees only the chooser. The shared text is share_text formatted
 * with the brand's app name and the AppInfo value.
 */
package cloud.zentetro.common.more.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cloud.zentetro.base.util.ActivityLauncher;
import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.R;
import cloud.zentetro.common.init.BrandConfig;

/**
 * Hands a text with the app's name and store link to a share chooser, then closes.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The two format arguments fill share_text's placeholders in order: first the brand's app
        // name, then the AppInfo value.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text,
                getString(BrandConfig.getAppNameRes()), AppInfo.getInstance().getAppSecret()));
        ActivityLauncher.tryStart(this, Intent.createChooser(intent, getString(R.string.share_title)));
        // Finishing right after the launch keeps this activity off the back stack, so leaving the
        // chooser returns to the previous screen.
        finish();
    }
}
