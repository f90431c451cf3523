/*
 * Hands out numeric ids for ad callbacks. Ids are plain values, so a callback can be found again
 * later by its id alone. A loader registers a callback, passes the id on, and removes it if the
 * start fails.
 */
package com.free.iab.vip.ad.custom;

import androidx.annotation.NonNull;

import com.free.iab.vip.ad.AdCallback;

import java.util.HashMap;

public class CustomAdRegistry {

    /**
     * Ids come from a counter that starts above zero, so -1 never matches a registered callback.
     */
    public static final long NO_ID = -1;

    public static synchronized CustomAdRegistry getInstance() {
        if (null == instance)
            instance = new CustomAdRegistry();

        return instance;
    }

    private static CustomAdRegistry instance = null;

    private final HashMap<Long, AdCallback> callbacks;
    private long lastId = 0;

    public CustomAdRegistry() {
        this.callbacks = new HashMap<>();
    }

    /**
     * Ids start at 1 and increase by one per call; ids are not reused after unregistering.
     */
    public long register(@NonNull AdCallback callback) {
        long id = nextId();

        callbacks.put(id, callback);

        return id;
    }

    public void unregister(long id) {
        callbacks.remove(id);
    }

    public AdCallback get(long id) {
        return callbacks.get(id);
    }

    /**
     * Pre-increments, so the first id returned is 1.
     */
    private long nextId() {
        lastId++;
        return lastId;
    }

}
