/*
 * Keeps one process-wide cloud configuration and refreshes it from the server. getConfig resolves
 * it lazily: first the in-memory copy, then a stored decoded/iv string pair read through
 * DelegateBridge, then a built-in default whose pair is stored once it reads. fetchIfStale asks
 * the server again once two hours have passed since the last stored success. onFetchResult
 * replaces the stored pair, the update time and the in-memory copy only on success. Every outcome,
 * including a failure, is passed to notifyListeners.
 */
package com.valtavo.express.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cloud.zentetro.base.util.LogUtils;
import cloud.zentetro.common.constants.AppConstants;
import cloud.zentetro.common.http.HttpClient;
import cloud.zentetro.common.http.UrlBuilder;
import cloud.zentetro.common.init.DelegateBridge;
import cloud.zentetro.common.config.AppInitializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtavo.express.config.bean.CloudConfig;
import com.telsavio.telsavio.config.ServerInit;

import java.util.HashMap;
import java.util.List;

public class CloudInfoManager {
    private final String logTag = "CloudInfoDataManager";
    private CloudConfig cachedConfig;
    private List<ResultCallback<CloudConfig>> listeners = null;

    private final String updateTimeKey = "key_for_info_response_update_time";
    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000. It is held as a double, so
     * isCacheExpired compares times in floating point.
     */
    private final double UPDATE_INTERVAL_MS = 2 * 60 * 60 * 1000;

    /**
     * Holder idiom: INSTANCE is created the first time getInstance runs. JVM class initialization
     * makes sure that creation happens only once, even across threads.
     */
    private static class InstanceHolder {
        private static final CloudInfoManager INSTANCE = new CloudInfoManager();
    }

    public static CloudInfoManager getInstance() {
        return CloudInfoManager.InstanceHolder.INSTANCE;
    }

    private CloudInfoManager() {
    }

    /**
     * Whichever result is found is kept, so later calls skip both loads. If both loads give null,
     * null is returned and the next call tries again.
     */
    public CloudConfig getConfig(Context context) {
        if (cachedConfig == null) {
            cachedConfig = loadCachedConfig(context);
        }
        if (cachedConfig == null) {
            cachedConfig = loadDefaultConfig(context);
        }
        return cachedConfig;
    }

    /**
     * Fetch only if cache is stale (older than two hours).
     */
    public void fetchIfStale(Context context) {
        // Example: a last update at time t and a current time of t + 3 h gives 10,800,000 >
        // 7,200,000, so a fetch runs. At t + 1 h the method returns early.
        if (!isCacheExpired()) {
            return;
        }
        fetchRemote(context, AppConstants.apiInitPair);
    }

    @Nullable
    private CloudConfig loadCachedConfig(Context context) {
        // Both stored strings must be non-empty before DelegateBridge is called. If either is
        // empty, getConfig falls through to the default.
        if (context == null) return null;

        String decodedStr = getDecodedStr();
        if (TextUtils.isEmpty(decodedStr)) return null;

        String ivStr = getIvStr();
        if (TextUtils.isEmpty(ivStr)) return null;

        String response = DelegateBridge.fetchString(context, decodedStr, ivStr);
        if (TextUtils.isEmpty(response)) return null;

        // serializeNulls only changes how Gson writes JSON. It has no effect on this fromJson
        // parse.
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            CloudConfig config = gson.fromJson(response, CloudConfig.class);
            // A config with a non-zero error code counts as no cache, and so does a parse
            // exception.
            if (config != null && config.getError() == 0) {
                return config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    private CloudConfig loadDefaultConfig(Context context) {
        if (context == null) return null;

        String response = DelegateBridge.fetchString(context, DefaultCloudInfo.getDecodedStr(), DefaultCloudInfo.getIvStr());
        if (TextUtils.isEmpty(response)) return null;

        // The default pair is saved once it yields a non-empty response and before parsing. So a
        // later loadCachedConfig reads this same pair even if parsing here fails.
        saveIvStr(DefaultCloudInfo.getIvStr());
        saveDecodedStr(DefaultCloudInfo.getDecodedStr());

        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            CloudConfig config = gson.fromJson(response, CloudConfig.class);
            if (config != null && config.getError() == 0) {
                return config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void fetchRemote(Context context, Pair<String, Integer> pair) {
        // Bad arguments still notify listeners, using a fresh config whose error is set to -1.
        if (context == null || pair == null || TextUtils.isEmpty(pair.first)) {
            LogUtils.info(logTag, "fetch fail");
            CloudConfig failResponse = new CloudConfig();
            failResponse.setError(-1);
            notifyListeners(failResponse);
            return;
        }
        HttpClient client = HttpClient.getInstance(context.getApplicationContext());
        if (client == null) {
            CloudConfig failResponse = new CloudConfig();
            failResponse.setError(-1);
            notifyListeners(failResponse);
            return;
        }

        HashMap map = new HashMap<>();
        // An empty form map is sent. The result comes back through the lambda into onFetchResult.
        client.fetchForm(UrlBuilder.buildUrl(pair, ServerInit.getParams()), (success, code, response, decoded, iv) -> onFetchResult(success, code, response, decoded, iv), CloudConfig.class, map);
    }

    private void onFetchResult(boolean success, int code, CloudConfig response, String decoded, String iv) {
        // The update time, stored copy and in-memory copy change only on success with code 0 and
        // a non-empty decoded string. On failure the old copies stay in use.
        if (success && code == 0 && !TextUtils.isEmpty(decoded)) {
            AppInitializer.putLong(updateTimeKey, System.currentTimeMillis());
            saveIvStr(iv);
            saveDecodedStr(decoded);
            cachedConfig = response;
            notifyListeners(response);
        } else {
            LogUtils.verbose(logTag, "fetch fail");
            // The failure object carries the callback code as its error. So success with code 0
            // but an empty decoded string still reports error 0.
            CloudConfig failResponse = response == null ? new CloudConfig() : response;
            failResponse.setError(code);
            notifyListeners(failResponse);
        }
    }

    private String getDecodedStr() {
        return AppInitializer.getString("key_info_decoded_str");
    }

    private void saveDecodedStr(String decodedStr) {
        AppInitializer.putString("key_info_decoded_str", decodedStr);
    }

    private void saveIvStr(String ivStr) {
        AppInitializer.putString("key_info_iv_str", ivStr);
    }

    private String getIvStr() {
        return AppInitializer.getString("key_info_iv_str");
    }

    private boolean isCacheExpired() {
        double currentTime = System.currentTimeMillis();
        double lastUpdateTime = AppInitializer.getLong(updateTimeKey);
        return currentTime - lastUpdateTime > UPDATE_INTERVAL_MS;
    }

    /**
     * Listeners run in list order on the caller's thread. Nothing happens while the list is null.
     */
    private void notifyListeners(@NonNull CloudConfig result) {
        if (listeners == null) {
            return;
        }
        for (ResultCallback<CloudConfig> item : listeners) {
            item.onResult(result);
        }
    }
}
