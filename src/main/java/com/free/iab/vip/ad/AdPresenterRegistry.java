/*
 * Keeps one process-wide map from sid to ad presenter. Entries stay until they are unregistered or
 * cleared.
 */
package com.free.iab.vip.ad;

import com.free.iab.vip.ad.presenter.AdPresenter;

import java.util.HashMap;

public class AdPresenterRegistry {

    private static AdPresenterRegistry sInstance = null;

    /**
     * Creates the instance lazily on the first call, with no locking.
     */
    public static AdPresenterRegistry getInstance() {
        if (null == sInstance)
            sInstance = new AdPresenterRegistry();

        return sInstance;
    }

    private final HashMap<String, AdPresenter> presenters;

    private AdPresenterRegistry() {
        presenters = new HashMap<>();
    }

    /**
     * Registering again with the same sid replaces the earlier presenter, because the map holds
     * one entry per key.
     */
    public void register(String sid, AdPresenter presenter) {
        presenters.put(sid, presenter);
    }

    public void unregister(String sid) {
        presenters.remove(sid);
    }

    /**
     * Drops every registered presenter.
     */
    public void releaseAll() {
        presenters.clear();
    }

}
