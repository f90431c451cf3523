/*
 * Gives subclasses a shared toolbar frame. onCreate installs the base layout and looks up its
 * views, and the int setContentView override then inflates a subclass layout into the content
 * container instead of replacing the frame. Every view field is null until super.onCreate has run,
 * so setContentView and the toolbar setters must come after it. Titles set through setTitle reach
 * the toolbar text through onTitleChanged. At most one loading dialog is tracked at a time.
 */
package cloud.zentetro.common.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.Toolbar;

import cloud.zentetro.common.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * A screen with a toolbar (title, app-name symbol, right image or text action, right Lottie button
 * in the ads extend container) above the subclass's content.
 */
public class ToolbarBaseActivity extends BaseActivity {

    private View rootView;
    private Toolbar toolbar;
    private TextView titleView;
    private ImageView appNameSymbolImg;
    private ImageView rightImageView;
    private TextView rightTextView;
    private View adsExtendContainer;
    private LottieAnimationView rightAdsLottieView;
    private ViewGroup contentContainer;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar of the layout replaces the theme's action bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // AppCompatActivity's own setContentView: subclasses override the one below.
        super.setContentView(R.layout.common_toolbar_base_activity);
        // The lookups come after the base layout is set, because findViewById would return null
        // before it.
        rootView = findViewById(R.id.common_root_view);
        toolbar = findViewById(R.id.common_toolbar);
        titleView = findViewById(R.id.common_toolbar_title);
        appNameSymbolImg = findViewById(R.id.common_toolbar_app_symbol);
        rightImageView = findViewById(R.id.common_toolbar_right_iv);
        rightTextView = findViewById(R.id.common_toolbar_right_tv);
        adsExtendContainer = findViewById(R.id.common_toolbar_ads_container);
        rightAdsLottieView = findViewById(R.id.common_toolbar_ads_lottie);
        contentContainer = findViewById(R.id.common_content_container);
    }

    /**
     * The layout goes under the toolbar.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Attaching to contentContainer keeps the toolbar. Only this overload is redirected, so
        // setContentView(View) still goes to AppCompatActivity.
        LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
    }

    /**
     * setTitle(int) and setTitle(CharSequence) (plain or HTML text) both end here.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // setTitle can run before onCreate has found titleView, so this check avoids a null
        // dereference.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * res is a resource id handed to setBackgroundResource, such as a color or drawable resource,
     * not a color value.
     */
    public void setRootViewBackgroundColor(int res) {
        rootView.setBackgroundResource(res);
    }

    public ImageView getAppNameSymbolImg() {
        return appNameSymbolImg;
    }

    public View getAdsExtendContainer() {
        return adsExtendContainer;
    }

    public void showRightIV(boolean show) {
        rightImageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showRightText(boolean show) {
        rightTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setToolBarRightActionImage(@DrawableRes int imageRes, @ColorInt int color) {
        rightImageView.setImageResource(imageRes);
        // ImageView.setColorFilter(int) tints with SRC_ATOP, which recolors the drawable's opaque
        // pixels with the given color.
        rightImageView.setColorFilter(color);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
    }

    /**
     * One listener for the right image and the right text.
     */
    public void setOnClickRightActionListener(View.OnClickListener listener) {
        // Both views share the listener, which can tell them apart by the view passed to onClick.
        rightImageView.setOnClickListener(listener);
        rightTextView.setOnClickListener(listener);
    }

    /**
     * Plays the Lottie animation of the asset, looping, in a square of sizeDp.
     */
    public void setToolBarRightAdsLottieFile(String assetJson, int sizeDp) {
        // Converts dp to pixels and truncates: 24 dp at density 2.75 gives 66 px, and at 1.33 it
        // gives 31 because 31.92 is cut down.
        int size = (int) (sizeDp * getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params = rightAdsLottieView.getLayoutParams();
        params.width = size;
        params.height = size;
        // Setting the params back requests a new layout at the new size.
        rightAdsLottieView.setLayoutParams(params);
        rightAdsLottieView.setAnimation(assetJson);
        rightAdsLottieView.setRepeatCount(LottieDrawable.INFINITE);
        rightAdsLottieView.playAnimation();
        adsExtendContainer.setVisibility(View.VISIBLE);
    }

    public void setOnClickRightAdsListener(View.OnClickListener listener) {
        rightAdsLottieView.setOnClickListener(listener);
    }

    public void showLoading(String msg, boolean cancelable) {
        // Dismisses any dialog still showing, so a second call replaces the first dialog instead
        // of stacking a new one on it.
        cancelLoading();
        // The dialog has a null title and indeterminate progress; cancelable decides whether the
        // back key can close it.
        loadingDialog = ProgressDialog.show(this, null, msg, true, cancelable);
    }

    public void cancelLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so repeated calls are
        // harmless.
        loadingDialog = null;
    }
}
