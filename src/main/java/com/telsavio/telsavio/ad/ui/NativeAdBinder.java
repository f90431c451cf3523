/*
 * Turns a UnifiedNativeAd into a view. isVerticalAd picks the orientation, an inflate method picks
 * the app-install or web layout and sets the root's orientation, and a bind method fills the
 * texts, applies ResIds styling and attaches the ad to the view last. Any ResIds field left at 0
 * keeps the layout's own style.
 */
package com.telsavio.telsavio.ad.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telsavio.telsavio.R;
import com.telsavio.telsavio.config.ResIds;

import java.util.List;

/**
 * Inflates the view of an AdMob native ad (app-install ads with a store line, web/content ads
 * without) and binds the ad into it, styled by ResIds.
 */
public class NativeAdBinder {

    /**
     * An ad whose main image is taller than wide is laid out vertically.
     */
    public boolean isVerticalAd(UnifiedNativeAd ad) {
        // Only the first image decides; no images, or a first image with no drawable, count as
        // horizontal.
        List<NativeAd.Image> images = ad.getImages();
        if (images == null || images.isEmpty() || images.get(0).getDrawable() == null) {
            return false;
        }
        Drawable image = images.get(0).getDrawable();
        // Strict comparison: 600 high by 400 wide is vertical, while a square 500 by 500 stays
        // horizontal.
        return image.getIntrinsicHeight() > image.getIntrinsicWidth();
    }

    public UnifiedNativeAdView inflateNativeView(Context context, boolean vertical) {
        return inflate(context, R.layout.telsavio_native_ad, vertical);
    }

    public UnifiedNativeAdView inflateWebView(Context context, boolean vertical) {
        return inflate(context, R.layout.telsavio_native_web_ad, vertical);
    }

    /**
     * Binds an app-install ad: also its store.
     */
    public void bindAdViewWithFlag(UnifiedNativeAd ad, UnifiedNativeAdView adView, boolean vertical) {
        // The vertical flag is not used when binding; orientation was already set at inflation.
        bindAdView(ad, adView);
        // The store view is looked up only on this path, so the web layout does not need it.
        TextView store = (TextView) adView.findViewById(R.id.telsavio_native_store);
        store.setText(ad.getStore());
        if (ResIds.storeColor != 0) {
            store.setTextColor(adView.getResources().getColor(ResIds.storeColor));
        }
    }

    public void bindAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        TextView headline = (TextView) adView.findViewById(R.id.telsavio_native_headline);
        TextView body = (TextView) adView.findViewById(R.id.telsavio_native_body);
        Button action = (Button) adView.findViewById(R.id.telsavio_native_action);
        // The mark view only gets styled; it is not registered with the ad view.
        TextView mark = (TextView) adView.findViewById(R.id.telsavio_native_mark);
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
        action.setText(ad.getCallToAction());
        // Registering these views tells the SDK which views are the ad's headline, body and
        // call-to-action assets.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(action);

        if (ResIds.adBgRes != 0) {
            adView.findViewById(R.id.telsavio_native_root).setBackgroundResource(ResIds.adBgRes);
        }
        if (ResIds.buttonBgRes != 0) {
            action.setBackgroundResource(ResIds.buttonBgRes);
        }
        setColor(action, ResIds.buttonTextColor);
        setColor(headline, ResIds.titleColor);
        setColor(body, ResIds.bodyColor);
        setColor(mark, ResIds.markTextColor);
        if (ResIds.markColor != 0) {
            mark.setBackgroundColor(adView.getResources().getColor(ResIds.markColor));
        }
        // Attached last, after the asset views are registered and styled.
        adView.setNativeAd(ad);
    }

    private UnifiedNativeAdView inflate(Context context, int layout, boolean vertical) {
        // Inflated with no parent, so the caller must add the view to a container itself.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(layout, null);
        LinearLayout root = (LinearLayout) adView.findViewById(R.id.telsavio_native_root);
        root.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        return adView;
    }

    private static void setColor(TextView view, int colorRes) {
        // colorRes is a color resource id, not a color value; 0 means unset, and getColor resolves
        // it.
        if (colorRes != 0) {
            view.setTextColor(view.getResources().getColor(colorRes));
        }
    }
}
