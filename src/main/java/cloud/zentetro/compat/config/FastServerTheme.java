/*
 * Stores static color and drawable resource ids plus an UnlockCallback for a fast-server view, so
 * one configure call can restyle it and readers fetch each value through a getter. The fields
 * start with built-in resources, and each configure call overwrites all ten fields, callback
 * included.
 */
package cloud.zentetro.compat.config;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import cloud.zentetro.compat.R;
import cloud.zentetro.compat.vpn.fast.UnlockCallback;

public class FastServerTheme {

  @ColorRes
  private static int connectedColor = R.color.green;
  @ColorRes
  private static int warningColor = R.color.materialOrrange;
  @ColorRes
  private static int overlayColor = R.color.transparent_white;
  @ColorRes
  private static int shadowColor = R.color.transparent_white;
  @ColorRes
  private static int textColor = R.color.white;

  @DrawableRes
  private static int dialogBgRes = R.drawable.shape_fast_server_dialog_bg;
  @DrawableRes
  private static int enableBtnRes = R.drawable.shape_enable_btn_bg;
  @DrawableRes
  private static int disableBtnRes = R.drawable.shape_disable_btn_bg;
  @DrawableRes
  private static int fastIconRes = R.mipmap.ic_fast;

  /**
   * Starts null and stays null until configure is given a callback; getFastServerConfig returns it
   * as stored.
   */
  private static UnlockCallback fastServerConfig;

  /**
   * Delegates to configure with -1 for the other seven resource ids and null for the callback.
   * After this call only the two colors hold resource ids, and any callback set earlier is
   * cleared.
   */
  public static void setColors(@ColorRes int connectedColor, @ColorRes int warningColor) {
    configure(connectedColor, warningColor, -1, -1, -1, -1, -1, -1, -1, null);
  }

  /**
   * Assigns every parameter in one step with no checks, so -1 or null are stored exactly as given.
   */
  public static void configure(@ColorRes int connectedColor, @ColorRes int warningColor,
      @ColorRes int overlayColor, @ColorRes int shadowColor, @ColorRes int textColor,
      @DrawableRes int dialogBgRes, @DrawableRes int enableBtnRes, @DrawableRes int disableBtnRes,
      @DrawableRes int fastIconRes, UnlockCallback fastServerConfig) {
    FastServerTheme.connectedColor = connectedColor;
    FastServerTheme.warningColor = warningColor;
    FastServerTheme.overlayColor = overlayColor;
    FastServerTheme.shadowColor = shadowColor;
    FastServerTheme.textColor = textColor;
    FastServerTheme.dialogBgRes = dialogBgRes;
    FastServerTheme.enableBtnRes = enableBtnRes;
    FastServerTheme.disableBtnRes = disableBtnRes;
    FastServerTheme.fastIconRes = fastIconRes;
    FastServerTheme.fastServerConfig = fastServerConfig;
  }

  @ColorRes
  public static int getConnectedColor() {
    return connectedColor;
  }

  @ColorRes
  public static int getWarningColor() {
    return warningColor;
  }

  @ColorRes
  public static int getOverlayColor() {
    return overlayColor;
  }

  @ColorRes
  public static int getShadowColor() {
    return shadowColor;
  }

  @ColorRes
  public static int getTextColor() {
    return textColor;
  }

  @DrawableRes
  public static int getDialogBgRes() {
    return dialogBgRes;
  }

  @DrawableRes
  public static int getEnableBtnRes() {
    return enableBtnRes;
  }

  @DrawableRes
  public static int getDisableBtnRes() {
    return disableBtnRes;
  }

  @DrawableRes
  public static int getFastIconRes() {
    return fastIconRes;
  }

  public static UnlockCallback getFastServerConfig() {
    return fastServerConfig;
  }
}
