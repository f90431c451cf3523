/*
 * Covers RatingDialog: on which of a run of connects show displays it, what a five-star rating and
 * a lower rating do, and how the tap hint on rating_click_point starts and stops. setUp sets the
 * brand and app info, because the feedback mail and the store link read them. The hint tests pause
 * the choreographer, so animation frames advance only with the idle helper, and they judge motion
 * by whether the hint's scale changes.
 */
package cloud.zentetro.common.more.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.R;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.common.prefs.AppSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class RatingDialogTest {

    private Activity host;

    @Before
    public void setUp() {
        BrandConfig.setBrand(R.drawable.rating_bg, R.string.app_name, -1, R.color.black, -1,
                "support@mail.example", null, null);
        AppInfo.init(1, "1.0.0", "com.atschoolfree.proxy.express.vpn", "gp");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void comesAtTheThirdSixthAndEighthConnect() {
        // Each pass calls show once, standing for one connect. A pass counts only if the latest
        // dialog changed and is a RatingDialog, and that dialog is dismissed so the next pass
        // starts clean.
        List<Integer> shownAt = new ArrayList<>();
        for (int connect = 1; connect <= 9; connect++) {
            Dialog before = ShadowDialog.getLatestDialog();
            RatingDialog.show(host);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != before && latest instanceof RatingDialog) {
                shownAt.add(connect);
                latest.dismiss();
            }
        }
        // So connects 1, 2, 4, 5, 7 and 9 pass without a dialog.
        assertEquals(Arrays.asList(3, 6, 8), shownAt);
    }

    @Test
    public void fiveStarsOpenTheStorePageWithTheGuideToast() {
        RatingDialog dialog = showDialog();
        tapStar(dialog, 5);
        // One second of clock lets the work posted after the tap run, such as the store launch and
        // the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the package name given to AppInfo in setUp.
        assertEquals("https://play.google.com/store/apps/details?id=com.atschoolfree.proxy.express.vpn",
                store.getDataString());
        assertEquals(host.getString(R.string.rating_guide_toast), ShadowToast.getTextOfLatestToast());
        // Only a five-star rating counts toward the rating count.
        assertEquals(1, AppSettings.getInstance().getRatingCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fewerStarsLeadToFeedback() {
        RatingDialog dialog = showDialog();
        tapStar(dialog, 3);
        // After a low rating, v_logo_contains is the view that leads to feedback.
        dialog.findViewById(R.id.v_logo_contains).performClick();

        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(1, AppSettings.getInstance().getRatingFeedbackCount());
        // A low rating raises the feedback count and leaves the store rating count at 0.
        assertEquals(0, AppSettings.getInstance().getRatingCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aStarPickedBeforeTheHintStartsKeepsTheHintHidden() {
        RatingDialog dialog = showHinting();
        // At 500 ms the hint has not yet started; a star picked then must keep it from ever
        // appearing, checked after another 1.5 s.
        idle(500);
        tapStar(dialog, 3);
        idle(1500);
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.rating_click_point).getVisibility());
    }

    @Test
    public void theHintStopsWhenAStarIsPickedOrTheCardCloses() {
        RatingDialog picked = showHinting();
        // At 1300 ms the hint is running, so these cases check that it stops rather than that it
        // never starts.
        idle(1300);
        tapStar(picked, 3);
        assertHintStill(picked.findViewById(R.id.rating_click_point));

        RatingDialog closed = showHinting();
        idle(1300);
        // The view is taken before the close, so it can still be checked after the dialog is
        // dismissed.
        View point = closed.findViewById(R.id.rating_click_point);
        closed.findViewById(R.id.iv_close).performClick();
        assertFalse(closed.isShowing());
        assertHintStill(point);
    }

    /**
     * Shows the dialog with frames coming as the clock moves, so the hint can be seen moving.
     */
    private RatingDialog showHinting() {
        // The paused setting stays in force for the rest of the test, so every later frame also
        // waits on the idle helper.
        ShadowChoreographer.setPaused(true);
        return showDialog();
    }

    private void idle(long millis) {
        // Same stepping as in the spinner test: 50 ms slices, with a partial slice rounded up to a
        // whole one.
        for (long step = 0; step < millis; step += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void assertHintStill(View point) {
        // Takes one scale sample after 50 ms, then requires the exact same value, with a delta of
        // 0, after each of four more 100 ms spans.
        idle(50);
        float scale = point.getScaleX();
        for (int i = 0; i < 4; i++) {
            idle(100);
            assertEquals(scale, point.getScaleX(), 0f);
        }
    }

    private RatingDialog showDialog() {
        RatingDialog dialog = new RatingDialog(host);
        dialog.show();
        // Failing here separates a dialog that never showed from a later check that fails.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void tapStar(RatingDialog dialog, int stars) {
        ViewGroup row = dialog.findViewById(R.id.layout_rating_stars);
        // stars counts from 1, so child stars-1 of the star row is that star and 5 taps the last
        // one.
        row.getChildAt(stars - 1).performClick();
    }
}
