/*
 * Holds static styling ids, the selected SlideMenuType and an optional click listener for the
 * slide and more menus. setItemColors changes only the two item colors, while setMenuStyle
 * replaces every styling value and the menu type. setMenuListener stores the listener that
 * receives item types the menu code does not handle itself.
 */
package cloud.zentetro.compat.config;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import cloud.zentetro.compat.R;
import cloud.zentetro.compat.moremenu.MoreMenuItemType;
import cloud.zentetro.compat.moremenu.SlideMenuType;

public class SlideMenuConfig {

  @ColorRes
  private static int iconColor = R.color.black;
  @ColorRes
  private static int textColor = R.color.black;
  @DrawableRes
  private static int backgroundColor = R.color.white;
  @DrawableRes
  private static int headerBgRes = R.drawable.menu_header_bg;
  @ColorRes
  private static int accentColor = R.color.white;
  /**
   * Defaults to TYPE0. MoreMenus reads it to pick the item list, and SlideMenuBaseActivity reads
   * it to pick the drawer layouts.
   */
  private static SlideMenuType menuType = SlideMenuType.TYPE0;
  /**
   * Null means clicks on unhandled items are dropped; MoreMenus checks for null before calling it.
   */
  private static OnMenuItemClickListener menuListener = null;

  public static void setItemColors(@ColorRes int iconColor, @ColorRes int textColor) {
    SlideMenuConfig.iconColor = iconColor;
    SlideMenuConfig.textColor = textColor;
  }

  public static void setMenuStyle(@ColorRes int iconColor, @ColorRes int textColor,
      @DrawableRes int backgroundColor, @DrawableRes int headerBgRes, @ColorRes int accentColor,
      SlideMenuType menuType) {
    SlideMenuConfig.iconColor = iconColor;
    SlideMenuConfig.textColor = textColor;
    SlideMenuConfig.backgroundColor = backgroundColor;
    SlideMenuConfig.headerBgRes = headerBgRes;
    SlideMenuConfig.accentColor = accentColor;
    SlideMenuConfig.menuType = menuType;
  }

  @ColorRes
  public static int getIconColor() {
    return iconColor;
  }

  @ColorRes
  public static int getTextColor() {
    return textColor;
  }

  @DrawableRes
  public static int getBackgroundColor() {
    return backgroundColor;
  }

  @DrawableRes
  public static int getHeaderBgRes() {
    return headerBgRes;
  }

  @ColorRes
  public static int getAccentColor() {
    return accentColor;
  }

  public static SlideMenuType getMenuType() {
    return menuType;
  }

  public static void setMenuListener(OnMenuItemClickListener listener){
    menuListener = listener;

  }

  public static OnMenuItemClickListener getMenuListener(){
    return menuListener;
  }


  /**
   * Receives the item type for clicks that MoreMenus has no case for, such as VIP, SIGN_IN and
   * REFERRER.
   */
  public static interface OnMenuItemClickListener{
    void onItemSelected(MoreMenuItemType menuType);
  }
}
