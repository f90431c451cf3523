/*
 * Counts ticks about one second apart, up or down, and reports them to a TickListener. A
 * java.util.Timer fires on its own thread after a 1000 ms delay and every 1000 ms after that, and
 * only posts a message. The main-looper handler turns that message into a tick call, so count
 * changes and onTick happen on the main thread.
 */
package cloud.zentetro.common.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TickCounter {

    public static final int MODE_UP = 0x1;
    public static final int MODE_DOWN = 0x2;

    public static final int INTERVAL_MS = 1000;
    public static final int PERIOD_MS = 1000;
    public static final int DEFAULT_STATE = MODE_UP;

    private Timer timer = new Timer();
    private TimerTask tickTask;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                TickCounter.this.tick();
            }
        }
    };
    private volatile boolean running;
    private int mode;
    private int count;

    private TickListener listener;

    public TickCounter(int mode, int initCount) {
        this.mode = mode;
        this.count = initCount;
    }

    public TickCounter() {
        this(DEFAULT_STATE, 0);
    }

    public void start() {
        if (running) {
            return;
        }
        // Setting running first makes a repeated start return early; any earlier Timer and task
        // are cancelled before new ones are made.
        running = true;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
        timer = new Timer();
        tickTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(tickTask, INTERVAL_MS, PERIOD_MS);

        if (listener != null) {
            listener.onStart();
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }

        running = false;
        // Because count is reset here, a later start counts from 0 rather than initCount. In
        // MODE_DOWN its first tick then reaches −1 and stops again.
        count = 0;

        if (listener != null) {
            listener.onStop();
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return count;
    }

    private void tick() {
        // A message already queued before stop lands here and stops again instead of counting.
        if (!running) {
            stop();
            return;
        }
        switch (mode) {
            case MODE_UP:
                count++;
                if (listener != null) {
                    listener.onTick(count);
                }
                break;
            case MODE_DOWN:
                // With initCount 3, ticks report 2, 1 and 0. The fourth reaches −1 and calls stop,
                // which resets count to 0 and fires onStop.
                count--;
                if (count >= 0) {
                    if (listener != null) {
                        listener.onTick(count);
                    }
                } else {
                    stop();
                }
                break;
            // Any other mode value changes nothing and reports nothing.
            default:
                break;
        }
    }
}
