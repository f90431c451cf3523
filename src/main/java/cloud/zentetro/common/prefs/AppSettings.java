/*
 * A singleton that maps each setting to a fixed preference key and reads or writes it through a
 * PreferenceStore fetched on every call. A getter returns its fixed default until a value has been
 * written under its key. Each increment method reads the current count and writes back that count
 * plus one.
 */
package cloud.zentetro.common.prefs;

import cloud.zentetro.base.util.AppContext;

/**
 * Runtime settings from the server config (rank delay, test timeouts) and the rating counters,
 * kept in the app's {@link PreferenceStore}. Defaults are those of ServerConfig.
 */
public class AppSettings {

    /**
     * These key strings name values already saved on the device, so renaming one makes the getter
     * fall back to its default.
     */
    private static final String KEY_RANK_DELAY = "key_settings_rank_delay";
    private static final String KEY_CONNECT_TIMEOUT = "key_settings_connect_timeout";
    private static final String KEY_CONNECT_TIMEOUT_ALT = "key_settings_connect_timeout_alt";
    private static final String KEY_RATING_COUNT = "key_settings_rating_count";
    private static final String KEY_RATING_FEEDBACK_COUNT = "key_settings_rating_feedback_count";
    private static final String KEY_RATING_CLOSE_COUNT = "key_settings_rating_close_count";

    /**
     * Built eagerly when the class loads; it holds no state of its own, so every caller shares the
     * same stateless accessor.
     */
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Looked up on each call instead of kept in a field, so the eagerly built singleton needs no
     * context when its class loads.
     */
    private PreferenceStore store() {
        return PreferenceStore.getInstance(AppContext.getAppContext());
    }

    public int getRankDelay() {
        // Returns 500 until a server config has saved a rank delay.
        return store().getInt(KEY_RANK_DELAY, 500);
    }

    public void setRankDelay(int rankDelay) {
        store().putInt(KEY_RANK_DELAY, rankDelay);
    }

    public int getConnectTimeout() {
        // Both timeouts default to 8000 and are stored under separate keys, so setting one leaves
        // the other unchanged.
        return store().getInt(KEY_CONNECT_TIMEOUT, 8000);
    }

    public void setConnectTimeout(int timeout) {
        store().putInt(KEY_CONNECT_TIMEOUT, timeout);
    }

    public int getConnectTimeoutAlt() {
        return store().getInt(KEY_CONNECT_TIMEOUT_ALT, 8000);
    }

    public void setConnectTimeoutAlt(int timeout) {
        store().putInt(KEY_CONNECT_TIMEOUT_ALT, timeout);
    }

    public int getRatingCount() {
        return store().getInt(KEY_RATING_COUNT, 0);
    }

    public void incrementRatingCount() {
        // From an unset key the count goes from 0 to 1. apply() updates the in-memory map at once,
        // so the next get sees the new count.
        store().putInt(KEY_RATING_COUNT, getRatingCount() + 1);
    }

    public int getRatingFeedbackCount() {
        return store().getInt(KEY_RATING_FEEDBACK_COUNT, 0);
    }

    public void incrementRatingFeedbackCount() {
        store().putInt(KEY_RATING_FEEDBACK_COUNT, getRatingFeedbackCount() + 1);
    }

    public int getRatingCloseCount() {
        return store().getInt(KEY_RATING_CLOSE_COUNT, 0);
    }

    public void incrementRatingCloseCount() {
        store().putInt(KEY_RATING_CLOSE_COUNT, getRatingCloseCount() + 1);
    }
}
