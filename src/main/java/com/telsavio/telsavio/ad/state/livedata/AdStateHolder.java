package com.telsavio.telsavio.ad.state.livedata;

import android.content.Context;

import androidx.annotation.af;
import androidx.lifecycle.p;

import com.telsavio.telsavio.ad.manager.RewardVideoAdManager;

/**
 * Process-wide holder of ready-state observables for main, video and native ads.
 */
public class AdStateHolder {
    public static Context appContext;
    private static AdStateHolder instance;

    private p<Boolean> videoReady = null;
    private p<Boolean> mainReady = null;
    private p<Boolean> nativeReady = null;

    private AdStateHolder() {
        init();
    }

    /**
     * Every call replaces appContext, even when the instance already exists; pass an application
     * context to avoid keeping an activity.
     */
    public static synchronized AdStateHolder getInstance(@af Context context) {
        appContext = context;
        if (instance == null) {
            instance = new AdStateHolder();
        }
        return instance;
    }

    /**
     * appContext is assigned before the constructor runs, so the cache check here sees the context
     * from the first getInstance call.
     */
    private void init() {
        mainReady = new p<>();
        videoReady = new p<>();
        nativeReady = new p<>();

        final RewardVideoAdManager adManager = RewardVideoAdManager.getInstance();
        // May trigger a load when the reward video cache is empty.
        boolean ready = adManager.hasCachedAd(appContext);
        setMainReady(ready);
    }

    public p<Boolean> mainReadyLiveData() {
        return mainReady;
    }

    public void setMainReady(boolean ready) {
        mainReady.b(ready);
    }

    public p<Boolean> videoReadyLiveData() {
        return videoReady;
    }

    public void setVideoReady(boolean ready) {
        videoReady.b(ready);
    }

    public p<Boolean> nativeReadyLiveData() {
        return nativeReady;
    }

    public void setNativeReady(boolean ready) {
        nativeReady.b(ready);
    }

}
