/*
 * Builds a native ad layout in code: headline, body and call-to-action button sit in a vertical
 * column wrapped in a UnifiedNativeAdView, which is the only child of this FrameLayout.
 * setNativeAd fills the texts and then attaches the ad.
 */
package com.free.iab.vip.ad.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * A native ad template: headline, body and call-to-action inside a UnifiedNativeAdView.
 */
public class TemplateView extends FrameLayout {
    private UnifiedNativeAdView adView;
    private TextView headline;
    private TextView body;
    private Button callToAction;

    public TemplateView(Context context) {
        super(context);
        init();
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        adView = new UnifiedNativeAdView(getContext());
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        headline = new TextView(getContext());
        body = new TextView(getContext());
        callToAction = new Button(getContext());
        column.addView(headline);
        column.addView(body);
        column.addView(callToAction);
        adView.addView(column);
        // Registers the three views as the ad's asset views, so the SDK knows which views present
        // the headline, body and call to action.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        addView(adView);
    }

    /**
     * The ad must not be null; the texts are set first, then the ad is attached to the wrapper
     * that holds the registered asset views.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
        callToAction.setText(ad.getCallToAction());
        adView.setNativeAd(ad);
    }
}
