// Stand-in for com.google.ads.consent.ConsentInformation of the Google consent library (not served):
// keeps the consent status in SharedPreferences and the test devices in memory; the location is unknown, so
// EEA-or-unknown is true.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

public class ConsentInformation {

    private static final String PREFS_NAME = "consent_information";
    private static final String KEY_STATUS = "consent_status";

    private static final Set<String> testDevices = new HashSet<>();

    private final Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getHashedDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Integer.toHexString(String.valueOf(id).hashCode()).toUpperCase();
    }

    public void addTestDevice(String hashedDeviceId) {
        testDevices.add(hashedDeviceId);
    }

    public boolean isTestDevice() {
        return testDevices.contains(getHashedDeviceId());
    }

    /**
     * Does nothing here, while the library's method forces a debug geography on test devices.
     */
    public void setDebugGeography(DebugGeography debugGeography) {
    }

    /**
     * Answers on the main thread with the stored status.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        // Nothing is requested from the network and the publisher ids are ignored; the listener
        // only gets the status last saved with setConsentStatus, or UNKNOWN.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Always true here, while the library answers from the location it last looked up.
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs().getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs().edit().putString(KEY_STATUS, status.name()).apply();
    }
}
