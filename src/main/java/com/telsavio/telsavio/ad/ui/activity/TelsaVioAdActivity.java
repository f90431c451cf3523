/*
 * Shows one house ad full screen from the TelsaVioSplashPushBean in the Intent. On creation it
 * fills in the texts and images, then reports the show to the listener, the log and AdShowPolicy.
 * A tap on the image or the button reports click kind 1 or 2 and records the click, then opens the
 * store with suffix "_interstitial" and finishes. Destruction reports the close to the listener.
 */
package com.telsavio.telsavio.ad.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cloud.zentetro.common.layout.ImageLoader;

import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ad.manager.AdShowPolicy;
import com.telsavio.telsavio.ad.platform.telsavio.IntentKeys;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioClickHelper;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioSplashPushBean;
import com.telsavio.telsavio.ad.stats.AdStatsReporter;
import com.telsavio.telsavio.config.ActivityLayoutConfig;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * A house ad shown full screen (interstitial). The show and each click count against the ad's caps
 * on its platform; the listener is the one AdShowPolicy holds.
 */
public class TelsaVioAdActivity extends Activity {
    private IAdShowListener listener;
    private TelsaVioSplashPushBean splashBean;
    private TelsaVioPushBean pushBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be a TelsaVioSplashPushBean under SPLASH_PUSH_BEAN; without it, or
        // without a push bean inside, the screen finishes before any layout, and since the
        // listener is still null, no callback fires.
        splashBean = (TelsaVioSplashPushBean) getIntent().getSerializableExtra(IntentKeys.SPLASH_PUSH_BEAN);
        if (splashBean == null || splashBean.getTelsaVioPushBean() == null) {
            finish();
            return;
        }
        pushBean = splashBean.getTelsaVioPushBean();
        // The listener is read once here, so a listener set on AdShowPolicy later does not reach
        // this screen.
        listener = AdShowPolicy.getInstance(this).getShowListener();
        setContentView(R.layout.telsavio_activity_ad);

        ImageView image = (ImageView) findViewById(R.id.telsavio_ad_image);
        TextView title = (TextView) findViewById(R.id.telsavio_ad_title);
        TextView desc = (TextView) findViewById(R.id.telsavio_ad_desc);
        Button action = (Button) findViewById(R.id.telsavio_ad_action);
        TextView close = (TextView) findViewById(R.id.telsavio_ad_close);
        title.setText(pushBean.getPushName());
        desc.setText(pushBean.getPushDesc());
        action.setText(pushBean.getBtnDesc());
        ImageLoader.loadImage(this, image, pushBean.getPushImageUrl());
        ImageLoader.loadImage(this, (ImageView) findViewById(R.id.telsavio_ad_logo), pushBean.getPushLogoUrl());
        applyStyle(title, desc, action, close);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click kind 1 is the image and 2 is the button, so the listener can tell them
                // apart.
                onAdClick(1);
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick(2);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The show is reported in onCreate, so each recreation of this screen with the same Intent
        // reports and records another show.
        if (listener != null) {
            listener.onAdShow(splashBean.getPlatformType(), pushBean.getAdId());
        }
        // The platform id goes into the reporter's unit slot as a string: platform 3 with ad "a1"
        // logs "show <type> 3 a1".
        AdStatsReporter.reportShow(splashBean.getPlatformType(), String.valueOf(splashBean.getPlatformId()), pushBean.getAdId());
        AdShowPolicy policy = AdShowPolicy.getInstance(this);
        // recordClick uses the same key, so shows and clicks of one ad on one platform count
        // together against its caps.
        policy.recordShow(policy.buildAdKey(splashBean.getPlatformId(), pushBean.getAdId()));
    }

    private void onAdClick(int clickKind) {
        if (listener != null) {
            listener.onAdClick(splashBean.getPlatformType(), pushBean.getAdId(), clickKind);
        }
        AdStatsReporter.reportClick(splashBean.getPlatformType(), String.valueOf(splashBean.getPlatformId()), pushBean.getAdId());
        AdShowPolicy policy = AdShowPolicy.getInstance(this);
        policy.recordClick(policy.buildAdKey(splashBean.getPlatformId(), pushBean.getAdId()));
        // The store is opened before finish(); TelsaVioClickHelper catches a missing store or
        // browser, so the screen still closes.
        TelsaVioClickHelper.handleClick(this, pushBean, "_interstitial");
        // finish() leads to onDestroy, so a click gives the listener onAdClick and then
        // onAdClosed.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            // Only the placement is passed; the close carries no ad id.
            listener.onAdClosed(splashBean.getPlatformType());
            listener = null;
        }
    }

    private void applyStyle(TextView title, TextView desc, Button action, TextView close) {
        // Each ActivityLayoutConfig value left at 0 keeps the layout's own background or color.
        if (ActivityLayoutConfig.backgroundRes != 0) {
            findViewById(R.id.telsavio_ad_root).setBackgroundResource(ActivityLayoutConfig.backgroundRes);
        }
        if (ActivityLayoutConfig.buttonBgRes != 0) {
            action.setBackgroundResource(ActivityLayoutConfig.buttonBgRes);
        }
        setColor(action, ActivityLayoutConfig.buttonTextColor);
        setColor(title, ActivityLayoutConfig.titleColor);
        setColor(desc, ActivityLayoutConfig.descColor);
        setColor(close, ActivityLayoutConfig.closeColor);
    }

    private void setColor(TextView view, int colorRes) {
        if (colorRes != 0) {
            // colorRes is a resource id resolved through this activity's resources, not a raw
            // color value.
            view.setTextColor(getResources().getColor(colorRes));
        }
    }
}
