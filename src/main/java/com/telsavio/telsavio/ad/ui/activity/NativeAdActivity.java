/*
 * Takes the native ad and listener left in NativeAdDisplay's static fields, clears those fields at
 * once, and shows the ad full screen. The listener hears onAdShow(null, null) once the view is
 * added and onAdClosed(null) when the screen is destroyed. The close text only finishes the
 * screen.
 */
package com.telsavio.telsavio.ad.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ad.info.NativeAdDisplay;
import com.telsavio.telsavio.ad.ui.NativeAdBinder;
import com.telsavio.telsavio.config.ToolbarConfig;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * Shows the AdMob native ad handed over in NativeAdDisplay full screen, under a toolbar styled by
 * ToolbarConfig. The hand-over carries no placement, so the listener hears none.
 */
public class NativeAdActivity extends Activity {
    private IAdShowListener listener;

    public static void start(Context context) {
        Intent intent = new Intent(context, NativeAdActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedNativeAd ad = NativeAdDisplay.currentAd;
        listener = NativeAdDisplay.listener;
        // Clearing before any use means the hand-over is taken only once: a second start, or a
        // recreation of this screen, finds no ad unless a new one was handed over, and finishes.
        NativeAdDisplay.clear();
        // The listener is already stored, so even with no ad, finishing leads onDestroy to call
        // onAdClosed(null) without an onAdShow first.
        if (ad == null) {
            finish();
            return;
        }
        setContentView(R.layout.telsavio_activity_native_ad);
        applyToolbarStyle();
        findViewById(R.id.telsavio_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        NativeAdBinder binder = new NativeAdBinder();
        boolean vertical = binder.isVerticalAd(ad);
        UnifiedNativeAdView adView;
        // A non-empty store marks an app-install ad and gets the layout with a store line; an
        // empty or null store gets the web layout.
        if (!TextUtils.isEmpty(ad.getStore())) {
            adView = binder.inflateNativeView(this, vertical);
            binder.bindAdViewWithFlag(ad, adView, vertical);
        } else {
            adView = binder.inflateWebView(this, vertical);
            binder.bindAdView(ad, adView);
        }
        ((ViewGroup) findViewById(R.id.telsavio_native_ad_container)).addView(adView);
        if (listener != null) {
            // Fires only after the ad view is in the container, so a show is not reported for a
            // screen that finished early.
            listener.onAdShow(null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            // Runs on every destroy, whether by the close text, back or the system; clearing the
            // field keeps it from firing twice.
            listener.onAdClosed(null);
            listener = null;
        }
    }

    private void applyToolbarStyle() {
        ImageView icon = (ImageView) findViewById(R.id.telsavio_toolbar_icon);
        TextView title = (TextView) findViewById(R.id.telsavio_toolbar_title);
        TextView close = (TextView) findViewById(R.id.telsavio_close);
        // Each ToolbarConfig value left at 0 keeps the layout's default; the non-zero color values
        // are resource ids resolved through getColor.
        if (ToolbarConfig.iconRes != 0) {
            icon.setImageResource(ToolbarConfig.iconRes);
        }
        if (ToolbarConfig.titleRes != 0) {
            title.setText(ToolbarConfig.titleRes);
        }
        if (ToolbarConfig.titleColor != 0) {
            title.setTextColor(getResources().getColor(ToolbarConfig.titleColor));
        }
        if (ToolbarConfig.closeColor != 0) {
            close.setTextColor(getResources().getColor(ToolbarConfig.closeColor));
        }
        if (ToolbarConfig.backgroundColor != 0) {
            findViewById(R.id.telsavio_toolbar).setBackgroundColor(getResources().getColor(ToolbarConfig.backgroundColor));
        }
        if (ToolbarConfig.statusBarColor != 0) {
            getWindow().setStatusBarColor(getResources().getColor(ToolbarConfig.statusBarColor));
        }
    }
}
