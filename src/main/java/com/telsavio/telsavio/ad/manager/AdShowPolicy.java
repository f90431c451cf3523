/*
 * Decides whether an ad may be shown and keeps the per-ad show and click records that decision
 * reads. One instance, created by getInstance, registers a forever observer on the config
 * LiveData. Each config change reloads the push list from ConfigHolder.config and asks the splash,
 * interstitial and reward video managers to load. getMatchedPushBeans joins the cached push list
 * with one platform's config entries by ad id. canShowAd reads the time and counters that
 * recordShow and recordClick write to Prefs under keys built from PrefKeys.KEY_PREFIX plus the
 * given id.
 */
package com.telsavio.telsavio.ad.manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioConfigBean;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPlatformConfig;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import com.telsavio.telsavio.ad.state.livedata.AdStateHolder;
import com.telsavio.telsavio.config.ConfigHolder;
import com.telsavio.telsavio.adconfig.AdConfig;
import cloud.zentetro.common.layout.ImageLoader;
import com.telsavio.telsavio.listener.IAdShowListener;
import com.telsavio.telsavio.config.PrefKeys;
import com.telsavio.telsavio.config.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示策略控制
 */
public class AdShowPolicy {

    /**
     * Static so the anonymous observer can read it when a change arrives; getInstance writes it
     * before building the instance, so it is already set if LiveData delivers a value during
     * construction.
     */
    private static Context appContext;
    private static AdShowPolicy instance;

    private IAdShowListener showListener;
    /**
     * Holds the push beans loaded from config; the entries are shared objects, and
     * getMatchedPushBeans overwrites their weight, day range, delay and caps.
     */
    private List<TelsaVioPushBean> pushBeans;

    /**
     * observeForever is a LiveData call that must run on the main thread, so the first getInstance
     * call has to happen there; nothing here removes the observer.
     */
    private AdShowPolicy() {
        // 监听配置变化
        registerConfigObserver();

        pushBeans = new ArrayList<>();
    }

    /**
     * Every call replaces the stored context, so the observer refreshes with the most recent
     * caller's application context.
     */
    public static synchronized AdShowPolicy getInstance(@NonNull Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new AdShowPolicy();
        }
        return instance;
    }

    /**
     * 监听配置变化并做相应处理
     */
    private void registerConfigObserver() {
        ConfigHolder.getConfigLiveData().observeForever(new Observer<AdConfig>() {
            @Override
            public void onChanged(AdConfig config) {
                onConfigChanged(config);
            }

            public void onConfigChanged(AdConfig config) {
                refreshAfterConfigChange(appContext);
            }
        });
    }

    /**
     * Forces a reload, so a new config replaces the old push list instead of being skipped by the
     * non-empty check, then starts loads in the three managers with the stored context.
     */
    private void refreshAfterConfigChange(Context context) {
        reloadPushBeans(true);

        TelsaVioAdManager.getInstance().loadAd(context);
        TelsaVioInterstitialAdManager.getInstance().loadAd(context);
        RewardVideoAdManager.getInstance().loadAd(context);
    }

    /**
     * 获取推送配置
     *
     * @param platformId 广告平台ID
     * @return 推送配置
     */
    public List<TelsaVioPushBean> getMatchedPushBeans(int platformId) {
        // Returns null when the platform has no config entries or there are no push beans.
        // Otherwise, for each config entry in order, every push bean with an equal ad id gets that
        // entry's values copied in and is added. Example: configs [A, B] and beans [B, A, C] give
        // [A, B], and C is dropped. A bean matched by two entries is added twice and keeps the
        // later entry's values.
        List<TelsaVioPushBean> userPushBeans = null;
        List<TelsaVioPlatformConfig> platformConfigs = findPlatformConfigs(platformId);
        if (platformConfigs == null || platformConfigs.size() == 0) {
            return null;
        }
        // Not forced, so the list is only filled when it is empty and later calls reuse what a
        // config change loaded.
        reloadPushBeans(false);
        if (pushBeans == null || pushBeans.size() == 0) {
            return null;
        }
        userPushBeans = new ArrayList<>();
        for (int i = 0; i < platformConfigs.size(); i++) {
            for (int j = 0; j < pushBeans.size(); j++) {
                TelsaVioPushBean pushBean = pushBeans.get(j);
                if (platformConfigs.get(i).getAdId().equals(pushBean.getAdId())) {
                    pushBean.setWeight(platformConfigs.get(i).getWeight());
                    pushBean.setStartDay(platformConfigs.get(i).getStartDay());
                    pushBean.setEndDay(platformConfigs.get(i).getEndDay());
                    pushBean.setShowDelayMinute(platformConfigs.get(i).getShowDelayMinute());
                    pushBean.setShowCountMax(platformConfigs.get(i).getShowCountMax());
                    pushBean.setClickCountMax(platformConfigs.get(i).getClickCountMax());
                    userPushBeans.add(pushBean);
                }
            }
        }

        return userPushBeans;
    }

    /**
     * Synchronized on the instance, so the observer's forced reload and a caller's lazy reload
     * cannot clear and fill the list at the same time. The list is cleared in place, so it stays
     * the same object, and it is left empty when the config or its push list is null.
     */
    synchronized private void reloadPushBeans(boolean force) {
        if (!force && pushBeans != null && pushBeans.size() > 0) {
            return;
        }
        if (pushBeans != null) {
            pushBeans.clear();
        } else {
            pushBeans = new ArrayList<>();
        }

        if (ConfigHolder.config != null && ConfigHolder.config.getAppPushConfig() != null) {
            pushBeans.addAll(ConfigHolder.config.getAppPushConfig());
        }

        if (pushBeans == null || pushBeans.size() == 0) {
            return;
        }
    }

    /**
     * Uses only the list as already loaded and never reloads it, so nothing is cached until a
     * config change or getMatchedPushBeans has filled pushBeans. Three images are cached per bean:
     * the large, small and logo URLs.
     */
    public void preloadPushImages(Context context) {
        if (pushBeans == null || pushBeans.size() == 0) {
            return;
        }
        for (TelsaVioPushBean bean : pushBeans) {
            ImageLoader.cacheImageFile(context, bean.getPushImageUrl(), true);
            ImageLoader.cacheImageFile(context, bean.getPushSmallImageUrl(), true);
            ImageLoader.cacheImageFile(context, bean.getPushLogoUrl(), true);
        }
    }

    /**
     * Returns the platform config list of the first show-config entry with a matching platform id,
     * or null when no entry matches or no show config is loaded.
     */
    private List<TelsaVioPlatformConfig> findPlatformConfigs(int platformId) {
        List<TelsaVioPlatformConfig> platformConfigs = null;
        List<TelsaVioConfigBean> configs = getAdConfigs();
        if (configs == null) {
            return null;
        }
        for (TelsaVioConfigBean configBean : configs) {
            if (configBean.getPlatformId() == platformId) {
                platformConfigs = configBean.getPlatformConfigs();
                break;
            }
        }

        return platformConfigs;
    }

    private List<TelsaVioConfigBean> getAdConfigs() {
        List<TelsaVioConfigBean> configs = null;
        if (ConfigHolder.config != null && ConfigHolder.config.getTelsavioShowConfig() != null) {
            configs = ConfigHolder.config.getTelsavioShowConfig();
        }
        return configs;
    }

    /**
     * 记录广告页面展示
     */
    public void recordShow(String adId) {
        // Both writes are keyed by adId exactly as given.
        saveLastShowTime(adId);
        incrementShowCount(adId);
    }

    private void saveLastShowTime(String adId) {
        Prefs.put(PrefKeys.KEY_PREFIX + adId + "_last_show_time", System.currentTimeMillis());
    }

    /**
     * 判断某广告是否能展示
     */
    public boolean canShowAd(int adPlatform, String adId, double showIntervalMin,
                             int showMaxCount, int clickMaxCount) {
        // Checks run in the order interval, show count, click count, and the first failure returns
        // false. A max of 0 blocks the ad, since the counts start at 0 and only increase here.
        String adKey = buildAdKey(adPlatform, adId);
        if (!isIntervalElapsed(adKey, showIntervalMin)) {
            return false;
        }
        int currentShowCount = getShowCount(adKey);
        if (currentShowCount >= showMaxCount) {
            return false;
        }

        int currentClickCount = getClickCount(adKey);
        if (currentClickCount >= clickMaxCount) {
            return false;
        }

        return true;
    }

    public boolean isIntervalElapsed(String adKey, double showIntervalMin) {
        long lastTime = Prefs.getLong(PrefKeys.KEY_PREFIX + adKey + "_last_show_time", 0L);
        long now = System.currentTimeMillis();
        // Minutes are converted to milliseconds before the compare: 1.5 gives 90000, so the ad is
        // allowed once more than 90 s have passed. With no stored time, the default of 0 makes the
        // gap the whole current epoch time, which passes any realistic interval.
        return (now - lastTime) > (long) (showIntervalMin * 60000.0);
    }

    private void incrementShowCount(String adKey) {
        String key = PrefKeys.KEY_PREFIX + adKey + "_show_count";
        int currentShowCount = getShowCount(adKey);
        Prefs.put(key, ++currentShowCount);
    }

    public int getShowCount(String adKey) {
        String countKey = PrefKeys.KEY_PREFIX + adKey + "_show_count";
        return Prefs.getInt(countKey, 0);
    }

    /**
     * 记录广告页面点击
     */
    public void recordClick(String adId) {
        String key = PrefKeys.KEY_PREFIX + adId + "_click_count";
        int currentClickCount = getClickCount(adId);
        Prefs.put(key, ++currentClickCount);
    }

    private int getClickCount(String adId) {
        String clickCountKey = PrefKeys.KEY_PREFIX + adId + "_click_count";
        return Prefs.get(clickCountKey, Integer.valueOf(0)).intValue();
    }

    public String buildAdKey(int adPlatform, String adId) {
        // Platform 3 and id "abc" give "3_abc".
        return adPlatform + "_" + adId;
    }

    public void persistRewardConfig(@NonNull Context context) {
        // Copies whether the reward video manager holds a cached ad into AdStateHolder's
        // main-ready flag.
        AdStateHolder.getInstance(context).setMainReady(RewardVideoAdManager.getInstance().hasCachedAd(context));
    }

    public IAdShowListener getShowListener() {
        return showListener;
    }

    public void setShowListener(IAdShowListener listener) {
        showListener = listener;
    }

}
