/*
 * Holds a process-wide ready flag, which stays false until setReady changes it.
 */
package cloud.zentetro.base.util;

public class AppState {

    private static boolean ready = false;

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean value) {
        ready = value;
    }
}
