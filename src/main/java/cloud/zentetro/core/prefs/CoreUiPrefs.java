/*
 * Keeps a few values between connections in one private SharedPreferences file, through static
 * helpers: one server address, one stop timestamp and a growing set of excluded addresses. Writes
 * use apply, so they are queued rather than awaited. Every call looks the file up again through
 * the application context.
 */
package cloud.zentetro.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cloud.zentetro.base.util.AppContext;

import java.util.HashSet;
import java.util.Set;

/**
 * What the UI side of the core keeps between connections: the server used last, when it was
 * stopped, and the servers that smart mode leaves to the end.
 */
public class CoreUiPrefs {

    private static final String PREFS_NAME = "core_ui_prefs";
    private static final String KEY_PREVIOUS_SERVER = "key_core_ui_previous_server";
    private static final String KEY_PREVIOUS_STOP_TIME = "key_core_ui_previous_stop_time";
    private static final String KEY_EXCLUDE_SERVERS = "key_core_ui_exclude_servers";

    /**
     * Each helper fetches the file anew, so AppContext must already hold the application context
     * before any of them runs.
     */
    private static SharedPreferences prefs() {
        return AppContext.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void clearCoreUiPrefs() {
        prefs().edit().clear().apply();
    }

    public static void savePreviousServer(String addr) {
        prefs().edit().putString(KEY_PREVIOUS_SERVER, addr).apply();
    }

    public static String getPreviousServer() {
        return prefs().getString(KEY_PREVIOUS_SERVER, null);
    }

    public static void savePreviousStopTime() {
        prefs().edit().putLong(KEY_PREVIOUS_STOP_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Returns 0 when no stop was ever recorded, for example after clearCoreUiPrefs.
     */
    public static long getPreviousStopTime() {
        return prefs().getLong(KEY_PREVIOUS_STOP_TIME, 0);
    }

    public static void addExcludeServer(String addr) {
        // This reads, adds and writes back; adding an address already in the set leaves it
        // unchanged.
        Set<String> servers = getExcludeServers();
        servers.add(addr);
        prefs().edit().putStringSet(KEY_EXCLUDE_SERVERS, servers).apply();
    }

    /**
     * The set returned by getStringSet must not be modified, so a copy is handed out; callers,
     * addExcludeServers among them, may change it freely.
     */
    public static Set<String> getExcludeServers() {
        return new HashSet<>(prefs().getStringSet(KEY_EXCLUDE_SERVERS, new HashSet<String>()));
    }
}
