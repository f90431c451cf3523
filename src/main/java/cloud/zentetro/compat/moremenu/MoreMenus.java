/*
 * Builds the menu rows for the more screen and the slide menu, and dispatches their clicks.
 * populate picks one of three fixed item arrays by the menu type in SlideMenuConfig, inflates a
 * row per item, colors it from SlideMenuConfig and ThemeColors, and tags the clickable child with
 * the item type. A click reads that tag back and calls a shared action, or forwards the type to
 * the SlideMenuConfig listener when there is no case for it. The GDPR and divider rules depend on
 * GDPR being the last element of every array.
 */
package cloud.zentetro.compat.moremenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import cloud.zentetro.base.util.AppInfo;
import com.balysv.materialripple.MaterialRippleLayout;
import cloud.zentetro.common.init.ThemeColors;
import cloud.zentetro.common.layout.LocaleUtils;
import cloud.zentetro.common.more.MoreActions;
import cloud.zentetro.common.widget.GdprConsentDialog;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.SlideMenuConfig;
import cloud.zentetro.compat.navigation.Navigator;

import com.google.ads.consent.ConsentInformation;

public class MoreMenus {

  /**
   * GDPR must stay the last element here and in the other arrays, because populate drops the last
   * row outside the EEA without checking its type.
   */
  private static MoreMenuItem[] type0Items = new MoreMenuItem[]{
      new MoreMenuItem(R.string.rate_us_str, R.mipmap.ic_rate,
          MoreMenuItemType.RATE),
      new MoreMenuItem(R.string.feedback_str, R.mipmap.ic_feedback,
          MoreMenuItemType.FEEDBACK),
      new MoreMenuItem(R.string.tell_your_friends_str, R.mipmap.ic_share,
          MoreMenuItemType.SHARE),
      new MoreMenuItem(R.string.proxy_filter_str, R.mipmap.ic_proxy_filter,
          MoreMenuItemType.PROXY_APPS),
      new MoreMenuItem(R.string.privacy_policy_str, R.mipmap.ic_privacy_policy,
          MoreMenuItemType.PRIVACY_POLICY),
      new MoreMenuItem(R.string.faq_str, R.mipmap.ic_faq,
          MoreMenuItemType.FAQ),
      new MoreMenuItem(R.string.gdpr_str, R.mipmap.ic_gdpr,
          MoreMenuItemType.GDPR),
  };

  /**
   * Same items as type3Items; the lists differ only because applyVipHighlight colors VIP for TYPE3
   * menus.
   */
  private static MoreMenuItem[] type2Items = new MoreMenuItem[]{
      new MoreMenuItem(R.string.vip_str, R.mipmap.ic_vip,
          MoreMenuItemType.VIP),
      new MoreMenuItem(R.string.rate_us_str, R.mipmap.ic_rate,
          MoreMenuItemType.RATE),
      new MoreMenuItem(R.string.tell_your_friends_str, R.mipmap.ic_share,
          MoreMenuItemType.SHARE),
      new MoreMenuItem(R.string.proxy_filter_str, R.mipmap.ic_proxy_filter,
          MoreMenuItemType.PROXY_APPS),
      new MoreMenuItem(R.string.faq_str, R.mipmap.ic_faq,
          MoreMenuItemType.FAQ),
      new MoreMenuItem(R.string.about_us_str, R.mipmap.ic_terms_of_service,
          MoreMenuItemType.ABOUT),
      new MoreMenuItem(R.string.gdpr_str, R.mipmap.ic_gdpr,
          MoreMenuItemType.GDPR),
  };

  private static MoreMenuItem[] type3Items = new MoreMenuItem[]{
      new MoreMenuItem(R.string.vip_str, R.mipmap.ic_vip,
          MoreMenuItemType.VIP),
      new MoreMenuItem(R.string.rate_us_str, R.mipmap.ic_rate,
          MoreMenuItemType.RATE),
      new MoreMenuItem(R.string.tell_your_friends_str, R.mipmap.ic_share,
          MoreMenuItemType.SHARE),
      new MoreMenuItem(R.string.proxy_filter_str, R.mipmap.ic_proxy_filter,
          MoreMenuItemType.PROXY_APPS),
      new MoreMenuItem(R.string.faq_str, R.mipmap.ic_faq,
          MoreMenuItemType.FAQ),
      new MoreMenuItem(R.string.about_us_str, R.mipmap.ic_terms_of_service,
          MoreMenuItemType.ABOUT),
      new MoreMenuItem(R.string.gdpr_str, R.mipmap.ic_gdpr,
          MoreMenuItemType.GDPR),
  };

  /**
   * Inflates the items of the configured menu type into the given container.
   */
  public static void populate(Activity activity, ViewGroup list, @LayoutRes int itemLayout) {

    MoreMenuItem[] menuItems = itemsFor(SlideMenuConfig.getMenuType());
    // Example: with seven items and a location outside the EEA, rows are built for indices 0 to 5
    // and the loop breaks at 6, so the GDPR row never appears.
    for (int i = 0; i < menuItems.length; ++i) {

      if (!ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown() &&
          i == (menuItems.length - 1)) {
        // Outside the EEA the last (GDPR) item is not shown
        break;
      }

      // With a null parent and attachToRoot false, inflate returns the row unattached; it is added
      // to the container at the end of the iteration.
      View itemView = LayoutInflater.from(activity).inflate(itemLayout, null, false);
      ItemViewHolder holder = new ItemViewHolder(itemView);


      holder.titleView.setText(menuItems[i].titleRes);
      holder.titleView.setTextColor(activity.getResources().getColor(SlideMenuConfig.getTextColor()));
      holder.iconView.setImageResource(menuItems[i].iconRes);
      holder.iconView.setColorFilter(activity.getResources().getColor(SlideMenuConfig.getIconColor()));

      holder.rippleLayout.setRippleColor(activity.getResources().getColor(ThemeColors.getGrayColorRes()));
      holder.rippleLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          onItemClick(view, activity);
        }
      });
      // onItemClick casts this tag back to MoreMenuItemType; the tag is the only link between a
      // row and its action.
      holder.rippleLayout.getChildView().setTag(menuItems[i].type);

      // Divider and arrow are optional, since callers pass different item layouts and findViewById
      // returns null for an id that layout lacks.
      if(holder.dividerView != null) {
        holder.dividerView.setBackgroundColor(activity.getResources().getColor(ThemeColors.getTextPrimaryColorRes()));
        // The last shown item has no divider: the GDPR item, or the one before it when GDPR is
        // skipped outside the EEA.
        if (i == (menuItems.length - 1) || (i == (menuItems.length - 2)
            && !ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown())) {
          // Example with seven items: outside the EEA, index 5 (length - 2) is the last row built
          // and loses its divider; inside the EEA, only index 6 (length - 1) does.
          holder.dividerView.setVisibility(View.GONE);
        } else {
          holder.dividerView.setVisibility(View.VISIBLE);
        }
      }

      if(holder.arrowView != null){
        holder.arrowView.setColorFilter(activity.getResources().getColor(SlideMenuConfig.getIconColor()));
        // Mirrors the arrow horizontally in right-to-left locales so it points along the reading
        // direction.
        holder.arrowView.setRotationY(LocaleUtils.isRtlLocale() ? 180f : 0f);
      }

      applyVipHighlight(activity, menuItems[i], holder);
      // Inserting at index i keeps the rows in array order and places them ahead of any views the
      // container already holds.
      list.addView(itemView, i);
    }
  }

  /**
   * Highlights the VIP item in TYPE3 menus.
   */
  private static void applyVipHighlight(Activity activity, MoreMenuItem menuItem, ItemViewHolder holder){

    // Only VIP rows go further. In a TYPE3 menu, their icon filter and title color are replaced
    // with dark yellow, overriding the colors populate just set.
    if(menuItem.type != MoreMenuItemType.VIP){
      return;
    }

    switch (SlideMenuConfig.getMenuType()){
      case TYPE3:
          holder.iconView.setColorFilter(activity.getResources().getColor(R.color.dark_yellow));
          holder.titleView.setTextColor(activity.getResources().getColor(R.color.dark_yellow));
        break;
      default:
        break;
    }
  }

  /**
   * TYPE0, TYPE1 and any other value share type0Items; only TYPE2 and TYPE3 have their own lists.
   */
  private static MoreMenuItem[] itemsFor(SlideMenuType slideMenuType){
    switch (slideMenuType){
      case TYPE0:
        return type0Items;
      case TYPE1:
        return type0Items;
      case TYPE2:
        return type2Items;
      case TYPE3:
        return type3Items;
      default:
        return type0Items;
    }
  }

  /**
   * Handle menu item click.
   */
  private static void onItemClick(View view, Activity activity) {
    // The cast relies on populate having tagged the clicked view; a null tag would make the switch
    // throw NullPointerException.
    MoreMenuItemType moreMenuItemType = (MoreMenuItemType) view.getTag();
    switch (moreMenuItemType) {
      case RATE:
        MoreActions.rate(activity);
        break;
      case FEEDBACK:
        MoreActions.sendFeedback(activity);
        break;
      case SHARE:
        MoreActions.share(activity);
        break;
      case PROXY_APPS:
        Navigator.openProxyApps(activity);
        break;
      case PRIVACY_POLICY:
        MoreActions.openPrivacyPolicy(activity);
        break;
      case FAQ:
        MoreActions.openFaq(activity);
        break;
      case GDPR:
        new GdprConsentDialog(activity, false).show();
        break;
      case ABOUT:
        Navigator.openAbout(activity);
        break;
      // VIP, SIGN_IN and REFERRER have no case here and reach the listener in SlideMenuConfig;
      // with no listener set, the click does nothing.
      default:
        notifyMenuListener(moreMenuItemType);
        break;
    }

  }

  public static String getVersionLabel() {
    // Produces "RELEASE " followed by the app's version name, the label shown on the about and
    // more screens.
    return "RELEASE " + AppInfo.getInstance().getVersionName();
  }

  private static void notifyMenuListener(MoreMenuItemType menuType){
    SlideMenuConfig.OnMenuItemClickListener listener = SlideMenuConfig.getMenuListener();
    if(listener != null){
      listener.onItemSelected(menuType);
    }
  }

  /**
   * Looks up a row's child views once, right after inflation; divider and arrow stay null when the
   * item layout lacks those ids.
   */
  public static class ItemViewHolder {
    private MaterialRippleLayout rippleLayout;
    private TextView titleView;
    private ImageView iconView;
    private View dividerView;
    private ImageView arrowView;

    public ItemViewHolder(View itemView) {
      rippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.more_item_main_layout);
      titleView = (TextView) itemView.findViewById(R.id.more_item_title_str_tv);
      iconView = (ImageView) itemView.findViewById(R.id.more_item_title_img_iv);
      dividerView = itemView.findViewById(R.id.more_item_divider);
      arrowView = (ImageView) itemView.findViewById(R.id.more_item_arrow);
    }
  }
}
