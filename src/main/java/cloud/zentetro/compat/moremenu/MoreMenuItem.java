/*
 * Pairs a title string resource and an icon resource with the MoreMenuItemType that the menu click
 * handler switches on.
 */
package cloud.zentetro.compat.moremenu;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Menu item model.
 */
public class MoreMenuItem {
  @StringRes
  public int titleRes;
  @DrawableRes
  public int iconRes;
  public MoreMenuItemType type;

  public MoreMenuItem(@StringRes int titleRes, @DrawableRes int iconRes, MoreMenuItemType type) {
    this.titleRes = titleRes;
    this.iconRes = iconRes;
    this.type = type;
  }
}
