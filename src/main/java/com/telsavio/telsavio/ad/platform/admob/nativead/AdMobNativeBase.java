/*
 * Requests unified native ads through the Google Mobile Ads AdLoader and turns each loaded ad into
 * a NativeAdDisplay for AdCacheListener. doLoad passes the unit id and an AdChoices placement to
 * the inner loader. That loader registers itself as the native-ad receiver and adds a separate
 * AdListener for failures. It keeps the context and listener in fields and is reused for every
 * call on this platform instance, so each callback reports to whatever those fields hold when it
 * fires. Subclasses supply ids and may override doLoad or notifyLoaded.
 */
package com.telsavio.telsavio.ad.platform.admob.nativead;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.telsavio.telsavio.ad.constant.AdIds;
import com.telsavio.telsavio.ad.info.NativeAdDisplay;
import com.telsavio.telsavio.ad.platform.AdPlatform;
import com.telsavio.telsavio.listener.AdCacheListener;

public abstract class AdMobNativeBase extends AdPlatform {

    /**
     * Protected so that subclasses can call loadNative with their own AdChoices placement.
     */
    protected AdMobNativeLoader loader = new AdMobNativeLoader();

    @Override
    public void doLoad(Context context, final AdCacheListener listener) {
        loader.loadNative(context, getAdUnitId(), listener,0);
    }

    /**
     * Hook that subclasses may override. A null ad produces no callback, and the getters are read
     * when the ad arrives.
     */
    protected void notifyLoaded(Context context, UnifiedNativeAd unifiedNativeAd, AdCacheListener listener) {
        if (unifiedNativeAd == null) {
            return;
        }
        NativeAdDisplay holder = new NativeAdDisplay();
        holder.setAd(unifiedNativeAd, getAdUnitId(), getPlacementId(), getSortOrder());
        holder.setType(getShowType());
        holder.setCacheMinutes(getShowDelayMin());
        holder.setPlatformId(getPlatformId());
        if (listener != null) {
            listener.onAdLoaded(context, holder, getPlacementId(), getSortOrder());
        }
    }


    protected class AdMobNativeLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

        /**
         * Set on each loadNative call and read later by onUnifiedNativeAdLoaded. The context is
         * stored before the unit id check, but the listener only after it.
         */
        private Context context;
        private AdCacheListener listener;

        private AdMobNativeLoader() {
        }

        /**
         * Any throwable from building or sending the request is printed and swallowed, and the
         * listener gets no callback for that attempt.
         */
        protected void loadNative(@NonNull Context context, String adUnitId, @NonNull AdCacheListener listener,int adChoicesPlacement) {
            try {
                this.context = context;
                if (TextUtils.isEmpty(adUnitId)) {
                    return;
                }
                this.listener = listener;
                AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adUnitId);
                // Registers this loader as the receiver for unified native ads. Success arrives
                // through onUnifiedNativeAdLoaded below, not through the AdListener.
                adLoaderBuilder.forUnifiedNativeAd(this);
                // 这两种平台的视频不静音播放
                boolean startMuted = getPlatformId() != AdIds.TYPE_MAIN_PLATFORM_C
                        && getPlatformId() != AdIds.TYPE_VIDEO_PLATFORM_C;
                // startMuted comes from getPlatformId at request time, so setPlatformId must be
                // called before loadAd for the unmuted case to apply.
                VideoOptions videoOption = new VideoOptions.Builder()
                        .setStartMuted(startMuted).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setVideoOptions(videoOption)
                        .setAdChoicesPlacement(adChoicesPlacement)
                        .setRequestMultipleImages(true)
                        .build();
                adLoaderBuilder.withNativeAdOptions(adOptions);
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (listener != null) {
                            listener.onCacheFailed();
                        }
                    }
                };
                AdLoader adLoader = adLoaderBuilder.withAdListener(adListener).build();
                AdRequest request = new AdRequest.Builder().build();
                adLoader.loadAd(request);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
            notifyLoaded(context, nativeAd, listener);
        }
    }

}
