package com.telsavio.telsavio.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * Ticks on the main thread every interval, up to a number of ticks, then finishes. A callback may
 * stop it early with setCanRunning(false); then onFinish is not called.
 */
public class ShowTimer {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean canRunning;
    private int count;
    private Runnable tick;

    public ShowTimer(Context context) {
        this.context = context;
    }

    public void start(final int maxCount, final int intervalMs, final TimerCallback callback, final IAdShowListener listener) {
        // Cancels any earlier run first, so a second start never leaves two tick chains, and the
        // count begins again at 1.
        reset();
        canRunning = true;
        tick = new Runnable() {
            @Override
            public void run() {
                // A tick already queued when the timer was stopped does nothing.
                if (!canRunning) {
                    return;
                }
                count++;
                callback.onTick(context, count, listener, ShowTimer.this);
                // onTick may have stopped the timer; then there is no onFinish and no further
                // tick.
                if (!canRunning) {
                    return;
                }
                // The first tick comes one interval after start. For example, start(5, 1000, ...)
                // ticks at 1 s through 5 s, and onFinish follows the fifth tick. A maxCount of 1
                // or less finishes on the first tick.
                if (count >= maxCount) {
                    canRunning = false;
                    callback.onFinish(context, listener);
                } else {
                    handler.postDelayed(this, intervalMs);
                }
            }
        };
        handler.postDelayed(tick, intervalMs);
    }

    /**
     * Stops the ticks and sets the count back to 0.
     */
    public void reset() {
        canRunning = false;
        count = 0;
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    public void setCanRunning(boolean canRunning) {
        this.canRunning = canRunning;
    }

    public interface TimerCallback {
        void onTick(Context context, int count, IAdShowListener listener, ShowTimer timer);

        void onFinish(Context context, IAdShowListener listener);
    }
}
