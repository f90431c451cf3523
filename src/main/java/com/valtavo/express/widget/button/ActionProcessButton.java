package com.valtavo.express.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The connect button. It has three looks: normal (ready to start), progress (a bar runs along the
 * bottom while something is going on) and complete (done, e.g. connected).
 */
public class ActionProcessButton extends AppCompatButton {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PROGRESS = 1;
    public static final int STATE_COMPLETE = 2;

    private static final int COLOR_NORMAL = 0xFF2ECC71;
    private static final int COLOR_PROGRESS = 0xFF1A3150;
    private static final int COLOR_COMPLETE = 0xFF2196F3;
    private static final long BAR_PERIOD_MS = 1200;

    private final GradientDrawable background = new GradientDrawable();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_NORMAL;

    public ActionProcessButton(Context context) {
        this(context, null);
    }

    public ActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 24 dp corner radius converted to pixels for this screen.
        background.setCornerRadius(24 * getResources().getDisplayMetrics().density);
        setBackground(background);
        setTextColor(0xFFFFFFFF);
        // The moving bar is always green. It is visible only in the progress state, over the dark
        // background.
        barPaint.setColor(COLOR_NORMAL);
        // state already starts as NORMAL, but this call gives the background its first colour.
        applyState(STATE_NORMAL);
    }

    public void reset() {
        applyState(STATE_NORMAL);
    }

    public void start() {
        applyState(STATE_PROGRESS);
    }

    public void completed() {
        applyState(STATE_COMPLETE);
    }

    public int getState() {
        return state;
    }

    private void applyState(int newState) {
        state = newState;
        if (newState == STATE_PROGRESS) {
            background.setColor(COLOR_PROGRESS);
        } else if (newState == STATE_COMPLETE) {
            background.setColor(COLOR_COMPLETE);
        } else {
            background.setColor(COLOR_NORMAL);
        }
        // Repaints with the new colour and starts or hides the bar.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width is 0 before layout, and the bar's size is derived from it.
        if (state != STATE_PROGRESS || getWidth() == 0) {
            return;
        }
        // A bar a third of the width along the bottom edge; where it sits follows the clock, so it
        // moves on each redraw.
        float barWidth = getWidth() / 3f;
        // phase runs from 0 to 1 over each 1200 ms. left goes from -barWidth to the full width, so
        // the bar slides in from the left and out at the right. For example, with width 300 and
        // phase 0.5: barWidth 100, left = -100 + 0.5 × 400 = 100.
        float phase = (System.currentTimeMillis() % BAR_PERIOD_MS) / (float) BAR_PERIOD_MS;
        float left = -barWidth + phase * (getWidth() + barWidth);
        float height = 4 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, left + barWidth, getHeight(), barPaint);
    }
}
