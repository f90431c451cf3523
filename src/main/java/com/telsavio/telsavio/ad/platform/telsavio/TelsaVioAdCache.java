/*
 * Builds and holds the list of push ads that may be shown for one platform type. load asks the
 * show policy for matching beans, then drops any whose package is already installed, whose start
 * and end days DateUtils rejects, or that the policy's show, click or delay limits block. It then
 * reports success or failure to its single listener. getAvailableBean re-checks the policy each
 * time it is called and returns the first bean still allowed, so the result can change as shows
 * and clicks are recorded. Each load overwrites adType and pushBeans.
 */
package com.telsavio.telsavio.ad.platform.telsavio;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.ad.manager.AdShowPolicy;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioPushBean;
import cloud.zentetro.common.layout.DateUtils;
import cloud.zentetro.common.layout.ImageLoader;
import cloud.zentetro.common.layout.PackageUtils;
import com.telsavio.telsavio.listener.TelsaVioLoadListener;

import java.util.Iterator;
import java.util.List;

/**
 * 广告数据缓存
 */

public class TelsaVioAdCache {
    /**
     * Platform type from the last load; getAvailableBean reuses it for its policy checks.
     */
    private int adType;
    private List<TelsaVioPushBean> pushBeans;
    private TelsaVioLoadListener loadListener;

    public void setLoadListener(TelsaVioLoadListener loadListener) {
        this.loadListener = loadListener;
    }


    //事先准备好可以展示的广告数据
    public void load(@NonNull Context context, int platformType) {
        // Any exception ends in onLoadFailed rather than being thrown. This includes one raised by
        // filtering, by image preloading, or by the listener's own onLoad.
        try {
            adType = platformType;
            filterBeans(context, platformType);
            if (pushBeans == null || pushBeans.size() == 0) {
                notifyLoadFailed();
                return;
            }
            notifyLoaded(context);
        } catch (Exception e) {
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
        }
    }

    //从策略列表中将不符合条件的数据过滤掉
    private void filterBeans(@NonNull Context context, int platformType) {
        // Entries are removed from this list in place through its iterator; if the list could not
        // be changed, remove would throw and load would report a failure.
        pushBeans = AdShowPolicy.getInstance(context).getMatchedPushBeans(platformType);
        if (pushBeans == null || pushBeans.size() == 0) {
            return;
        } else {
            //移除已有广告包名
            Iterator<TelsaVioPushBean> it = pushBeans.iterator();
            while(it.hasNext()){
                TelsaVioPushBean bean = it.next();
                String packageName = bean.getPackageName();
                boolean installed = PackageUtils.isPackageInstalled(context,packageName);
                // Ads for apps already installed on the device are dropped first, before the date
                // and policy checks run.
                if(installed){
                    it.remove();
                }else{
                    //符合展示时段
                    String startTime = bean.getStartDay();
                    String endTime = bean.getEndDay();
                    boolean canShowInDayRange = DateUtils.isDateInRange(startTime, endTime);
                    if(!canShowInDayRange){
                        it.remove();
                    }else{
                        // The same policy check runs again in getAvailableBean, because a limit
                        // may be reached after loading.
                        boolean canShow = AdShowPolicy.getInstance(context).canShowAd(platformType, bean.getAdId(),
                                bean.getShowDelayMinute(), bean.getShowCountMax(), bean.getClickCountMax());
                        if (!canShow) {
                            it.remove();
                        }
                    }
                }
            }

        }
    }

    private void notifyLoaded(@NonNull Context context) {
        // Only the first bean that can be shown now has its images cached ahead of time; the other
        // beans are not preloaded here.
        TelsaVioPushBean bean = getAvailableBean(context);
        preloadBeanImages(context, bean);
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    private void notifyLoadFailed() {
        if (loadListener != null) {
            loadListener.onLoadFailed();
        }
    }

    //遍历所有的数据，获取当前可以展示的数据
    public TelsaVioPushBean getAvailableBean(@NonNull Context context) {

        if (pushBeans == null || pushBeans.size() == 0)
            return null;

        TelsaVioPushBean bean = null;
        // List order decides the winner. For example, if bean 0 has reached its show cap and bean
        // 1 has not, bean 1 is returned. If none passes, the result is null.
        for(int i=0;i<pushBeans.size();i++){
            TelsaVioPushBean candidate = pushBeans.get(i);
            boolean canShow = AdShowPolicy.getInstance(context).canShowAd(adType, candidate.getAdId(),
                    candidate.getShowDelayMinute(), candidate.getShowCountMax(), candidate.getClickCountMax());
                if (canShow) {
                    bean = candidate;
                    break;
                }
        }
        return bean;
    }

    //提前下载图片
    private void preloadBeanImages(@NonNull Context context, TelsaVioPushBean pushBean) {
        if (pushBean == null)
            return;
        // The main image, the small image and the logo are requested in turn, each with the same
        // flag.
        ImageLoader.cacheImageFile(context, pushBean.getPushImageUrl(), true);
        ImageLoader.cacheImageFile(context, pushBean.getPushSmallImageUrl(), true);
        ImageLoader.cacheImageFile(context, pushBean.getPushLogoUrl(), true);
    }

}
