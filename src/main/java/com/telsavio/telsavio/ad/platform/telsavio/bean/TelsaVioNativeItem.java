/*
 * Wraps a loaded TelsaVioAdCache as an ad item that either draws the current push bean into a
 * given container or opens a full-screen activity for it. Each path asks the cache for the first
 * bean the show policy still allows, so the bean can differ between calls. Rendering fills a
 * layout, reports the show and records it in the policy. The whole view and its button both report
 * and record a click, then hand the bean to TelsaVioClickHelper. setAd must run first, since the
 * other methods read the fields it sets.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ad.info.ViewAdItem;
import com.telsavio.telsavio.ad.manager.AdShowPolicy;
import com.telsavio.telsavio.ad.platform.telsavio.IntentKeys;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioAdCache;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioClickHelper;
import com.telsavio.telsavio.ad.stats.AdStatsReporter;
import com.telsavio.telsavio.ad.ui.activity.TelsaVioAdActivity;
import cloud.zentetro.common.layout.ImageLoader;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * 原生广告
 */

public class TelsaVioNativeItem extends ViewAdItem<TelsaVioAdCache> {


    @Override
    public boolean isAvailable(Context context) {
        // Needs both the base checks and at least one bean that the policy still allows right now.
        if (!super.isAvailable(context)) {
            return false;
        }

        TelsaVioPushBean pushBean = ad.getAvailableBean(context);
        return pushBean != null;
    }

    @Override
    public void showIn(Context context, ViewGroup container, IAdShowListener listener) {
        // The context argument is not used; the container's own context is used throughout.
        renderInto(container,listener);
    }

    private void renderInto(ViewGroup container, final IAdShowListener listener) {
        final TelsaVioPushBean pushBean = ad.getAvailableBean(container.getContext());

        // With no bean that can be shown, nothing is drawn, and neither the listener nor the stats
        // are told.
        if (pushBean == null) {
            return;
        }
        // Inflated with no parent; it is attached only after the container is cleared below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.telsavio_content_native, null);

        // If filling fails, a show failure is reported, but the show is still reported and
        // recorded, and the view is still added.
        try {
            fillNativeView(view, pushBean, listener);
        } catch (Exception e) {
            AdStatsReporter.reportShowFailed(adSource, adId, pushBean.getAdId());
            e.printStackTrace();
        }
        // The listener hears onAdShow before the view is placed in the container.
        if (listener != null) {
            listener.onAdShow(adSource, adId);
        }
        AdStatsReporter.reportShow(adSource, adId, pushBean.getAdId());

        container.removeAllViews();
        container.addView(view);

        // The show is recorded under a key built from the platform id and the bean id, the same key
        // the click handlers use, so limits apply per platform and bean.
        AdShowPolicy.getInstance(container.getContext())
                .recordShow(AdShowPolicy.getInstance(container.getContext()).
                        buildAdKey(getPlatformId(), pushBean.getAdId()));
    }

    private void fillNativeView(View view, final TelsaVioPushBean pushBean, final IAdShowListener listener) throws Exception {
        TextView tvTitle = (TextView) view.findViewById(R.id.txt_content_ad_title);
        TextView tvDesc = (TextView) view.findViewById(R.id.txt_content_ad_desc);
        final ImageView ivImage = (ImageView) view.findViewById(R.id.img_content_ad_content);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.img_content_ad_logo);
        Button btn = (Button) view.findViewById(R.id.btn_content_ad_action_new);

        tvTitle.setText(pushBean.getPushName());
        tvDesc.setText(pushBean.getPushDesc());
        btn.setText(pushBean.getBtnDesc());

        // Loads the small image with a default placeholder. On success the image view is made
        // visible, and returning false lets the loader still set the image itself.
        ImageLoader.loadImageWithListener(view.getContext(), ivImage, pushBean.getPushSmallImageUrl(),
                R.drawable.app_push_default, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        ivImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
        ImageLoader.loadImage(view.getContext(), ivLogo, pushBean.getPushLogoUrl());

        // Clicks on the whole view pass 1 as the last argument to onAdClick and the button passes
        // 2; otherwise the two handlers do the same work.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(adSource, adId, 1);
                }
                AdStatsReporter.reportClick(adSource, adId, pushBean.getAdId());
                // The click is recorded under a key built the same way as the show record, from
                // the platform id and the bean id.
                AdShowPolicy.getInstance(view.getContext()).recordClick(AdShowPolicy.getInstance(view.getContext()).
                        buildAdKey(getPlatformId(), pushBean.getAdId()));
                TelsaVioClickHelper.handleClick(view.getContext(), pushBean, "_native");
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(adSource, adId, 2);
                }
                AdStatsReporter.reportClick(adSource, adId, pushBean.getAdId());
                AdShowPolicy.getInstance(view.getContext()).recordClick(AdShowPolicy.getInstance(view.getContext()).
                        buildAdKey(getPlatformId(), pushBean.getAdId()));
                TelsaVioClickHelper.handleClick(view.getContext(), pushBean, "_native");
            }
        });
    }

    public TelsaVioPushBean findBean(@NonNull Context context) {
        // Returns null until setAd has given this item a cache.
        if (ad == null) {
            return null;
        }
        return ad.getAvailableBean(context);
    }


    // 启动广告展示页
    public void launchAdActivity(@NonNull Context context, IAdShowListener listener) {
        // The listener is stored in the show policy before the bean check, so it is replaced even
        // when no activity opens.
        AdShowPolicy.getInstance(context).setShowListener(listener);
        TelsaVioPushBean finalBean = findBean(context);
        if (finalBean == null)
            return;


        //封装为开屏实体
        TelsaVioSplashPushBean splashBean = new TelsaVioSplashPushBean();
        // The bean itself is changed: its platform type becomes this item's ad source, which is
        // the placement id passed to setAd.
        finalBean.setPlatformType(getAdSource());
        splashBean.setTelsaVioPushBean(finalBean);
        splashBean.setPlatformType(getAdSource());
        splashBean.setPlatformId(getPlatformId());

        Intent intent = new Intent(context, TelsaVioAdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentKeys.SPLASH_PUSH_BEAN, splashBean);
        // NEW_TASK allows the start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        try {
            // A missing activity is ignored, so show can end without any callback to the listener.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // DO NOTHING
        }
    }

    @Override
    public void show(Context context, IAdShowListener listener) {
        // show always goes through the full-screen activity, while showIn draws into a container
        // instead.
        launchAdActivity(context, listener);
    }

    @Override
    public void setAd(TelsaVioAdCache cacheAd, String adUnitId, String placementId, int sortOrder) {
        // The placement id becomes adSource and the ad-unit id becomes adId; loadTime is set to
        // the current time in milliseconds.
        ad = cacheAd;
        adId = adUnitId;
        adSource = placementId;
        priority = sortOrder;
        loadTime = System.currentTimeMillis();
    }

}
