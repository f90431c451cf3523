package cloud.zentetro.base.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Used to print log to the console
 */
@Deprecated
public class LogUtils {

  /**
   * Logging is off until setEnabled(true) is called; the flag is shared by every caller.
   */
  private static boolean enabled = false;

  /**
   * set if the log is enabled
   *
   * @param enabled true for enable the log, false for disable the log.
   */
  public static void setEnabled(boolean enabled) {
    LogUtils.enabled = enabled;
  }

  /**
   * Skips index 0 because that slot holds the tag; parts are joined with no separator.
   */
  private static String joinMessages(String[] msgs) {
    StringBuilder message = new StringBuilder();
    for (int i = 1; i < msgs.length; ++i) {
      message.append(msgs[i]);
    }
    return message.toString();
  }

  /**
   * Verbose use with string parts. E.g LogUtils.verboseParts("TAG", "part1", "part2"...)
   *
   * @param msgs string parts. the first string is used as TAG. must greater than 2
   */
  public static void verboseParts(String... msgs) {
    if (!enabled) {
      return;
    }

    // Needs a tag and at least two parts, so a tag plus a single part logs nothing.
    if (msgs.length <= 2) {
      return;
    }

    Log.v(msgs[0], joinMessages(msgs));
  }

  /**
   * verbose log
   *
   * @param tag  The tag is recommended as the class name that you write the log
   * @param info The info to output
   */
  public static void verbose(String tag, String info) {
    // Empty tag or message is dropped even when logging is enabled.
    if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(info)) {
      return;
    }

    if (!enabled) {
      return;
    }

    Log.v(tag, info);
  }

  /**
   * Debug use with string parts. E.g LogUtils.debugParts("TAG", "part1", "part2"...)
   *
   * @param msgs string parts. the first string is used as TAG. must greater than 2
   */
  public static void debugParts(String... msgs) {
    if (!enabled) {
      return;
    }

    if (msgs.length <= 2) {
      return;
    }

    Log.d(msgs[0], joinMessages(msgs));
  }

  /**
   * debug log
   *
   * @param tag  The tag is recommended as the class name that you write the log
   * @param info The info to output
   */
  public static void debug(String tag, String info) {
    if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(info)) {
      return;
    }

    if (!enabled) {
      return;
    }

    Log.d(tag, info);
  }

  /**
   * Info use with string parts. E.g LogUtils.infoParts("TAG", "part1", "part2"...)
   *
   * @param msgs string parts. the first string is used as TAG. must greater than 2
   */
  public static void infoParts(String... msgs) {
    if (!enabled) {
      return;
    }

    if (msgs.length <= 2) {
      return;
    }

    Log.i(msgs[0], joinMessages(msgs));
  }

  /**
   * info log
   *
   * @param tag  The tag is recommended as the class name that you write the log
   * @param info The info to output
   */
  public static void info(String tag, String info) {
    if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(info)) {
      return;
    }

    if (!enabled) {
      return;
    }

    Log.i(tag, info);
  }

  /**
   * Warning use with string parts. E.g LogUtils.warnParts("TAG", "part1", "part2"...)
   *
   * @param msgs string parts. the first string is used as TAG. must greater than 2
   */
  public static void warnParts(String... msgs) {
    if (!enabled) {
      return;
    }

    if (msgs.length <= 2) {
      return;
    }

    Log.w(msgs[0], joinMessages(msgs));
  }

  /**
   * warning log
   *
   * @param tag  The tag is recommended as the class name that you write the log
   * @param info The info to output
   */
  public static void warn(String tag, String info) {
    if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(info)) {
      return;
    }

    if (!enabled) {
      return;
    }

    Log.w(tag, info);
  }

  /**
   * Error use with string parts. E.g LogUtils.errorParts("TAG", "part1", "part2"...)
   *
   * @param msgs string parts. the first string is used as TAG. must greater than 2
   */
  public static void errorParts(String... msgs) {
    if (!enabled) {
      return;
    }

    if (msgs.length <= 2) {
      return;
    }

    Log.e(msgs[0], joinMessages(msgs));
  }

  /**
   * error log
   *
   * @param tag  The tag is recommended as the class name that you write the log
   * @param info The info to output
   */
  public static void error(String tag, String info) {
    if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(info)) {
      return;
    }

    if (!enabled) {
      return;
    }

    Log.e(tag, info);
  }

  /**
   * error log
   *
   * @param tag       The tag is recommended as the class name that you write the log
   * @param msg       The info to output
   * @param throwable The exception to output
   */
  public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
    // A null throwable still logs the message.
    if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
      return;
    }

    if (!enabled) {
      return;
    }

    Log.e(tag, msg, throwable);
  }
}
