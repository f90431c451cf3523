/*
 * Checks the MoreActions entry points that leave the app. Feedback starts a mailto intent built
 * from the brand config. Share starts ShareActivity, which opens a system chooser around a send
 * intent carrying the store link and then finishes. setUp sets the brand and app info before each
 * test, since these actions read them.
 */
package cloud.zentetro.common.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.R;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.common.more.share.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class MoreActionsTest {

    private Activity host;

    @Before
    public void setUp() {
        // The mail address given here is what sendFeedback must put into the mailto URI.
        BrandConfig.setBrand(R.drawable.rating_bg, R.string.app_name, -1, R.color.black, -1,
                "support@mail.example", null, null);
        // The package name given here is what the store link in the share text must contain.
        AppInfo.init(1, "1.0.0", "com.atschoolfree.proxy.express.vpn", "gp");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void feedbackOpensAMailToTheBrandAddress() {
        MoreActions.sendFeedback(host);
        // Robolectric records the started intent instead of launching anything, so it can be
        // inspected.
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        // The subject is "Hi, " followed by the app name string.
        assertEquals("Hi, " + host.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareOpensAShareChooserWithTheStoreLink() {
        MoreActions.share(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // ShareActivity is built from the recorded intent, so the chooser it starts is recorded on
        // its own shadow.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.atschoolfree.proxy.express.vpn"));
        // ShareActivity must finish right after starting the chooser, leaving no screen of its
        // own.
        assertTrue(share.isFinishing());
    }
}
