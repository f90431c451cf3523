/*
 * Shows a custom ad full screen from a serialized config and ties it to a callback kept in
 * CustomAdRegistry under a numeric id passed in the intent. onCreate looks the callback up and
 * binds the config to a view model whose LiveData fill the views and drive the close countdown. It
 * reports the ad as shown once. When the activity is really finishing, onDestroy reports closed
 * through onAdClosed, which subclasses override, and unregisters the id.
 */
package com.free.iab.vip.ad.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import cloud.zentetro.base.util.ActivityLauncher;

import com.bumptech.glide.Glide;
import com.free.iab.vip.R;
import com.free.iab.vip.ad.AdAnalytics;
import com.free.iab.vip.ad.AdCallback;
import com.free.iab.vip.ad.bean.CustomAdCfg;
import com.free.iab.vip.ad.custom.CustomAdRegistry;
import com.free.iab.vip.ad.custom.CustomAdViewModel;

/**
 * Full-screen custom ad: image, title, content and action button; it can be closed once the
 * countdown has run out. The callback registered under the id hears shown and closed.
 */
public class CustomInterstialAdActivity extends AppCompatActivity {
    private static final String KEY_AD_CFG = "key_custom_ad_cfg";
    private static final String KEY_CALLBACK_ID = "key_custom_ad_callback_id";

    protected CustomAdViewModel viewModel;
    protected AdCallback callback;
    private long callbackId;

    public static boolean start(Context context, CustomAdCfg adCfg, long callbackId) {
        return start(context, CustomInterstialAdActivity.class, adCfg, callbackId);
    }

    /**
     * Package-visible so a subclass can launch itself with the same extras; returns whatever
     * ActivityLauncher.tryStart reports.
     */
    static boolean start(Context context, Class<?> cls, CustomAdCfg adCfg, long callbackId) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(KEY_AD_CFG, adCfg);
        intent.putExtra(KEY_CALLBACK_ID, callbackId);
        return ActivityLauncher.tryStart(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id falls back to CustomAdRegistry.NO_ID, and an id with no registered callback
        // leaves callback null; every later use checks for null.
        callbackId = getIntent().getLongExtra(KEY_CALLBACK_ID, CustomAdRegistry.NO_ID);
        callback = CustomAdRegistry.getInstance().get(callbackId);
        CustomAdCfg adCfg = (CustomAdCfg) getIntent().getSerializableExtra(KEY_AD_CFG);
        // Without a config the activity closes at once. onDestroy still runs with isFinishing
        // true, so a registered callback hears onAdClosed without ever hearing onAdShown.
        if (adCfg == null) {
            finish();
            return;
        }
        setContentView(R.layout.vip_custom_ad_activity);
        // Obtained through ViewModelProvider, so the same view model and its countdown outlive a
        // configuration change.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication()))
                .get(CustomAdViewModel.class);
        viewModel.bindAdCfg(adCfg);

        ImageView image = findViewById(R.id.vip_custom_ad_image);
        TextView title = findViewById(R.id.vip_custom_ad_title);
        TextView content = findViewById(R.id.vip_custom_ad_content);
        TextView action = findViewById(R.id.vip_custom_ad_action);
        TextView close = findViewById(R.id.vip_custom_ad_close);
        viewModel.getImage().observe(this, url -> Glide.with(this).load(url).into(image));
        viewModel.getTitle().observe(this, title::setText);
        viewModel.getContent().observe(this, content::setText);
        viewModel.getActionBtn().observe(this, action::setText);
        // While the count is above zero the close button shows the number; at zero or below it
        // shows a × glyph. For example, counts 3, 2, 1, 0 display "3", "2", "1", then ×.
        viewModel.getCountdown().observe(this, count -> close.setText(count > 0 ? String.valueOf(count) : "\u00d7"));
        viewModel.isCloseEnabled().observe(this, close::setEnabled);
        action.setOnClickListener(v -> viewModel.onActionClick());
        close.setOnClickListener(v -> finish());

        // Only on first creation: after a configuration change the countdown keeps running in the
        // retained view model, and the show is neither logged nor reported again.
        if (savedInstanceState == null) {
            viewModel.startCountdown();
            AdAnalytics.logCustomAdShow(adCfg.getSid());
            if (callback != null) {
                callback.onAdShown();
            }
        }
    }

    /** Back closes the ad only once closing is enabled. */
    @Override
    public void onBackPressed() {
        if (Boolean.TRUE.equals(viewModel.isCloseEnabled().getValue())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips destruction caused by a configuration change, so closed is reported and the id
        // freed once, when the ad really goes away.
        if (isFinishing()) {
            onAdClosed();
            CustomAdRegistry.getInstance().unregister(callbackId);
        }
    }

    /**
     * Runs from onDestroy before the id is unregistered, so an override can still use the
     * callback.
     */
    protected void onAdClosed() {
        if (callback != null) {
            callback.onAdClosed();
        }
    }
}
