package com.telsavio.telsavio.listener;

/**
 * Show callbacks of one ad. The SDK and the app once named each event several ways (shown/showed/show,
 * closed/close, error/showFailed); each has one name here.
 */
public interface IAdShowListener {
    void onAdShow(String adSource, String adId);

    void onAdClosed(String adSource);

    void onAdShowFailed(String adSource, String adId, int errorCode);

    /**
     * @param clickKind 1 for the whole view, 2 for the action button
     */
    default void onAdClick(String adSource, String adId, int clickKind) {
    }
}
