// Stand-in for com.google.ads.consent.DebugGeography of the Google consent library (not served).
package com.google.ads.consent;

/**
 * Only EEA; the library also has DISABLED and NOT_EEA.
 */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA
}
