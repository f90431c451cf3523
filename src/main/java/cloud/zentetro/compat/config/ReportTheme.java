/*
 * Holds static text and accent color ids, an advanced-mode flag and a report callback for the
 * connection report screen. configure is the short form and always passes false for showAdvanced.
 * configureWithAdvanced sets all six values, so either call also replaces the callback.
 */
package cloud.zentetro.compat.config;

import androidx.annotation.ColorRes;

import cloud.zentetro.compat.R;
import cloud.zentetro.compat.vpn.VpnConnectionReportActivity;

public class ReportTheme {

  @ColorRes
  private static int textPrimaryColor = R.color.textColorPrimary;
  @ColorRes
  private static int textSecondaryColor = R.color.textColorSecondary;
  @ColorRes
  private static int accentRedColor = R.color.materialRed;
  @ColorRes
  private static int accentBlueColor = R.color.materialBlue;

  private static boolean showAdvanced = false;
  /**
   * Null until one of the configure methods supplies it; getReportListener returns it.
   */
  private static VpnConnectionReportActivity.ReportCallback reportCallback;

  public static void configure(@ColorRes int textPrimary, @ColorRes int textSecondary,
      @ColorRes int accentRed, @ColorRes int accentBlue,
      VpnConnectionReportActivity.ReportCallback callback) {
    // Routing through configureWithAdvanced keeps a single place that writes the fields, so a call
    // here also resets showAdvanced to false.
    configureWithAdvanced(textPrimary, textSecondary, accentRed, accentBlue, false,
        callback);
  }

  public static void configureWithAdvanced(@ColorRes int textPrimary, @ColorRes int textSecondary,
      @ColorRes int accentRed, @ColorRes int accentBlue, boolean showAdvanced,
      VpnConnectionReportActivity.ReportCallback callback) {
    textPrimaryColor = textPrimary;
    textSecondaryColor = textSecondary;
    accentRedColor = accentRed;
    accentBlueColor = accentBlue;
    // The class qualifier is needed because the parameter shadows the static field; the other
    // parameters have distinct names.
    ReportTheme.showAdvanced = showAdvanced;
    reportCallback = callback;
  }

  @ColorRes
  public static int getTextPrimaryColor() {
    return textPrimaryColor;
  }

  @ColorRes
  public static int getTextSecondaryColor() {
    return textSecondaryColor;
  }

  @ColorRes
  public static int getAccentRedColor() {
    return accentRedColor;
  }

  @ColorRes
  public static int getAccentBlueColor() {
    return accentBlueColor;
  }

  public static boolean isShowAdvanced() {
    return showAdvanced;
  }

  public static VpnConnectionReportActivity.ReportCallback getReportListener() {
    return reportCallback;
  }
}
