/*
 * Splash form of the native item. It carries skip and countdown times and counts as available only
 * when the current bean's main image has a stored file path that can be read and hashed. It
 * launches the splash activity with the bean and those times. The times flow from SplashPlatform
 * through setAd into a serialized splash bean carried by the intent.
 */
package com.telsavio.telsavio.ad.platform.telsavio.bean;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telsavio.telsavio.ad.platform.telsavio.IntentKeys;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioAdCache;
import com.telsavio.telsavio.config.PrefKeys;
import com.telsavio.telsavio.config.Prefs;
import com.telsavio.telsavio.unit.SplashAdsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * 开屏广告的包装展示类
 * 用于处理启动页的显示，页面间跳转
 */
public class TelsaVioSplashItem extends TelsaVioNativeItem {

    private int skipTime;
    private int countDownTime;

    public int getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    /**
     * Uses the same field mapping as the four-argument setAd, and also stores the two times.
     */
    public void setAd(TelsaVioAdCache cacheAd, String adUnitId, String placementId, int sortOrder, int skipTime,int countDownTime) {
        ad = cacheAd;
        adId = adUnitId;
        adSource = placementId;
        priority = sortOrder;
        loadTime = System.currentTimeMillis();
        this.skipTime = skipTime;
        this.countDownTime = countDownTime;
    }


    @Override
    public boolean isAvailable(Context context) {
        if (!super.isAvailable(context)) {
            return false;
        }
        //文件是否存在
        String imagePath = Prefs.getString(PrefKeys.IMAGE_PATH_PREFIX+ad.getAvailableBean(context).getPushImageUrl(), "");
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }
        //文件内容是否可读取
        String md5staticPic = computeMd5(new File(imagePath));
        return !TextUtils.isEmpty(md5staticPic);
    }

    private String computeMd5(File file) {
        FileChannel ch = null;
        String md5=null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ch = in.getChannel();
            // Maps the whole file read-only; a zero-length file still gives a digest, so it
            // passes.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteBuffer);
            // Signum 1 keeps the number positive, and toString(16) drops leading zeros, so the
            // string can be shorter than 32 characters.
            BigInteger bi = new BigInteger(1, messageDigest.digest());
            md5= bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return md5;
    }



    //开屏页
    public void launchSplash(Context context) {
        // findBean queries the cache again, so the bean launched may differ from the one checked
        // in isAvailable.
        TelsaVioPushBean finalBean = findBean(context);
        if (finalBean == null)
            return;
        finalBean.setPlatformType(getAdSource());

        TelsaVioSplashPushBean splashBean = new TelsaVioSplashPushBean();
        splashBean.setSkipTime(getSkipTime());
        splashBean.setCountDownTime(getCountDownTime());
        splashBean.setTelsaVioPushBean(finalBean);
        splashBean.setPlatformType(getAdSource());
        splashBean.setPlatformId(getPlatformId());

        // The splash bean, with its times and platform fields, reaches the activity as a
        // serializable extra.
        Intent intent = new Intent(context, SplashAdsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IntentKeys.SPLASH_PUSH_BEAN, splashBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);

        try {
            // If the activity cannot be found, the launch is silently dropped.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // DO NOTHING
        }
    }

}
