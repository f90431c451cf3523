/*
 * Turns billing response codes into numbers and text. getResponseCode reads the RESPONSE_CODE
 * value from a Bundle or from an Intent's extras and accepts Integer or Long. getResponseDesc maps
 * service codes 0 to 8 and this module's codes -1000 to -1015 onto fixed descriptions.
 */
package com.free.iab.vip.iab;

import android.content.Intent;
import android.os.Bundle;

import cloud.zentetro.common.layout.Logger;

/**
 * Response codes of the billing service and of this module, and their descriptions.
 */
public class IabErrors {

    /**
     * Indexed directly by the service response code, so the order of entries must match the codes.
     */
    private static final String[] SERVICE_DESCS = {
            "OK",
            "User Canceled",
            "Service Unavailable",
            "Billing Unavailable",
            "Item unavailable",
            "Developer Error",
            "Error",
            "Item Already Owned",
            "Item not owned"
    };

    /** Codes -1000 to -1015, this module's own. */
    private static final String[] HELPER_DESCS = {
            "Error",
            "Remote exception during initialization",
            "Bad response received",
            "Purchase signature verification failed",
            "Send intent failed",
            "User cancelled",
            "Unknown purchase response",
            "Missing token",
            "Unknown error",
            "Subscriptions not available",
            "Invalid consumption attempt",
            "Subscription updates not available",
            "Plan list not loaded",
            "No purchase returned",
            "Billing service unavailable",
            "Purchase screen opened"
    };

    /** A bundle without a response code means OK. */
    public static int getResponseCode(Bundle b) {
        // The bundle itself must not be null; only a missing key counts as OK.
        return toCode(b.get("RESPONSE_CODE"));
    }

    public static int getResponseCode(Intent i) {
        return toCode(i.getExtras() == null ? null : i.getExtras().get("RESPONSE_CODE"));
    }

    /**
     * Null gives 0, an Integer is returned as is, and a Long is narrowed to int. Any other type is
     * logged and becomes -1002, "Bad response received".
     */
    private static int toCode(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof Integer) {
            return (Integer) o;
        }
        if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        Logger.error("Unexpected type for response code: " + o.getClass().getName());
        return -1002;
    }

    public static String getResponseDesc(int code) {
        if (code >= 0 && code < SERVICE_DESCS.length) {
            return SERVICE_DESCS[code];
        }
        // Helper codes count down from -1000, so the index is -1000 - code; for example, -1003
        // gives index 3, "Purchase signature verification failed". Codes from -999 to -1 and those
        // past either table fall through, so -5 gives "-5:Unknown".
        if (code <= -1000 && -1000 - code < HELPER_DESCS.length) {
            return HELPER_DESCS[-1000 - code];
        }
        return code + ":Unknown";
    }

    /**
     * Returns the same text as getResponseDesc.
     */
    public static String getErrorMessage(int code) {
        return getResponseDesc(code);
    }
}
