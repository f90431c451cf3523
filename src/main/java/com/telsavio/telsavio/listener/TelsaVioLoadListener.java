package com.telsavio.telsavio.listener;

/**
 * Result of preparing the house-ad data of one platform.
 */
public interface TelsaVioLoadListener {
    /**
     * Neither has a default, so every implementer handles both outcomes.
     */
    void onLoad();

    void onLoadFailed();
}
