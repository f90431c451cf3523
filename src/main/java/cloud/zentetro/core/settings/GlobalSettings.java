package cloud.zentetro.core.settings;

/**
 * Build values the sign of the core's token is made from, set once by the application.
 */
public class GlobalSettings {

    /**
     * Both values are handed back unchanged and stay 0 until configure runs.
     */
    private static int level;

    /**
     * A time in seconds (the build id); the sign's code segment advances with it every 30 days.
     */
    private static int mode;

    /**
     * The first value is not read by anything in this library.
     */
    public static void configure(int version, int level, int mode) {
        GlobalSettings.level = level;
        GlobalSettings.mode = mode;
    }

    public static int getMode() {
        return mode;
    }

    public static int getLevel() {
        return level;
    }
}
