package cloud.zentetro.compat.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cloud.zentetro.common.activity.ToolbarBaseActivity;
import cloud.zentetro.common.more.MoreActions;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.ReferrerConfig;
import cloud.zentetro.compat.moremenu.MoreMenus;
import cloud.zentetro.compat.navigation.Navigator;
import cloud.zentetro.compat.navigation.TermsOpener;

public class AboutActivity extends ToolbarBaseActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_us_activity);
    setTitle(R.string.about_us_str);
    initViews();
  }

  private void initViews() {

    findViewById(R.id.btn_contact_us).setOnClickListener(this::onContactUsClick);
    findViewById(R.id.btn_privacy_policy).setOnClickListener(this::onPrivacyPolicyClick);
    findViewById(R.id.btn_terms).setOnClickListener(this::onTermsClick);

    // The referrer button is shown and wired only when ReferrerConfig reports it enabled;
    // otherwise GONE removes it from the layout. setReferrerConfig must therefore run before this
    // screen is created for a change to show here.
    if (ReferrerConfig.isReferrerEnabled()) {
      findViewById(R.id.btn_referrer_plan).setVisibility(View.VISIBLE);
      findViewById(R.id.btn_referrer_plan).setOnClickListener(this::onReferrerPlanClick);
    } else {
      findViewById(R.id.btn_referrer_plan).setVisibility(View.GONE);
    }
    ((TextView) findViewById(R.id.tv_version)).setText(MoreMenus.getVersionLabel());
    ((TextView) findViewById(R.id.tv_copyright)).setText(
        getString(R.string.app_name) + " " + getString(R.string.copyright_str));
  }

  private void onContactUsClick(View view) {
    MoreActions.sendFeedback(this);
  }

  private void onPrivacyPolicyClick(View view) {
    MoreActions.openPrivacyPolicy(this);
  }

  private void onTermsClick(View view) {
    TermsOpener.openTerms(this);
  }

  private void onReferrerPlanClick(View view) {
    Navigator.openWebPage(this, ReferrerConfig.getReferrerUrl());
  }
}
