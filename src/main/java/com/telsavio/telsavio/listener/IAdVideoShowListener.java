package com.telsavio.telsavio.listener;

/**
 * Show callbacks of a rewarded video.
 */
public interface IAdVideoShowListener extends IAdShowListener {
    default void onVideoStart(String adSource, String adId) {
    }

    /**
     * The one method every video listener must provide; onVideoStart may be left out.
     */
    void onRewarded();
}
