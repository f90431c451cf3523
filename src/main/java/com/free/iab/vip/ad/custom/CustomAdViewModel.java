/*
 * Drives a custom ad screen. Binding a config pushes its text and image into LiveData for the
 * view. startCountdown runs a one-second timer whose ticks are handed to the main thread. Each
 * tick lowers the countdown by one. A LiveData observer stops the timer and enables closing at
 * zero. onActionClick opens a store page or URL according to the action type, then logs the click.
 * onCleared stops any timer still running.
 */
package com.free.iab.vip.ad.custom;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import cloud.zentetro.base.util.Browser;
import cloud.zentetro.base.util.ThreadUtils;
import cloud.zentetro.base.util.UrlOpener;

import com.free.iab.vip.ad.AdAnalytics;
import com.free.iab.vip.ad.bean.CustomAdCfg;

import java.util.Timer;
import java.util.TimerTask;

public class CustomAdViewModel extends AndroidViewModel {

    /**
     * Starting value of the countdown. Ticks lower it until it reaches zero.
     */
    private static final int COUNTDOWN_SECONDS = 3;

    private CustomAdCfg adCfg = null;

    private Timer timer = null;

    private MutableLiveData<String> title = new MutableLiveData<>();

    private MutableLiveData<String> content = new MutableLiveData<>();

    private MutableLiveData<String> image = new MutableLiveData<>();

    private MutableLiveData<String> actionBtn = new MutableLiveData<>();

    private MutableLiveData<Boolean> closeEnabled = new MutableLiveData<>();

    /**
     * The observer registered in the constructor watches this value to decide when closing becomes
     * allowed.
     */
    private MutableLiveData<Integer> countdown = new MediatorLiveData<>();

    public CustomAdViewModel(@NonNull Application application) {
        super(application);

        // Close stays disabled until the countdown has run out.
        closeEnabled.setValue(false);

        countdown.setValue(COUNTDOWN_SECONDS);
        // The observer is added after the start value is set, so its first call sees 3 and does
        // nothing.
        countdown.observeForever(count -> onCountdownTick(count));
    }

    // Once the countdown reaches zero the timer stops and closing is allowed
    private void onCountdownTick(Integer count) {
        if (null == count)
            return;

        if (count <= 0) {
            cancelTimer();
            closeEnabled.setValue(true);
        }
    }

    @Override
    protected void onCleared() {
        cancelTimer();
    }

    /**
     * Keeps the config for onActionClick and publishes each field to its LiveData. setValue must
     * run on the main thread.
     */
    public void bindAdCfg(@NonNull CustomAdCfg customAdCfg) {
        adCfg = customAdCfg;

        title.setValue(adCfg.getTitle());
        content.setValue(adCfg.getContent());
        image.setValue(adCfg.getImg());
        actionBtn.setValue(adCfg.getActionBtn());
    }

    /**
     * Cancels any earlier timer first, so repeat calls never leave two timers ticking the same
     * countdown.
     */
    public void startCountdown() {
        cancelTimer();
        timer = new Timer();
        // First tick runs at once, then one each 1000 ms. From 3 the value becomes 2 at once, 1
        // after one second and 0 after two. The observer then cancels the timer.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Timer tasks run on a background thread, but LiveData.setValue needs the main
                // thread.
                ThreadUtils.runOnMainThread(() -> onTick());
            }

            private void onTick() {
                tick();
            }

        }, 0, 1000);
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public LiveData<String> getContent() {
        return content;
    }

    public LiveData<String> getImage() {
        return image;
    }

    public LiveData<String> getActionBtn() {
        return actionBtn;
    }

    public LiveData<Integer> getCountdown() {
        return countdown;
    }

    public LiveData<Boolean> isCloseEnabled() {
        return closeEnabled;
    }

    /**
     * Type 1 opens a store page with the detail, type 2 opens the detail as a URL. Any other type
     * opens nothing, but the click is still logged.
     */
    public void onActionClick() {
        if (adCfg.getAction().getType() == 1) {
            Browser.openStorePage(getApplication().getApplicationContext(), adCfg.getAction().getDetail());
        } else if (adCfg.getAction().getType() == 2) {
            UrlOpener.open(getApplication().getApplicationContext(), adCfg.getAction().getDetail());
        }

        AdAnalytics.logCustomAdClick(adCfg.getSid());
    }

    private void cancelTimer() {
        if (null == timer)
            return;
        timer.cancel();
        timer = null;
    }

    /**
     * Stops at zero, so a tick that arrives after the timer is cancelled cannot push the value
     * below zero.
     */
    private void tick() {
        int value = countdown.getValue();
        if (value <= 0)
            return;

        countdown.setValue(--value);
    }

}
