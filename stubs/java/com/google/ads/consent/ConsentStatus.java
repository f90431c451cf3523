// Stand-in for com.google.ads.consent.ConsentStatus of the Google consent library (not served).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
