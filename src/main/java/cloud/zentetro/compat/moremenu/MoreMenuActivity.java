/*
 * Shows a "more" screen with the app logo, name and version above a menu list. bindViews must run
 * before MoreMenus.populate, because it looks up the container that populate fills with rows built
 * from the item layout.
 */
package cloud.zentetro.compat.moremenu;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cloud.zentetro.common.activity.ToolbarBaseActivity;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.common.init.ThemeColors;
import cloud.zentetro.compat.R;

public class MoreMenuActivity extends ToolbarBaseActivity {

  private ViewGroup menuContainer;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.more_menu_activity);
    bindViews();
    MoreMenus.populate(this, menuContainer, R.layout.more_menu_item_layout);
  }

  private void bindViews() {
    setTitle(R.string.more_str);

    ImageView logoView = (ImageView) findViewById(R.id.more_app_logo_iv);
    logoView.setBackgroundResource(BrandConfig.getLogoRes());

    TextView nameView = (TextView) findViewById(R.id.more_app_name_tv);
    nameView.setText(BrandConfig.getAppNameRes());
    // The ThemeColors resource id is resolved to a color value here, because setTextColor takes a
    // color, not a resource id.
    nameView.setTextColor(getResources().getColor(ThemeColors.getTextPrimaryColorRes()));

    TextView versionView = (TextView) findViewById(R.id.more_version_tv);
    versionView.setText(MoreMenus.getVersionLabel());
    versionView.setTextColor(getResources().getColor(ThemeColors.getTextPrimaryColorRes()));

    menuContainer = (ViewGroup) findViewById(R.id.more_menu_main_layout);
  }
}
