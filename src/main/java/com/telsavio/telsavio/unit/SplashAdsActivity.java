/*
 * Reads the splash bean from the launching intent, shows its image and skip label, then ticks once
 * a second on a main-thread handler until the countdown runs out. Opening reports a show to the
 * listener, the stats reporter and the show policy; a tap on the image reports a click the same
 * three ways, hands the ad to the click helper and closes. onDestroy stops the ticks and sends
 * onAdClosed when a listener was taken, so countdown, skip and click all end in the same close
 * call.
 */
package com.telsavio.telsavio.unit;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsavio.telsavio.R;
import com.telsavio.telsavio.ad.manager.AdShowPolicy;
import com.telsavio.telsavio.ad.manager.TelsaVioAdManager;
import com.telsavio.telsavio.ad.platform.telsavio.IntentKeys;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioClickHelper;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioSplashPushBean;
import com.telsavio.telsavio.ad.stats.AdStatsReporter;
import com.telsavio.telsavio.config.ActivityLayoutConfig;
import com.telsavio.telsavio.config.PrefKeys;
import com.telsavio.telsavio.config.Prefs;
import com.telsavio.telsavio.listener.IAdShowListener;

/**
 * A house-ad splash: the ad's cached full image, counting down its seconds, skippable after its skip
 * time; it closes itself at the end. The listener is the one TelsaVioAdManager holds.
 */
public class SplashAdsActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAdShowListener listener;
    private TelsaVioSplashPushBean splashBean;
    private TelsaVioPushBean pushBean;
    private TextView skip;
    /**
     * Whole seconds since the splash opened; both the countdown and the skip rule are measured
     * against it.
     */
    private int elapsed;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            elapsed++;
            // Example: a countdown of 5 updates the label at 1 to 4 seconds and closes on the
            // fifth tick; 0 or 1 closes on the first tick.
            if (elapsed >= splashBean.getCountDownTime()) {
                finish();
                return;
            }
            showSkip();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashBean = (TelsaVioSplashPushBean) getIntent().getSerializableExtra(IntentKeys.SPLASH_PUSH_BEAN);
        // Leaving before the listener is read also keeps onDestroy from sending onAdClosed for a
        // splash that never showed.
        if (splashBean == null || splashBean.getTelsaVioPushBean() == null) {
            finish();
            return;
        }
        pushBean = splashBean.getTelsaVioPushBean();
        listener = TelsaVioAdManager.getInstance().getShowListener();
        setContentView(R.layout.telsavio_activity_splash);

        ImageView image = (ImageView) findViewById(R.id.telsavio_splash_image);
        // The path is stored under the bare image url; a url never cached gives "" and decodeFile
        // then returns null, leaving the image empty.
        String path = Prefs.getString(PrefKeys.IMAGE_PATH_PREFIX + pushBean.getPushImageUrl(), "");
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        });
        skip = (TextView) findViewById(R.id.telsavio_splash_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the skip time are ignored; e.g. a skip time of 3 lets a tap close
                // the screen from the third tick on.
                if (elapsed >= splashBean.getSkipTime()) {
                    finish();
                }
            }
        });
        // The values are colour resource ids resolved here; 0 keeps the layout's colour.
        if (ActivityLayoutConfig.skipBgColor != 0) {
            skip.setBackgroundColor(getResources().getColor(ActivityLayoutConfig.skipBgColor));
        }
        if (ActivityLayoutConfig.skipTextColor != 0) {
            skip.setTextColor(getResources().getColor(ActivityLayoutConfig.skipTextColor));
        }
        if (ActivityLayoutConfig.markColor != 0) {
            findViewById(R.id.telsavio_splash_mark).setBackgroundColor(getResources().getColor(ActivityLayoutConfig.markColor));
        }
        // Draws the label before the first tick so it shows the full skip time at once.
        showSkip();
        handler.postDelayed(countDown, 1000);

        if (listener != null) {
            listener.onAdShow(splashBean.getPlatformType(), pushBean.getAdId());
        }
        // Show and click are both recorded under the key built from platform id and ad id, so the
        // policy counts them for the same ad.
        AdStatsReporter.reportShow(splashBean.getPlatformType(), String.valueOf(splashBean.getPlatformId()), pushBean.getAdId());
        AdShowPolicy policy = AdShowPolicy.getInstance(this);
        policy.recordShow(policy.buildAdKey(splashBean.getPlatformId(), pushBean.getAdId()));
    }

    /**
     * Example: skip time 3 and elapsed 1 gives 2 in the telsavio_skip text; from elapsed 3 on the
     * skip-now text is shown.
     */
    private void showSkip() {
        int left = splashBean.getSkipTime() - elapsed;
        skip.setText(left > 0 ? getString(R.string.telsavio_skip, left) : getString(R.string.telsavio_skip_now));
    }

    private void onAdClick() {
        if (listener != null) {
            // Click kind 1 marks a tap on the whole view.
            listener.onAdClick(splashBean.getPlatformType(), pushBean.getAdId(), 1);
        }
        AdStatsReporter.reportClick(splashBean.getPlatformType(), String.valueOf(splashBean.getPlatformId()), pushBean.getAdId());
        AdShowPolicy policy = AdShowPolicy.getInstance(this);
        policy.recordClick(policy.buildAdKey(splashBean.getPlatformId(), pushBean.getAdId()));
        TelsaVioClickHelper.handleClick(this, pushBean, "_splash");
        // Finishing leads to onDestroy, which sends the close after the click.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick keeps countDown from running after the screen is gone; the
        // listener reference is then dropped.
        handler.removeCallbacks(countDown);
        if (listener != null) {
            listener.onAdClosed(splashBean.getPlatformType());
            listener = null;
        }
    }
}
