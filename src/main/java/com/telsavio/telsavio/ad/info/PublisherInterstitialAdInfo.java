package com.telsavio.telsavio.ad.info;

/**
 * One loaded Ad Manager (AdX) interstitial; it is shown like an AdMob one.
 */
public class PublisherInterstitialAdInfo extends InterstitialAdInfo {
}
