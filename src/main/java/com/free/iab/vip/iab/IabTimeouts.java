package com.free.iab.vip.iab;

import cloud.zentetro.base.handler.MainHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Timeouts that run on the main thread unless cancelled first; cancel may be called from any
 * thread.
 */
public class IabTimeouts {
    private static final AtomicInteger lastId = new AtomicInteger();
    private static final Map<Integer, Runnable> pending = new ConcurrentHashMap<>();

    /** A null runnable gives an id that does nothing. */
    public static int start(Runnable r, long delayMs) {
        // Every call takes a new id, even with a null runnable, so ids never repeat within the
        // process.
        final int id = lastId.incrementAndGet();
        if (r == null) {
            return id;
        }
        Runnable timeout = () -> {
            // Whichever of this and cancel removes the entry first wins, so r runs at most once
            // and never after cancel has removed it.
            if (pending.remove(id) != null) {
                r.run();
            }
        };
        // Registered before posting so the entry already exists when the timeout fires.
        pending.put(id, timeout);
        MainHandler.getMainHandler().postDelayed(timeout, delayMs);
        return id;
    }

    public static void cancel(int id) {
        Runnable timeout = pending.remove(id);
        if (timeout != null) {
            MainHandler.getMainHandler().removeCallbacks(timeout);
        }
    }
}
