package com.telsavio.telsavio.ad.platform.telsavio;

/**
 * Extras of the house-ad screens.
 */
public class IntentKeys {
    /**
     * Holds a TelsaVioSplashPushBean; TelsaVioAdActivity finishes at once without it.
     */
    public static final String SPLASH_PUSH_BEAN = "key_splash_push_bean";
}
