/*
 * Static logger that sends messages to Logcat under one tag, to standard output, or both. Each
 * output is switched at runtime by setLogEnabled and setPrintEnabled, and both start off. Every
 * message is prefixed with the calling file, method and line, read from a stack trace; for
 * example, "MainActivity.java|onCreate|42|hello".
 */
package cloud.zentetro.common.layout;

import android.util.Log;

public class Logger {

    private static String TAG = "LogUtil";
    private static final boolean verboseEnabled = true;
    private static final boolean debugEnabled = true;
    private static final boolean infoEnabled = true;
    private static final boolean warnEnabled = true;
    private static boolean logEnabled = false;
    private static boolean printEnabled = false;

    private static final int logLevel = Log.VERBOSE;

    private Logger() {
        // Throwing blocks instances even when the private constructor is reached by reflection.
        throw new IllegalStateException("Utility class");
    }

    public static void debug(String msg) {
        if (logEnabled)
            Log.d(TAG, buildMessage(msg));
        if (printEnabled)
            System.out.println(buildMessage(msg));
    }

    public static void info(String msg) {
        if (logEnabled)
            Log.i(TAG, buildMessage(msg));
        if (printEnabled)
            System.out.println(buildMessage(msg));
    }

    public static void warn(String msg) {
        if (logEnabled)
            Log.w(TAG, buildMessage(msg));
        if (printEnabled)
            System.out.println(buildMessage(msg));
    }

    public static void error(String msg) {
        if (logEnabled)
            Log.e(TAG, buildMessage(msg));
        if (printEnabled)
            System.out.println(buildMessage(msg));
    }

    public static void error(String msg, Throwable tr) {
        if (logEnabled)
            Log.e(TAG, buildMessage(msg), tr);
        // The standard-output path prints only the message, never the Throwable's stack trace.
        if (printEnabled)
            System.out.println(buildMessage(msg));
    }

    public static void warn(String msg, Throwable tr) {
        if (logEnabled)
            Log.w(TAG, buildMessage(msg), tr);
        if (printEnabled)
            System.out.println(buildMessage(msg));
    }


    private static String buildMessage(String msg) {
        // Stack index 0 is buildMessage, 1 is the public logging method and 2 is its caller. So
        // buildMessage must be called straight from those methods; an extra layer in between would
        // report the wrong file, method and line.
        Exception ee = new Exception();
        return ee.getStackTrace()[2].getFileName() + "|" + ee.getStackTrace()[2].getMethodName() + "|" + ee.getStackTrace()[2].getLineNumber() + "|" + msg;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setPrintEnabled(boolean enabled) {
        printEnabled = enabled;
    }
}
