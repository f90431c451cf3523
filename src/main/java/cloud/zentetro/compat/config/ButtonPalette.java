package cloud.zentetro.compat.config;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import cloud.zentetro.compat.R;

/**
 * Process-wide button colors; the defaults hold until configure is called.
 */
public class ButtonPalette {

  @DrawableRes
  private static int backgroundRes = R.color.gray;

  @ColorRes
  private static int textColor = R.color.white;

  @ColorRes
  private static int iconColor = R.color.black;

  @ColorRes
  private static int tintColor = R.color.gray;

  public static void configure(@DrawableRes int backgroundRes, @ColorRes int textColor,
      @ColorRes int iconColor, @ColorRes int tintColor) {
    ButtonPalette.backgroundRes = backgroundRes;
    ButtonPalette.textColor = textColor;
    ButtonPalette.iconColor = iconColor;
    ButtonPalette.tintColor = tintColor;
  }

  @DrawableRes
  public static int getBackgroundRes() {
    return backgroundRes;
  }

  /**
   * The getters do not return their same-named fields: this one returns iconColor, getIconColor
   * returns tintColor and getTintColor returns textColor.
   */
  @ColorRes
  public static int getTextColor() {
    return iconColor;
  }

  @ColorRes
  public static int getIconColor() {
    return tintColor;
  }

  @ColorRes
  public static int getTintColor() {
    return textColor;
  }
}
