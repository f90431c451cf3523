package cloud.zentetro.common.layout;

public class TimeUtils {

    /**
     * The current time in seconds, as the "ts" request value.
     */
    public static String getTimestamp() {
        // Integer division drops the milliseconds; for example, 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
