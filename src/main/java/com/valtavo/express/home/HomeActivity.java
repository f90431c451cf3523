/*
 * Drives the main VPN screen: it reads the core service state, cumulative traffic totals and
 * fast-server flags from view models and turns them into button text, speedometer movement, speed
 * labels and the country flag. onCreate wires things in a fixed order: view models first, then
 * views, then observers and click listeners, because the observers and listeners use both. Taps on
 * the main button start or stop the VPN through VpnController, while launch intents carry an
 * action number that picks a follow-up such as opening a report or starting a connection.
 * Fast-server UI (button, guide dialog, notification) is shown only while FastServerUnlocker
 * reports locked, and it is torn down when the fast view model reports a connection result and in
 * onDestroy.
 */
package com.valtavo.express.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cloud.zentetro.base.handler.MainHandler;
import cloud.zentetro.base.util.ActivityLauncher;
import com.balysv.materialripple.MaterialRippleLayout;
import cloud.zentetro.common.analytics.events.BetterServerEvents;
import cloud.zentetro.common.analytics.events.FastServerEvents;
import cloud.zentetro.common.app.AppUpdater;
import cloud.zentetro.common.config.AppInitializer;
import cloud.zentetro.common.core.bean.VPNServer;
import cloud.zentetro.common.events.model.Events;
import cloud.zentetro.common.repository.viewmodel.RepositoryViewModel;
import cloud.zentetro.common.country.CountryFlags;
import cloud.zentetro.common.layout.GdprConsent;
import cloud.zentetro.common.layout.LocaleUtils;
import cloud.zentetro.common.layout.SpringSlider;
import cloud.zentetro.common.more.rating.RatingDialog;
import cloud.zentetro.common.widget.GdprConsentDialog;
import cloud.zentetro.compat.config.FastServerTheme;
import cloud.zentetro.compat.moremenu.SlideMenuBaseActivity;
import cloud.zentetro.compat.navigation.AppIntegrityChecker;
import cloud.zentetro.compat.navigation.Navigator;
import cloud.zentetro.compat.vpn.VpnConnectionReportActivity;
import cloud.zentetro.compat.vpn.fast.FastServerUnlocker;
import cloud.zentetro.compat.vpn.fast.ServerNotification;
import cloud.zentetro.compat.vpn.fast.UnlockCallback;
import cloud.zentetro.compat.vpn.fast.state.ConnectionStateManager;
import cloud.zentetro.compat.vpn.fast.state.FastStateViewModel;
import cloud.zentetro.core.bean.CoreServiceState;
import cloud.zentetro.core.constants.ServiceCodes;
import cloud.zentetro.core.constants.ServiceStates;
import cloud.zentetro.core.service.StatusTexts;
import cloud.zentetro.core.service.VpnController;
import cloud.zentetro.core.livedata.viewmodel.ServerViewModel;
import cloud.zentetro.core.livedata.viewmodel.StateViewModel;

import com.atschoolfree.proxy.express.vpn.R;
import com.valtavo.express.ad.AdPreloader;
import com.valtavo.express.dialog.DialogUtils;
import com.valtavo.express.support.SessionCleaner;
import com.valtavo.express.viewmodel.TrafficViewModel;
import com.valtavo.express.vpn.ServerListHelper;
import com.valtavo.express.widget.CustomTextSwitcher;
import com.valtavo.express.widget.button.ActionProcessButton;
import com.valtavo.express.widget.speedview.PointerSpeedometer;
import com.telsavio.telsavio.ad.info.AdItem;
import com.telsavio.telsavio.ad.manager.RewardedAdManager;
import com.telsavio.telsavio.listener.AdCacheListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for the main button and the country row, dispatching by view id
 * in onClick.
 */
public class HomeActivity extends SlideMenuBaseActivity implements View.OnClickListener {
    /**
     * Preference key stored through AppInitializer once showFastGuide has opened the confirm
     * dialog, so the guide opens at most once while that stored flag stays true.
     */
    public static String keyDidShowFastServerCard = "key_for_did_show_fast_server_new_card";
    /**
     * Points at the live activity from onCreate until onDestroy clears it; getInstance returns
     * null outside that window.
     */
    private static HomeActivity instance = null;
    private GdprConsentDialog consentDialog;
    private PointerSpeedometer speedometer = null;
    private ImageView flagImage = null;
    private CustomTextSwitcher infoSwitcher = null;
    private TextView downloadSpeedText, uploadSpeedText, countryText = null;
    private ActionProcessButton operateButton = null;
    private MaterialRippleLayout fastOperationButton = null;
    private View countryLayout = null;
    /**
     * Holds at most one ServerNotification; startFastConnector creates it only when null, and
     * releaseFastConnector cancels and clears it so a later trigger can show a new one.
     */
    private ServerNotification fastConnector = null;
    private View speedInfoLayout = null;

    /**
     * Sampling state for the rate calculation: the time and totals of the last sample that
     * produced a rate. They start at zero, so the first rate is measured from the epoch and comes
     * out close to zero.
     */
    private long lastSampleTime = 0;
    private long lastUploadTotal = 0, lastDownloadTotal = 0;
    private long totalDownload = 0, totalUpload = 0;
    /**
     * Taken once when the activity object is built; it may be null, which is why
     * onFastOperationClick checks it before calling onConfirm.
     */
    private UnlockCallback fastAdHelper = FastServerTheme.getFastServerConfig();
    private StateViewModel coreStateViewModel = null;
    private TrafficViewModel trafficViewModel = null;
    private RepositoryViewModel countryViewModel = null;
    private ServerViewModel serverViewModel = null;
    private FastStateViewModel fastViewModel = null;
    private AdCacheListener videoCacheListener = null;
    /**
     * Kept as a field, like serverObserver, so the state observer can detach and reattach the same
     * instance each time the connection switches between inactive and connected.
     */
    private Observer<String> countryObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String code) {
            loadCountryFlag(code);
        }
    };

    private Observer<VPNServer> serverObserver = new Observer<VPNServer>() {
        @Override
        public void onChanged(@Nullable VPNServer server) {
            // A null server leaves the flag and country name at their last values.
            if (server == null) {
                return;
            }
            loadCountryFlag(server.getRemark());
        }
    };

    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before instance is set and before super.onCreate; for action 2 this is why
        // handleIntentAction skips its own releaseSession call when invoked from onCreate.
        SessionCleaner.releaseSession(this);
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        // Order matters: observeViewModels reads the view models set here and the views found by
        // initViews, and registerListeners attaches to those views, so moving either call earlier
        // would hit null fields.
        initViewModels();
        initViews();
        setToolbarTitle();
        observeViewModels();
        registerListeners();
        // Passing true tells the action handler that releaseSession has already run in this call.
        handleIntentAction(true);

        new AppIntegrityChecker(this).check();
        AppUpdater.checkUpdate(this);

        requestConsent();
        updateFrontVisibility();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first because handleIntentAction reads getIntent; without it the
        // extras of the launch intent would be handled again instead of the new ones.
        setIntent(intent);
        super.onNewIntent(intent);
        handleIntentAction(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the icons, the ads container and the fast button follow an
        // unlock that happened while the screen was in the background.
        updateAppIcons();
    }

    @Override
    protected void onDestroy() {
        // Listeners are detached before super.onDestroy so no event bus message or cached-ad
        // callback reaches a destroyed activity, and the notification is cancelled so it does not
        // outlive the screen.
        unregisterEventBus();
        RewardedAdManager.getInstance().removeListener(videoCacheListener);
        releaseFastConnector();
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.operate_btn:
                onOperateClick();
                break;
            case R.id.rl_country_layout:
                Navigator.openServerList(this);
                break;
        }
    }

    /**
     * Delivered on the main thread, and only between the register call in registerListeners and
     * unregisterEventBus in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Events.HiConfigUpdatedEvent event) {
        //刷新服务器列表
        ServerListHelper.refreshServers(this);
    }

    /**
     * When fast server is already unlocked this returns early and videoCacheListener stays null.
     */
    private void updateFrontVisibility() {
        if (FastServerUnlocker.isUnlocked()) {
            return;
        }
        // The listener is only added while fast server is locked, and removed in onDestroy; each
        // cached ad marks loading as true and shows the server notification once.
        videoCacheListener = new AdCacheListener() {
            @Override
            public void onAdLoaded(Context context, AdItem item, String type, int count) {
                ConnectionStateManager.getInstance().notifyLoadingChanged(true);
                startFastConnector();
            }

            // A failed cache leaves the fast-server UI unchanged.
            @Override
            public void onCacheFailed() {
            }
        };
        RewardedAdManager.getInstance().addListener(videoCacheListener);
    }

    /**
     * Reads an int action extra that defaults to -1, so intents without it match no branch.
     * callOnCreate matters only for action 2, where releaseSession runs here only for intents
     * arriving through onNewIntent.
     */
    private void handleIntentAction(boolean callOnCreate) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        int action = intent.getIntExtra("key_extra_action", -1);
        if (action == 2) {
            if (!callOnCreate) {
                SessionCleaner.releaseSession(this);
            }
            AdPreloader.preload(getApplicationContext());
        } else if (action == 3) {
            // Copies the connection summary extras into the report intent, renaming each
            // key_extra_ key to a param_ key; missing numbers become 0 and missing strings null.
            Intent viewIntent = new Intent(this, VpnConnectionReportActivity.class);
            viewIntent.putExtra("param_region_code", intent.getStringExtra("key_extra_region_code"));
            viewIntent.putExtra("param_server_ip", intent.getStringExtra("key_extra_server_ip"));
            viewIntent.putExtra("param_connected_milli_seconds", intent.getLongExtra("key_extra_connected_milli_seconds", 0));
            viewIntent.putExtra("param_upload_total", intent.getLongExtra("key_extra_upload_total", 0));
            viewIntent.putExtra("param_download_total", intent.getLongExtra("key_extra_download_total", 0));
            ActivityLauncher.launch(this, viewIntent);
        } else if (action == 4) {
            // Same start sequence as the main button: the smart filter flag is set to the unlock
            // state before start is called.
            VpnController.setUseSmartFilter(FastServerUnlocker.isUnlocked());
            VpnController.start(this);
        } else if (action == 5) {
            BetterServerEvents.logBetterServerClick();
            Navigator.openServerList(this);
        } else if (action == 6) {
            FastServerUnlocker.startConfirmDialog(this);
        }
    }

    private void observeViewModels() {
        // Fires for every core state update. Connected and inactive swap which source drives the
        // flag, while testing, connecting and disconnecting leave the current source attached.
        coreStateViewModel.getStateData().observe(this, new Observer<CoreServiceState>() {
            @Override
            public void onChanged(@Nullable CoreServiceState state) {
                if (state == null) {
                    return;
                }

                // Once connected, the flag follows the server
                // actually in use, while the country-status source is detached.
                if (ServiceStates.isConnected(state.getState())) {
                    //已经连接成功获取优质服务器的国家码
                    countryViewModel.getStatus().removeObserver(countryObserver);
                    serverViewModel.getServerData().observe(HomeActivity.this, serverObserver);
                    // Called on each connected update; whether a dialog actually appears is left
                    // to RatingDialog.
                    RatingDialog.show(HomeActivity.this);
                }

                if (ServiceStates.isInactive(state.getState())) {
                    //未连接时获取优质服务器的国家码
                    serverViewModel.getServerData().removeObserver(serverObserver);
                    // LiveData ignores a repeat observe with the same owner and observer, so
                    // repeated inactive updates do not stack observers.
                    countryViewModel.getStatus().observe(HomeActivity.this, countryObserver);
                }
                // Passes the state's reason as the code checked on disconnect, and its code as the
                // progress shown while testing.
                handleServiceState(state.getState(), state.getReason(), state.getCode());
            }
        });

        trafficViewModel.getTrafficData().observe(this, new Observer<Pair<Long, Long>>() {
            @Override
            public void onChanged(@Nullable Pair<Long, Long> trafficData) {
                // A null pair shows zero rates if connected and leaves the stored totals
                // untouched.
                if (trafficData == null) {
                    updateSpeed(0, 0);
                    return;
                }
                totalDownload = trafficData.first;
                totalUpload = trafficData.second;
                long time = System.currentTimeMillis();
                long interval = time - lastSampleTime;
                // Samples within one second of the last accepted one are dropped. The totals are
                // still stored above while the baseline stays put, so the next rate covers every
                // byte since that baseline. Example: totals rising by 30720 over 2000 ms give
                // 30720 * 1000 / 2000 = 15360 per second.
                if (interval <= 1000) {
                    return;
                }
                // If the service's totals fall below the baseline the rate goes negative and
                // updateSpeed skips the display; the baseline still moves to the new totals.
                long rateDownload = (totalDownload - lastDownloadTotal) * 1000 / interval;
                long rateUpload = (totalUpload - lastUploadTotal) * 1000 / interval;
                updateSpeed(rateDownload, rateUpload);

                lastDownloadTotal = totalDownload;
                lastUploadTotal = totalUpload;
                lastSampleTime = time;
            }
        });

        // Fetched here rather than in initViewModels, so observeViewModels is the only place that
        // sets it.
        fastViewModel = ViewModelProviders.of(this).get(FastStateViewModel.class);
        fastViewModel.getLoadingState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showCard) {
                // A loading value of true may open the one-time guide dialog and slides the fast
                // button in; false changes neither.
                showFastGuide(showCard);
                showFastButton(showCard);
            }
        });
        fastViewModel.getConnectedState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // The button is hidden 300 ms later only on success, but the notification is
                // released on any result.
                hideFastButtonDelayed(success);
                releaseFastConnector();
            }
        });
    }

    /**
     * A second call finds the field null and does nothing.
     */
    private void releaseFastConnector() {
        if (fastConnector != null) {
            fastConnector.cancel();
            fastConnector = null;
        }
    }

    private void startFastConnector() {
        // Rechecks the unlock state because cached-ad callbacks can still arrive after unlocking.
        if (FastServerUnlocker.isUnlocked()) {
            return;
        }
        if (fastConnector == null) {
            fastConnector = new ServerNotification(this);
            fastConnector.show();
        }
    }

    private void hideFastButtonDelayed(Boolean hideButton) {
        // When unlocked, the button is hidden at once whatever the argument. Otherwise a true
        // value hides it 300 ms later on the main handler, and false leaves it as is.
        if (FastServerUnlocker.isUnlocked()) {
            fastOperationButton.setVisibility(View.GONE);
            return;
        }
        if (hideButton) {
            MainHandler.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fastOperationButton.setVisibility(View.GONE);
                }
            }, 300);
        }
    }

    private void showFastButton(Boolean showButton) {
        if (FastServerUnlocker.isUnlocked()) {
            fastOperationButton.setVisibility(View.GONE);
            return;
        }
        if (showButton) {
            fastOperationButton.setVisibility(View.VISIBLE);
            SpringSlider.slideIn(fastOperationButton);
            // Logged each time a true value arrives while locked, so repeated loading updates log
            // repeatedly.
            FastServerEvents.logFastServerCanFast();
        }
    }

    private void showFastGuide(Boolean showGuide) {
        if (FastServerUnlocker.isUnlocked()) {
            return;
        }
        // The persisted flag makes the guide a one-time dialog; it is written only after the
        // dialog has been started.
        if (AppInitializer.getBoolean(keyDidShowFastServerCard)) {
            return;
        }
        if (showGuide) {
            FastServerUnlocker.startConfirmDialog(this);
            AppInitializer.putBoolean(keyDidShowFastServerCard, true);
        }
    }

    private void onFastOperationClick() {
        // The button disappears after a 300 ms delay, while onConfirm runs right away.
        MainHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fastOperationButton.setVisibility(View.GONE);
            }
        }, 300);

        if (fastAdHelper != null) {
            fastAdHelper.onConfirm();
        }
    }

    private void registerListeners() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The toolbar's right-side ads element opens the same fast-server confirm dialog as intent
        // action 6.
        setOnClickRightAdsListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastServerUnlocker.startConfirmDialog(HomeActivity.this);
            }
        });
        operateButton.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        fastOperationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFastOperationClick();
            }
        });
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void onOperateClick() {
        // Blocks when the state is unknown or isBusy says so; only inactive starts and
        // connected stops, so clicks during testing, connecting or disconnecting do nothing.
        if (shouldBlockConnect()) {
            return;
        }
        if (coreStateViewModel == null) {
            return;
        }
        CoreServiceState state = coreStateViewModel.getStateData().getValue();
        if (state == null) {
            return;
        }

        if (ServiceStates.isInactive(state.getState())) {
            VpnController.setUseSmartFilter(FastServerUnlocker.isUnlocked());
            VpnController.start(this);
        } else if (ServiceStates.isConnected(state.getState())) {
            //处于连接成功的状态
            VpnController.stop(this);
        }
    }

    private void initViews() {
        // This plain title is replaced right after by setToolbarTitle in onCreate.
        setTitle(R.string.common_app_name);
        setToolBarRightAdsLottieFile("dino_dance.json", 50);

        infoSwitcher = findViewInContent(R.id.info_tv);
        operateButton = findViewInContent(R.id.operate_btn);
        fastOperationButton = findViewInContent(R.id.fast_operation_btn);
        flagImage = findViewInContent(R.id.img_selector_flag);
        speedometer = findViewInContent(R.id.speedometer);
        downloadSpeedText = findViewById(R.id.tv_connect_download);
        uploadSpeedText = findViewById(R.id.tv_connect_upload);
        countryText = findViewInContent(R.id.tv_country);
        countryLayout = findViewInContent(R.id.rl_country_layout);
        speedInfoLayout = findViewInContent(R.id.ll_connect_speed_info);
    }

    private void updateAppIcons() {
        int colorWarning = getResources().getColor(FastServerTheme.getWarningColor());
        ImageView fastSymbol = getAppNameSymbolImg();
        fastSymbol.setImageResource(R.mipmap.ic_fast);
        fastSymbol.setColorFilter(colorWarning);
        Drawable drawableFast = getResources().getDrawable(R.mipmap.ic_fast_small);
        drawableFast.setColorFilter(colorWarning, PorterDuff.Mode.SRC_ATOP);
        // mutate gives the copy its own state, so setting its alpha to 0 does not also hide
        // drawableFast. The invisible copy sits on the opposite side to balance the visible icon
        // around the label.
        Drawable drawableFastHidden = drawableFast.getConstantState().newDrawable().mutate();
        drawableFastHidden.setAlpha(0);

        if (FastServerUnlocker.isUnlocked()) {
            getAdsExtendContainer().setVisibility(View.GONE);
            fastSymbol.setVisibility(View.VISIBLE);
            // In right-to-left layouts the visible icon goes in the left slot, so it stays at the
            // end of the text.
            if (LocaleUtils.isRtlLocale()) {
                operateButton.setCompoundDrawablesWithIntrinsicBounds(drawableFast, null, drawableFastHidden, null);
            } else {
                operateButton.setCompoundDrawablesWithIntrinsicBounds(drawableFastHidden, null, drawableFast, null);
            }
            fastOperationButton.setVisibility(View.GONE);
        } else {
            getAdsExtendContainer().setVisibility(View.VISIBLE);
            fastSymbol.setVisibility(View.GONE);
            // When locked, all compound drawables are cleared, undoing an earlier unlocked pass.
            operateButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void setToolbarTitle() {
        // The string is parsed as HTML, so markup in the resource styles the toolbar title.
        setTitle(Html.fromHtml(getResources().getString(R.string.common_app_name_toolbar)));
    }

    private void initViewModels() {
        coreStateViewModel = ViewModelProviders.of(this).get(StateViewModel.class);
        trafficViewModel = ViewModelProviders.of(this).get(TrafficViewModel.class);
        countryViewModel = ViewModelProviders.of(this).get(RepositoryViewModel.class);
        serverViewModel = ViewModelProviders.of(this).get(ServerViewModel.class);
    }

    /**
     * Testing shows the connecting state with its progress, connecting shows the connecting tips
     * and connected shows the connected screen.
     */
    private void handleServiceState(int fromService, int reason, int progress) {
        // A state matching none of the five checks leaves the UI unchanged.
        if (ServiceStates.isInactive(fromService)) {
            showDisconnectedState(fromService, reason);
        } else if (ServiceStates.isTesting(fromService)) {
            showConnectingState(fromService, progress);
        } else if (ServiceStates.isConnecting(fromService)) {
            showConnectingTips(fromService);
        } else if (ServiceStates.isConnected(fromService)) {
            showConnectedState(fromService);
        } else if (ServiceStates.isDisconnecting(fromService)) {
            showDisconnectingState(fromService);
        }
    }

    private void showDisconnectedState(int fromService, int code) {
        // Resets the button and text switcher and puts the speedometer back on a 0 percent scale
        // before picking the message.
        operateButton.setText(getString(R.string.core_service_state_tips_disconnected));
        speedometer.setSpeedAt(0);
        speedometer.setUnit("%", true);
        operateButton.reset();
        infoSwitcher.reset();

        // CODE_NONE is a normal disconnect with plain status text. The listed failure codes show
        // an alert dialog with a specific message, and any other value shows the generic error
        // with the raw code appended and no dialog.
        if (code == ServiceCodes.CODE_NONE) {
            String statusText = StatusTexts.getStatusTextWithProgress(fromService, 0, this);
            infoSwitcher.setText(statusText);
        } else if (code == ServiceCodes.CODE_TIMEOUT || code == ServiceCodes.CODE_RECONNECT) {
            infoSwitcher.setText(getString(R.string.core_service_error_tips_common));
            DialogUtils.showAlertDialog(this, R.string.core_service_error_tips_connection_timeout);
            infoSwitcher.setTextError();
        } else if (code == ServiceCodes.PROCESS_EXIT) {
            infoSwitcher.setText(getString(R.string.core_service_error_tips_common));
            DialogUtils.showAlertDialog(this, R.string.core_service_error_tips_process_exit_exception);
            infoSwitcher.setTextError();
        } else if (code == ServiceCodes.CODE_START || code == ServiceCodes.CODE_RESTART) {
            infoSwitcher.setText(getString(R.string.core_service_error_tips_common));
            DialogUtils.showAlertDialog(this, R.string.core_service_error_tips_need_to_reboot_device);
            infoSwitcher.setTextError();
        } else if (code == ServiceCodes.CODE_PROTECT) {
            infoSwitcher.setText(getString(R.string.core_service_error_tips_common));
            DialogUtils.showAlertDialog(this, R.string.core_service_error_dialog_tips_not_support);
            infoSwitcher.setTextError();
        } else {
            infoSwitcher.setText(getString(R.string.core_service_error_tips_common) + " [code=" + code + "]");
            infoSwitcher.setTextError();
        }
    }

    private void showConnectingState(int fromService, int process) {
        // resetSpeedometer switches to the 0 to 100 percent scale and hides the speed labels, so
        // the needle position equals the progress value.
        resetSpeedometer();
        speedometer.speedTo(process);
        infoSwitcher.setText(StatusTexts.getStatusTextWithProgress(fromService, process, this));
        operateButton.start();
        infoSwitcher.reset();
        operateButton.setText(getString(R.string.core_service_state_connecting));
    }

    private void showConnectingTips(int fromService) {
        infoSwitcher.setText(StatusTexts.getStatusTextWithProgress(fromService, 0, this));
        operateButton.start();
        infoSwitcher.reset();
        operateButton.setText(getString(R.string.core_service_state_tips_connecting));
    }

    private void showConnectedState(int fromService) {
        // Switches the dial to KB/s and shows the speed labels; from here traffic updates drive
        // the needle through updateSpeed.
        speedometer.setSpeedAt(100);
        showSpeedometerKbps();
        infoSwitcher.setText(StatusTexts.getStatusTextWithProgress(fromService, 0, this));
        operateButton.setText(getString(R.string.core_service_state_tips_connected));
        operateButton.completed();
    }

    private void showDisconnectingState(int fromService) {
        resetSpeedometer();
        // Parks the needle at the midpoint of the percent scale while the disconnect runs.
        speedometer.speedTo(50);
        infoSwitcher.setText(StatusTexts.getStatusTextWithProgress(fromService, 0, this));
        operateButton.start();
        operateButton.setText(getString(R.string.core_service_state_disconnecting));
    }

    /**
     * Shared by testing and disconnecting: percent unit, max 100, needle at 0, and the speed
     * labels hidden but still taking layout space, since INVISIBLE is used rather than GONE.
     */
    private void resetSpeedometer() {
        speedometer.setUnit("%", true);
        speedInfoLayout.setVisibility(View.INVISIBLE);
        speedometer.setMaxSpeed(100);
        speedometer.speedTo(0);
    }

    private void showSpeedometerKbps() {
        speedometer.setUnit("KB/s", false);
        speedInfoLayout.setVisibility(View.VISIBLE);
        speedometer.setMaxSpeed(100);
        speedometer.speedTo(10);
    }

    private void updateSpeed(long download, long upload) {
        // Reads the current state value instead of observing it, so a rate computed just as the
        // state leaves connected is dropped.
        if (coreStateViewModel == null) {
            return;
        }
        CoreServiceState state = coreStateViewModel.getStateData().getValue();
        if (state == null) {
            return;
        }
        // Speeds are shown only while connected; a null traffic pair or a sample in
        // any other state changes nothing.
        if (!ServiceStates.isConnected(state.getState())) {
            return;
        }
        if (download >= 0 && upload >= 0) {
            // Each rate is divided by 1024 and rounded half-up to two decimals. For example, 15360
            // becomes 15.00, which falls in the 10 to 30 band and moves the needle to 45; the
            // needle uses one fixed position per band, not the value itself.
            float downRateToShow = (float) new BigDecimal(download).divide(new BigDecimal(1024), 2, RoundingMode.HALF_UP).doubleValue();
            float uploadRateToShow = (float) new BigDecimal(upload).divide(new BigDecimal(1024), 2, RoundingMode.HALF_UP).doubleValue();
            if (downRateToShow < 1) {
                speedometer.speedTo(3);
            } else if (downRateToShow < 10) {
                speedometer.speedTo(25);
            } else if (downRateToShow >= 10 && downRateToShow < 30) {
                speedometer.speedTo(45);
            } else if (downRateToShow >= 30 && downRateToShow < 70) {
                speedometer.speedTo(75);
            } else {
                speedometer.speedTo(90);
            }
            // The labels show the same two-decimal values as text through the format strings.
            uploadSpeedText.setText(getResources().getString(R.string.connect_info_upload_speed, uploadRateToShow + ""));
            downloadSpeedText.setText(getResources().getString(R.string.connect_info_download_speed, downRateToShow + ""));
            Log.d("speedinfo", "downRateToShow===" + downRateToShow + ";;" + "uploadRateToShow===" + uploadRateToShow);
        }
    }

    /**
     * Does the flag lookup on a new thread and posts the results through runOnUiThread, since
     * views may only be touched on the main thread. A missing CountryFlags or bitmap leaves both
     * the flag and the name unchanged.
     */
    private void loadCountryFlag(@Nullable String countryCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CountryFlags countryFlags = CountryFlags.getInstance(HomeActivity.this);
                if (countryFlags == null) {
                    return;
                }
                final Bitmap bitmap = countryFlags.getFlag(countryCode);
                if (bitmap == null) {
                    return;
                }
                final String countryName = countryFlags.getCountryName(countryCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        flagImage.setImageBitmap(bitmap);
                        countryText.setText(countryName);
                    }
                });
            }
        }).start();
    }

    private boolean shouldBlockConnect() {
        // A missing state view model or state value returns true, meaning the click does nothing.
        if (coreStateViewModel == null) {
            return true;
        }
        CoreServiceState state = coreStateViewModel.getStateData().getValue();
        if (state == null) {
            return true;
        }
        // isBusy returning true blocks the connect, so the click handler goes ahead only when
        // it returns false.
        if (ServiceStates.isBusy(this, state.getState(), true)) {
            return true;
        }
        return false;
    }

    private void requestConsent() {
        // onNoConsent may fire again; the isShowing check keeps a second dialog from stacking over
        // one that is already visible.
        GdprConsent.requestConsent(new GdprConsent.ConsentCallback() {
            @Override
            public void onNoConsent() {
                if (consentDialog != null && consentDialog.isShowing()) {
                    return;
                }
                consentDialog = new GdprConsentDialog(HomeActivity.this, true);
                consentDialog.show();
            }
        });
    }
}
