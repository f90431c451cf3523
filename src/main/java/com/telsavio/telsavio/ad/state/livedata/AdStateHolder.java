/*
 * Singleton holding three LiveData flags that say whether main, video and native ads are ready.
 * Construction seeds the main flag from RewardVideoAdManager.hasCachedAd. The video and native
 * flags hold no value until their setters run.
 */
package com.telsavio.telsavio.ad.state.livedata;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.telsavio.telsavio.ad.manager.RewardVideoAdManager;

public class AdStateHolder {
    public static Context appContext;
    private static AdStateHolder instance;

    private MutableLiveData<Boolean> videoReady = null;
    private MutableLiveData<Boolean> mainReady = null;
    private MutableLiveData<Boolean> nativeReady = null;

    private AdStateHolder() {
        init();
    }

    public static synchronized AdStateHolder getInstance(@NonNull Context context) {
        // Every call replaces the shared context, even after the instance exists.
        appContext = context;
        if (instance == null) {
            instance = new AdStateHolder();
        }
        return instance;
    }

    /**
     * Runs once, during the first getInstance call.
     */
    private void init() {
        mainReady = new MutableLiveData<>();
        videoReady = new MutableLiveData<>();
        nativeReady = new MutableLiveData<>();

        final RewardVideoAdManager adManager = RewardVideoAdManager.getInstance();
        // getInstance sets appContext before construction, so here it holds the context passed to
        // that first call.
        boolean ready = adManager.hasCachedAd(appContext);
        setMainReady(ready);
    }

    public MutableLiveData<Boolean> mainReadyLiveData() {
        return mainReady;
    }

    public void setMainReady(boolean ready) {
        // MutableLiveData.setValue must run on the main thread. init calls it too, so the first
        // getInstance call must also happen on the main thread.
        mainReady.setValue(ready);
    }

    public MutableLiveData<Boolean> videoReadyLiveData() {
        return videoReady;
    }

    public void setVideoReady(boolean ready) {
        videoReady.setValue(ready);
    }

    public MutableLiveData<Boolean> nativeReadyLiveData() {
        return nativeReady;
    }

    public void setNativeReady(boolean ready) {
        nativeReady.setValue(ready);
    }

}
