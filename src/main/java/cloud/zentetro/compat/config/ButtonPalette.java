/*
 * Holds four process-wide resource ids for button styling, a background and three colors.
 * configure overwrites them together and the getters read them back; until configure runs, the
 * defaults declared on the fields apply.
 */
package cloud.zentetro.compat.config;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import cloud.zentetro.compat.R;

public class ButtonPalette {

  @DrawableRes
  private static int backgroundRes = R.color.gray;

  @ColorRes
  private static int listColor = R.color.white;

  @ColorRes
  private static int titleColor = R.color.black;

  @ColorRes
  private static int countColor = R.color.gray;

  /**
   * Replaces all four values at once, and there is no per-field setter, so a caller changing one
   * value must pass every id.
   */
  public static void configure(@DrawableRes int backgroundRes, @ColorRes int listColor,
      @ColorRes int titleColor, @ColorRes int countColor) {
    ButtonPalette.backgroundRes = backgroundRes;
    ButtonPalette.listColor = listColor;
    ButtonPalette.titleColor = titleColor;
    ButtonPalette.countColor = countColor;
  }

  @DrawableRes
  public static int getBackgroundRes() {
    return backgroundRes;
  }

  @ColorRes
  public static int getTitleColor() {
    return titleColor;
  }

  @ColorRes
  public static int getCountColor() {
    return countColor;
  }

  @ColorRes
  public static int getListColor() {
    return listColor;
  }
}
