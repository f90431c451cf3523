/*
 * Verifies that LoadingCircleView's animator stops producing updates while the view is off its
 * window and resumes once the view is added back. The choreographer is paused, so frames arrive
 * only as the idle helper moves the main looper clock. Counting calls to a listener on the view's
 * animator field over fixed spans of clock time then shows whether it is running.
 */
package cloud.zentetro.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import cloud.zentetro.common.app.CommonApplication;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class LoadingCircleViewTest {

    @Test
    public void aSpinnerTakenOffTheWindowRestsUntilItIsBack() {
        // Frames come as the clock moves.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        LoadingCircleView spinner = new LoadingCircleView(activity);
        parent.addView(spinner);
        // A slow turn, since Robolectric runs an endless animator only twice.
        spinner.startWithDuration(10000);
        final AtomicInteger turns = new AtomicInteger();
        spinner.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                turns.incrementAndGet();
            }
        });
        // 200 ms of clock, taken in four 50 ms steps, must deliver at least one frame while the
        // spinner is attached.
        idle(200);
        assertTrue(turns.get() > 0);

        parent.removeView(spinner);
        // Lets the removal settle before the counter is cleared, so a last frame delivered during
        // detach is not counted against the resting period.
        idle(50);
        turns.set(0);
        // Half a second of clock with no updates shows the animator is not ticking while the view
        // is off the window.
        idle(500);
        assertEquals(0, turns.get());

        // Adding the same view back must restart the updates without another call to
        // startWithDuration.
        parent.addView(spinner);
        idle(200);
        assertTrue(turns.get() > 0);
    }

    /**
     * Moves the clock in 50 ms slices rather than one jump, so frame callbacks fire at several
     * points. A span below 50 still takes one slice, and a span such as 120 rounds up to three
     * slices, 150 ms.
     */
    private void idle(long millis) {
        for (long step = 0; step < millis; step += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
