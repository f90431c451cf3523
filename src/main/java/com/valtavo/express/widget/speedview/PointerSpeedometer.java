/*
 * Custom view that holds a speed clamped to 0..maxSpeed and redraws from it: setSpeedAt jumps
 * there, speedTo animates for 500 ms with each frame writing speed and invalidating. Both speed
 * setters cancel the running animator first, so an old animation cannot overwrite the new value.
 * onDraw fits a square in the view, maps speed onto the 270-degree sweep for the coloured arc and
 * the pointer, and writes getSpeedText below the centre.
 */
package com.valtavo.express.widget.speedview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A speedometer dial: a 270-degree track from 0 to the max speed, the covered part in a brighter
 * colour, a pointer at the current speed and, in the middle, the speed with its unit.
 */
public class PointerSpeedometer extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so the track starts bottom-left at 135 and
     * ends bottom-right at 45, leaving a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private float maxSpeed = 100;
    private float speed = 0;
    private String unit = "%";
    /** Whether the number is drawn before the unit; without it only the unit is drawn. */
    private boolean showSpeedText = true;
    private ValueAnimator animator;

    public PointerSpeedometer(Context context) {
        this(context, null);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(10 * density);
        trackPaint.setColor(0x33FFFFFF);
        // The progress arc copies the track's stroke style, width and round cap; only its colour
        // differs.
        progressPaint.set(trackPaint);
        progressPaint.setColor(0xFF2ECC71);
        pointerPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(26 * density);
    }

    /** Sets the speed at once, without animation. */
    public void setSpeedAt(float speed) {
        cancelAnimation();
        // Example: with maxSpeed 100, 130 becomes 100 and -5 becomes 0.
        this.speed = Math.max(0, Math.min(speed, maxSpeed));
        invalidate();
    }

    /** Moves the pointer to the speed with a short animation. */
    public void speedTo(float speed) {
        cancelAnimation();
        float target = Math.max(0, Math.min(speed, maxSpeed));
        // Starts from the current value, which after a cancel is the last animated frame, so the
        // pointer does not jump back.
        animator = ValueAnimator.ofFloat(this.speed, target);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointerSpeedometer.this.speed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setUnit(String unit, boolean showSpeedText) {
        this.unit = unit;
        this.showSpeedText = showSpeedText;
        invalidate();
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        // Lowering the max pulls the current speed down to it.
        if (speed > maxSpeed) {
            speed = maxSpeed;
        }
        invalidate();
    }

    /** The text drawn in the middle of the dial. */
    public String getSpeedText() {
        // Example: speed 42.6 with unit "%" gives "43%"; with showSpeedText false only "%".
        return showSpeedText ? Math.round(speed) + unit : unit;
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = trackPaint.getStrokeWidth();
        // Shrinks by one stroke width on each side so the thick stroke is not clipped. Example: a
        // 300x200 view with a 10 px stroke gives size 180, left 60, top 10.
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcRect.set(left, top, left + size, top + size);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // A max of 0 or less would divide by zero, so arc and pointer stay at the start. Example:
        // 50 of 100 gives 135 degrees.
        float degrees = maxSpeed <= 0 ? 0 : SWEEP_ANGLE * speed / maxSpeed;
        canvas.drawArc(arcRect, START_ANGLE, degrees, false, progressPaint);

        float cx = arcRect.centerX();
        float cy = arcRect.centerY();
        // Example: 135 + 135 = 270 degrees gives cos 0 and sin -1, so the pointer points straight
        // up, since canvas y grows downward.
        double angle = Math.toRadians(START_ANGLE + degrees);
        // The pointer stops one stroke width inside the arc's radius.
        float length = size / 2f - inset;
        pointerPaint.setStrokeWidth(inset / 2f);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.cos(angle)), cy + (float) (length * Math.sin(angle)), pointerPaint);
        canvas.drawCircle(cx, cy, inset, pointerPaint);
        // The text baseline sits a third of the size below the centre, in the open bottom of the
        // dial.
        canvas.drawText(getSpeedText(), cx, cy + size / 3f, textPaint);
    }
}
