/*
 * Wraps the app's PreferenceStore in static getters and setters keyed by string. Each call looks
 * the store up through AppContext, so it works only after CommonApplication.onCreate has set the
 * context. Absent keys read as false for booleans and as 0 for longs.
 */
package cloud.zentetro.common.config;

import cloud.zentetro.base.util.AppContext;
import cloud.zentetro.common.prefs.PreferenceStore;

/**
 * Static key-value store on the app's {@link PreferenceStore}.
 */
public class AppInitializer {

    private static PreferenceStore store() {
        return PreferenceStore.getInstance(AppContext.getAppContext());
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(String key) {
        return store().getString(key, null);
    }

    public static void putString(String key, String value) {
        store().putString(key, value);
    }

    public static boolean getBoolean(String key) {
        return store().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        store().putBoolean(key, value);
    }

    public static long getLong(String key) {
        return store().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        store().putLong(key, value);
    }
}
