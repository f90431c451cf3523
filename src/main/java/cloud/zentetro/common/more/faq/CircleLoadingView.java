/*
 * Draws eight dots on a ring whose sizes ripple as a loading indicator. The first onDraw records
 * the centre and ring radius and starts a repeating ValueAnimator that runs from 0 to 22. Each
 * frame then places the dots 45° apart and sizes each through waveOffset from the shared dotSize
 * plus a per-dot step.
 */
package cloud.zentetro.common.more.faq;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cloud.zentetro.common.init.ThemeColors;

public class CircleLoadingView extends View {
    private int dotSpacing = 22;
    private Paint paint;
    private int centerX;
    private int centerY;
    private float radius;
    private float angle;
    private boolean initialized = false;
    private float dotSize = 10f;
    private ValueAnimator animator;

    public CircleLoadingView(Context context) {
        super(context);
        initPaint(context);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(context.getResources().getColor(ThemeColors.getTextPrimaryColorRes()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Setup waits for the first draw because getWidth and getHeight are 0 before layout. From
        // here on animator is non-null, which the isRunning check below relies on.
        if (!initialized) {
            initialized = true;
            startAnimation();

            centerX = getWidth() / 2;
            centerY = getHeight() / 2;
            // angle is 2π, so angleStep is π/4, 45° between neighbouring dots.
            angle = 2 * (float) Math.PI;

            // The radius depends on the width alone; a 200 px wide view gives centerX 100 and
            // radius 78.
            radius = centerX - dotSpacing;
        }

        float offset = 0f;
        float angleStep = angle / 8;
        // Dot k sits k·45° round from straight below the centre and has size waveOffset(dotSize +
        // 2k). With dotSize 10 the eight sizes are 10, 10, 8, 6, 4, 2, 0 and 2, so a crest moves
        // round the ring as dotSize grows.
        canvas.drawCircle((float) (centerX + radius * Math.sin(angleStep * 0)), (float) (centerY + radius * Math.cos(angleStep * 0)), waveOffset(dotSize + offset + 0), paint);
        canvas.drawCircle((float) (centerX + radius * Math.sin(angleStep * 1)), (float) (centerY + radius * Math.cos(angleStep * 1)), waveOffset(dotSize + offset + 2), paint);
        canvas.drawCircle((float) (centerX + radius * Math.sin(angleStep * 2)), (float) (centerY + radius * Math.cos(angleStep * 2)), waveOffset(dotSize + offset + 4), paint);
        canvas.drawCircle((float) (centerX + radius * Math.sin(angleStep * 3)), (float) (centerY + radius * Math.cos(angleStep * 3)), waveOffset(dotSize + offset + 6), paint);
        canvas.drawCircle((float) (centerX + radius * Math.sin(angleStep * 4)), (float) (centerY + radius * Math.cos(angleStep * 4)), waveOffset(dotSize + offset + 8), paint);
        canvas.drawCircle((float) (centerX + radius * Math.sin(angleStep * 5)), (float) (centerY + radius * Math.cos(angleStep * 5)), waveOffset(dotSize + offset + 10), paint);
        canvas.drawCircle((float) (centerX + radius * Math.sin(angleStep * 6)), (float) (centerY + radius * Math.cos(angleStep * 6)), waveOffset(dotSize + offset + 12), paint);
        canvas.drawCircle((float) (centerX + radius * Math.sin(angleStep * 7)), (float) (centerY + radius * Math.cos(angleStep * 7)), waveOffset(dotSize + offset + 14), paint);

        // The value read here is used on the next frame, and frames keep being requested only
        // while the animator runs.
        if (animator.isRunning()) {
            dotSize = (float) animator.getAnimatedValue();
            invalidate();
        }
    }

    /**
     * Reuses or creates the 1000 ms animator, then posts itself again after that duration, so the
     * cycle repeats for as long as the posted runnables run.
     */
    private void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, dotSpacing);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(1000);
            animator.start();
        } else {
            animator.start();
        }

        // automatically start next animation when finish.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
                invalidate();
            }
            // at the end of animator's duration.
        }, animator.getDuration());

        invalidate();
    }

    /**
     * A triangle wave: 0 to 11 rises, 22 falls back to 0, 33 peaks at 11 again and 44 returns to
     * 0. Inputs here stay within 0..36, so results stay within 0..11. For example, 14 gives 22 −
     * 14 = 8.
     */
    private float waveOffset(float offset) {
        if (offset <= dotSpacing / 2) {
            return offset;
        }
        if (offset < dotSpacing) {
            return dotSpacing - offset;
        }
        if (offset < dotSpacing * 3 / 2) {
            return offset - dotSpacing;
        }
        return dotSpacing * 2 - offset;
    }
}
