/*
 * Animates five vertical bars that shrink and grow from both ends in a staggered wave. A
 * ValueAnimator sweeps from -1 to 1 over 1500 ms. On each frame, onDraw adds each bar's phase
 * offset to the animated value, folds the sum through triangleWave, and insets both ends of the
 * bar by that fraction times the view width. The first draw records the size and calls start,
 * which keeps rescheduling itself once per animator duration until stop is called.
 */
package cloud.zentetro.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class FiveLineLoadingView extends View {

    private boolean started;
    private ValueAnimator animator;
    private float width = 0f;
    private float height = 0f;
    private Paint paint;
    private float progress;
    private boolean stopped;
    /**
     * Phase per bar from left to right; index 2 is the middle bar.
     */
    private float[] offsets = {0.6f, 0.3f, 0f, 0.3f, 0.6f};

    public FiveLineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        started = false;
        progress = 0f;
        stopped = false;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(10f);
        paint.setColor(Color.parseColor("#448AFF"));
    }

    public void setOffsets(float[] offsets) {
        // Arrays shorter than five are ignored because onDraw reads indices 0 to 4.
        if (offsets.length >= 5) {
            this.offsets = offsets;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The animator is first created here, after layout has given the view a size; the animator
        // must exist before the animated value is read below.
        if (!started) {
            width = getWidth();
            height = getHeight();
            started = true;
            start();
        }

        progress = (float) animator.getAnimatedValue();

        canvas.drawLine(width / 2, 0 + triangleWave(progress + offsets[2]) * width, width / 2, height - triangleWave(progress + offsets[2]) * width, paint);

        canvas.drawLine(width / 3, 0 + triangleWave(progress + offsets[1]) * width, width / 3, height - triangleWave(progress + offsets[1]) * width, paint);
        canvas.drawLine(width / 6, 0 + triangleWave(progress + offsets[0]) * width, width / 6, height - triangleWave(progress + offsets[0]) * width, paint);

        canvas.drawLine(width / 3 * 2, 0 + triangleWave(progress + offsets[3]) * width, width / 3 * 2, height - triangleWave(progress + offsets[3]) * width, paint);
        canvas.drawLine(width / 6 * 5, 0 + triangleWave(progress + offsets[4]) * width, width / 6 * 5, height - triangleWave(progress + offsets[4]) * width, paint);

        if (animator.isRunning()) {
            invalidate();
        }
    }

    /**
     * Folds any input from -2 to 2 into the range 0 to 1: -0.4 becomes 0.4, -1.2 becomes 0.8, 1.3
     * becomes 0.7, and 0.5 stays 0.5.
     */
    private float triangleWave(float i) {
        if (i <= 0 && i > -1)
            i = Math.abs(i);
        if (i <= -1) {
            i = 2 + i;
        }
        return (i > 1) ? -i + 2 : i;
    }

    /**
     * The first call builds and starts the animator, and later calls restart it. Because the
     * animator does not repeat, this method posts itself again after one duration unless stop has
     * set the flag.
     */
    public void start() {
        if (animator == null) {
            animator = getValueAnimator();
        } else {
            animator.start();
        }

        if (!stopped) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    start();
                    invalidate();
                }
            }, animator.getDuration());
        }
    }

    public void stop() {
        stopped = true;
    }

    private ValueAnimator getValueAnimator() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-1, 1);
        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
        return valueAnimator;
    }
}
