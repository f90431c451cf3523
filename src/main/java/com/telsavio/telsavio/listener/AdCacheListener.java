package com.telsavio.telsavio.listener;

import android.content.Context;

import com.telsavio.telsavio.ad.info.AdItem;

/**
 * Told when a platform has loaded an ad into a manager's cache.
 */
public interface AdCacheListener {
    void onAdLoaded(Context context, AdItem adItem, String adSource, int order);

    /**
     * Both have empty defaults, so implementers override only what they need.
     */
    default void onReset() {
    }

    default void onCacheFailed() {
    }
}
