package cloud.zentetro.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Shows the system's VPN consent screen for a start that {@link CoreService} could not carry out
 * yet. When the user agrees, the same start goes to the service again; when the user refuses, the
 * core stays inactive.
 */
public class VpnConsentActivity extends Activity {

    static final String EXTRA_CONSENT = "extra_key_consent";

    static final String EXTRA_START = "extra_key_start";

    private static final int REQUEST_CONSENT = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The consent intent from VpnService.prepare(); its result arrives in onActivityResult.
        startActivityForResult(getIntent().getParcelableExtra(EXTRA_CONSENT), REQUEST_CONSENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONSENT && resultCode == RESULT_OK) {
            // The saved start intent goes back to CoreService, where prepare() now returns null
            // and the connect proceeds.
            startService(getIntent().getParcelableExtra(EXTRA_START));
        }
        // Closes on any result, so a refusal leaves neither this screen nor a start.
        finish();
    }
}
