/*
 * Static wrappers that get the preference store for the app context on each call and forward reads
 * and writes to it; get chooses the typed read from the runtime type of its default value.
 */
package com.telsavio.telsavio.config;

import cloud.zentetro.base.util.AppContext;
import cloud.zentetro.common.prefs.PreferenceStore;

/**
 * The SDK's stored values, kept in the app's one preference store (where ImageLoader also records
 * the cached image files).
 */
public class Prefs {
    private static PreferenceStore store() {
        return PreferenceStore.getInstance(AppContext.getAppContext());
    }

    public static long getLong(String key, long defValue) {
        return store().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        store().putLong(key, value);
    }

    /**
     * Same as putLong; both write a long under the key.
     */
    public static void put(String key, long value) {
        store().putLong(key, value);
    }

    public static int getInt(String key, int defValue) {
        return store().getInt(key, defValue);
    }

    public static void put(String key, int value) {
        store().putInt(key, value);
    }

    public static String getString(String key, String defValue) {
        return store().getString(key, defValue);
    }

    /**
     * Example: get(key, 3) boxes to Integer and reads with getInt, get(key, 3L) reads with
     * getLong. A default of any other type, or null, is returned as given without reading the
     * store. The unchecked cast holds because each branch returns the same boxed type as defValue.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        if (defValue instanceof Integer) {
            return (T) Integer.valueOf(getInt(key, (Integer) defValue));
        }
        if (defValue instanceof Long) {
            return (T) Long.valueOf(getLong(key, (Long) defValue));
        }
        if (defValue instanceof String) {
            return (T) getString(key, (String) defValue);
        }
        return defValue;
    }
}
