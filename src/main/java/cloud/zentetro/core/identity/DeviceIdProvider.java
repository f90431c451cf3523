/*
 * Produces a 16-character lowercase hex device identifier by trying three sources in turn: the
 * Android ID, the build serial, then a random id kept in preferences. Each candidate goes through
 * normalizeId, which rejects empty or non-hex text and pads or cuts the rest to 16 characters. The
 * first source that survives normalization wins. When the context is null or every source fails,
 * the fixed FALLBACK_ID constant is returned instead.
 */
package cloud.zentetro.core.identity;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cloud.zentetro.common.prefs.PreferenceStore;

import java.util.Random;
import java.util.regex.Pattern;

public class DeviceIdProvider {
    private static final String FALLBACK_ID = "0000000000000000";

    public static String getDeviceId(Context context) {
        String deviceId = null;
        if (context == null) {
            return FALLBACK_ID;
        }

        // Later sources are read only when this one normalizes to null. For example, an Android ID
        // containing a letter past 'f' is rejected, and the serial is tried next.
        deviceId = normalizeId(getAndroidId(context));
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = normalizeId(getSerialNumber());
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        // The generated id is normalized again here, so a stored value is validated in the same
        // way as the system ids.
        deviceId = normalizeId(getOrCreateGeneratedId(context));
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        return FALLBACK_ID;
    }

    private static String getAndroidId(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getSerialNumber() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getOrCreateGeneratedId(Context context) {
        if (context == null) {
            return null;
        }

        final PreferenceStore pref = PreferenceStore.getInstance(context);
        if (pref == null) return null;

        // A valid stored id is reused, which keeps this source stable across calls and restarts. A
        // new one is generated only when the key is absent or its value fails normalization.
        String id = normalizeId(pref.getString("key_core_service_uid_by_generate", null));
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        String uuid = "";
        // Builds 16 hex digits, one per pass. nextInt(16) yields 0..15, which toHexString maps to
        // "0".."f"; for example, 11 becomes "b".
        for (int i = 0; i < 16; i++) {
            uuid = uuid + Integer.toHexString(new Random().nextInt(16));
        }

        pref.putString("key_core_service_uid_by_generate", uuid);
        return uuid;
    }

    /**
     * Lowercases before matching, so uppercase hex is accepted. For example, "ABC" becomes "abc"
     * and is left-padded with 13 zeros to "0000000000000abc". A 20-character id keeps only its
     * first 16 characters.
     */
    private static String normalizeId(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        id = id.toLowerCase();
        // Pattern.matches needs the whole string to match, so a single dash or other non-hex
        // character rejects the id.
        if (!Pattern.matches("[a-f0-9]+", id)) {
            return null;
        }

        final int requiredLength = 16;
        final int strLength = id.length();
        if (strLength < requiredLength) {
            final int filledCount = requiredLength - strLength;
            for (int i = 0; i < filledCount; i++) {
                id = "0" + id;
            }
        } else if (strLength > requiredLength) {
            id = id.substring(0, requiredLength);
        }

        return id;
    }
}
