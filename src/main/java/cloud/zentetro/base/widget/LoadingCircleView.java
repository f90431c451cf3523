/*
 * Draws a spinning loading ring made of a translucent full circle as the track and a 100-degree
 * arc whose start angle follows an endlessly repeating animator. onMeasure takes the smaller side
 * as the diameter. start and startWithDuration stop any earlier animator and then build a fresh
 * one whose updates set the angle and redraw. The animator pauses while the view is detached and
 * resumes when the view is attached again.
 */
package cloud.zentetro.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingCircleView extends View {
    private float diameter = 0;
    private float strokeInset = 0;
    private float angle = 0;
    private Paint barPaint, backgroundPaint;
    /**
     * Each start assigns a new instance here, so a reference taken earlier no longer drives the
     * spinner.
     */
    public ValueAnimator animator;
    RectF arcBounds = new RectF();

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On a 200x120 view the diameter becomes 120, and the ring is drawn in the 120px square at
        // the top-left corner.
        if (getMeasuredWidth() > getMeasuredHeight()) {
            diameter = getMeasuredHeight();
        } else {
            diameter = getMeasuredWidth();
        }
        // The strokes are 8px wide and centered on the path, so a 5px inset leaves room for the
        // 4px outer half of each stroke.
        strokeInset = 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(diameter / 2f, diameter / 2f, diameter / 2f - strokeInset, backgroundPaint);
        arcBounds = new RectF(strokeInset, strokeInset, diameter - strokeInset, diameter - strokeInset);
        // The sweep is fixed at 100 degrees from the animated start angle; false draws an open arc
        // with no lines to the center.
        canvas.drawArc(arcBounds, angle, 100, false, barPaint);
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(Color.WHITE);
        barPaint.setStrokeWidth(8);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        // An alpha of 100 out of 255 makes the track a translucent white under the opaque white
        // bar.
        backgroundPaint.setColor(Color.argb(100, 255, 255, 255));
        backgroundPaint.setStrokeWidth(8);
    }

    public void setViewColor(int color) {
        this.backgroundPaint.setColor(color);
        this.postInvalidate();
    }

    public void setBarColor(int color) {
        this.barPaint.setColor(color);
        this.postInvalidate();
    }

    protected void updateAngle(ValueAnimator animation) {
        // The animated value runs from 0 to 1, so 0.25 gives a start angle of 90 degrees.
        angle = 360 * (float) animation.getAnimatedValue();
        invalidate();
    }

    public void start() {
        // Stopping first keeps an older animator from updating the angle alongside the new one.
        stop();
        startAnimation(0, 1, 500);
    }

    /**
     * The duration is in milliseconds per full turn; start uses 500.
     */
    public void startWithDuration(int duration) {
        stop();
        startAnimation(0, 1, duration);
    }

    public void stop() {
        if (animator != null) {
            clearAnimation();
            // The repeat count is cleared before cancel and end so the INFINITE setting cannot
            // start another cycle.
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
        }
    }

    /**
     * A spinner taken off the window pauses, so the animator does not hold the view, and goes on
     * when the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) {
            animator.resume();
        }
    }

    /**
     * RESTART wraps the angle from 360 back to 0, which is the same position on the ring, so the
     * spin looks continuous.
     */
    private ValueAnimator startAnimation(float start, float end, long duration) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateAngle(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        if (!animator.isRunning()) {
            animator.start();
        }
        return animator;
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 2.625 is 7.875 +
     * 0.5, which gives 8.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    /**
     * Measures the tight bounds of the drawn glyphs, which can differ from the advance width that
     * measureText returns.
     */
    private float measureTextWidth(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    private float measureTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }


    /**
     * The ascent is negative, so this difference is the full line height from the top of the
     * tallest glyph to the bottom of the lowest.
     */
    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
