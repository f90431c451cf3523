package cloud.zentetro.compat.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.init.BaseUrlConfig;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.common.more.webview.WebViewActivity;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.SlideMenuConfig;
import cloud.zentetro.compat.moremenu.MoreMenuActivity;
import cloud.zentetro.compat.moremenu.SlideMenuType;

import com.balysv.materialripple.MaterialRippleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class AboutActivityTest {

    @Test
    public void aboutItemOpensTheAboutScreenWhoseTermsOpenInTheWebView() {
        BrandConfig.setBrand(R.mipmap.ic_fast, R.string.app_name, -1, R.color.black, -1,
                "support@mail.example", null, null);
        // The version name "1.0.0" given here must appear as "RELEASE 1.0.0" in tv_version.
        AppInfo.init(1, "1.0.0", "com.atschoolfree.proxy.express.vpn", "gp");
        // The terms page must receive this URL unchanged as its extra.
        BaseUrlConfig.setBaseUrl("https://site.example/app");
        // The VIP menus (TYPE2/3) carry the About item.
        SlideMenuConfig.setMenuStyle(R.color.black, R.color.black, R.color.white,
                R.drawable.menu_header_bg, R.color.white, SlideMenuType.TYPE2);
        MoreMenuActivity more = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        ViewGroup menu = more.findViewById(R.id.more_menu_main_layout);
        ((MaterialRippleLayout) menu.getChildAt(5).findViewById(R.id.more_item_main_layout)).getChildView().performClick();
        Intent intent = shadowOf(more).getNextStartedActivity();

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("About", about.getTitle().toString());
        assertEquals("RELEASE 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(about.getString(R.string.app_name) + " " + about.getString(R.string.copyright_str),
                ((TextView) about.findViewById(R.id.tv_copyright)).getText().toString());
        // The referrer plan button stays hidden with this configuration.
        assertEquals(View.GONE, about.findViewById(R.id.btn_referrer_plan).getVisibility());

        about.findViewById(R.id.btn_terms).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        // About does not load the page itself; it passes the URL and title to WebViewActivity as
        // extras.
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://site.example/app", terms.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("Terms of Service", terms.getStringExtra(WebViewActivity.EXTRA_TITLE));
    }
}
