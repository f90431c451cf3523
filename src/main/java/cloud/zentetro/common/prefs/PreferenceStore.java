/*
 * Wraps one private SharedPreferences file named common_preferences, opened through the
 * application context. getInstance builds a new wrapper each time. Each put opens an editor and
 * applies one change, which reaches memory at once and disk in the background. removeAll groups
 * several removals into one edit.
 */
package cloud.zentetro.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * The app's key-value store on SharedPreferences. The framework caches the preferences, so the
 * wrapper itself is cheap to get.
 */
public class PreferenceStore {

    private static final String PREFS_NAME = "common_preferences";

    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply() gives no success result; a failed disk write is not reported to the caller.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type.
        return prefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * All removals go through one editor and one apply(). Keys that are not present are ignored,
     * and an empty list applies an empty edit.
     */
    public void removeAll(List<String> keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
