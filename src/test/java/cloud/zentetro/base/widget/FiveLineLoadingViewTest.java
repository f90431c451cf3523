/*
 * Checks through Robolectric that FiveLineLoadingView draws five bars and that each bar, when all
 * share one phase, sits as far from the top as from the bottom. The view gets a fixed layout and
 * equal offsets. onDraw then runs on a Canvas subclass whose drawLine override records each bar's
 * start and end y instead of drawing.
 */
package cloud.zentetro.base.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;

import cloud.zentetro.common.app.CommonApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class FiveLineLoadingViewTest {

    @Test
    public void eachBarKeepsItsOwnOffsetAtTopAndBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FiveLineLoadingView view = new FiveLineLoadingView(activity, null);
        // The view is 60 wide by 300 tall, so a bar that starts at y=40 must end at 260 to pass
        // the check below.
        view.layout(0, 0, 60, 300);
        // The same phase for every bar: all five move alike, each as far from the top as from the
        // bottom.
        view.setOffsets(new float[]{0f, 0f, 0f, 0f, 0f});
        final List<float[]> bars = new ArrayList<>();
        view.onDraw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // Only the y values are kept, since the test checks the vertical span of each bar
                // and not where it sits across the view.
                bars.add(new float[]{startY, stopY});
            }
        });
        assertEquals(5, bars.size());
        for (float[] bar : bars) {
            // Every bar must start at the same y as the first, since equal offsets must give equal
            // positions.
            assertEquals(bars.get(0)[0], bar[0], 0.001f);
            assertEquals(300f - bar[0], bar[1], 0.001f);
        }
    }
}
