/*
 * Fetches the server configuration over HTTP, saves the two response strings in preferences and
 * rebuilds a ServerResponse from them on demand. fetch returns early when the last fetch that had
 * groups is recent. Otherwise it takes a shuffled host list from the cached or fallback config and
 * requests the initial address. onFetchResult then either saves the strings, applies settings in
 * the background and posts an update event, or retries with the next host. The singleton shares
 * lastFetchTime and the preference store across callers.
 */
package cloud.zentetro.common.core.hi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import cloud.zentetro.base.util.AppExecutors;
import cloud.zentetro.base.util.DeviceInfo;
import cloud.zentetro.base.util.LogUtils;
import cloud.zentetro.common.constants.ApiKeyProvider;
import cloud.zentetro.common.constants.AppConstants;
import cloud.zentetro.common.core.hi.model.ServerConfig;
import cloud.zentetro.common.core.hi.model.ServerResponse;
import cloud.zentetro.common.events.model.Events;
import cloud.zentetro.common.http.HttpClient;
import cloud.zentetro.common.http.ResultListener;
import cloud.zentetro.common.http.ResultNotifier;
import cloud.zentetro.common.http.UrlBuilder;
import cloud.zentetro.common.init.ApiInitConstants;
import cloud.zentetro.common.init.DelegateBridge;
import cloud.zentetro.common.prefs.AppSettings;
import cloud.zentetro.common.prefs.PreferenceStore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HiManager {

    private static final String TAG = "HiManager";

    private static HiManager instance;

    private Context context;
    private PreferenceStore store;

    /**
     * Set only when a successful response contains groups. A value of 0 makes the elapsed time in
     * fetch huge, so the first call goes to the network.
     */
    private long lastFetchTime = 0;

    private HiManager(Context context) {
        this.context = context;
        this.store = PreferenceStore.getInstance(context);
    }

    /**
     * Returns null for a null context, even when an instance already exists. Otherwise the first
     * caller's application context is kept, so a passed Activity is not retained.
     */
    @Nullable
    public static synchronized HiManager getInstance(Context context) {
        if (null == context) {
            return null;
        }
        if (null == instance) {
            instance = new HiManager(context.getApplicationContext());
        }
        return instance;
    }

    public void fetch(ResultListener listener) {
        // A fetch that returned server groups less than 20 seconds ago counts as still fresh
        if (System.currentTimeMillis() - this.lastFetchTime < AppConstants.timeoutMillis) {
            ResultNotifier.notifySuccess(listener);
            return;
        }
        // May be null when neither source yields hosts. The request still goes to apiInitPair, but
        // a failure then has nothing to retry.
        List<String> serverList = this.getShuffledServers();
        requestServers(AppConstants.apiInitPair, serverList, listener);
    }

    /**
     * Rebuilds the last saved response by passing the two stored strings to
     * DelegateBridge.fetchString and parsing the result with Gson. Limited ad tracking, any empty
     * step or a parse exception yields null.
     */
    @Nullable
    public ServerResponse readCachedConfig() {
        if (DeviceInfo.isAdTrackingLimited(context)) {
            return null;
        }
        String decodeStr = this.loadDecodedCache();
        if (TextUtils.isEmpty(decodeStr)) {
            return null;
        }
        String viStr = this.loadViCache();
        if (TextUtils.isEmpty(viStr)) {
            return null;
        }
        String result = DelegateBridge.fetchString(context, decodeStr, viStr);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            return gson.fromJson(result, ServerResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same path as readCachedConfig, but its input comes from
     * DelegateBridge.fetchString over the API key and secret instead of the saved strings.
     */
    @Nullable
    public ServerResponse readFallbackConfig() {
        if (DeviceInfo.isAdTrackingLimited(context)) {
            return null;
        }
        String result = DelegateBridge.fetchString(context, ApiKeyProvider.getApiKey(), ApiKeyProvider.getApiSecret());
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        try {
            return gson.fromJson(result, ServerResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Prefers the saved response's servers and falls back only when that response is missing, has
     * a nonzero error or has an empty list. Each call parses a fresh response, so the list
     * shuffled in place belongs to the caller, who may consume it.
     */
    @Nullable
    public List<String> getShuffledServers() {
        List<String> servers = null;
        ServerResponse cachedInfo = this.readCachedConfig();
        if (null != cachedInfo && cachedInfo.getError() == 0 && null != cachedInfo.getConfig() &&
                null != cachedInfo.getConfig().getServers() && cachedInfo.getConfig().getServers().size() > 0) {
            servers = cachedInfo.getConfig().getServers();
        } else {
            ServerResponse fallbackCachedInfo = this.readFallbackConfig();
            if (null != fallbackCachedInfo && fallbackCachedInfo.getError() == 0 && null != fallbackCachedInfo.getConfig() &&
                    null != fallbackCachedInfo.getConfig().getServers() && fallbackCachedInfo.getConfig().getServers().size() > 0) {
                servers = fallbackCachedInfo.getConfig().getServers();
            }
        }
        if (null != servers) {
            Collections.shuffle(servers);
        }
        return servers;
    }

    private void requestServers(Pair<String, Integer> ipPortPair, final List<String> serverList, final ResultListener listener) {
        if (null == ipPortPair || TextUtils.isEmpty(ipPortPair.first)) {
            LogUtils.info(TAG, "fetch fail");
            ResultNotifier.notifyFailure(listener);
            return;
        }
        HttpClient httpClient = HttpClient.getInstance(context);
        if (null == httpClient) {
            LogUtils.info(TAG, "fetch fail");
            ResultNotifier.notifyFailure(listener);
            return;
        }
        Map<String, String> map = new HashMap<>();
        Map<String, String> keyValue = ApiInitConstants.getApiParams();
        if (null != keyValue) {
            map.putAll(keyValue);
        }
        String url = UrlBuilder.buildUrl(ipPortPair, getRequestPath());
        // The lambda runs when HttpClient reports back. serverList is the same list object each
        // time, so removals in onFetchResult carry across retries.
        httpClient.fetchForm(url, (success, invalidCipherError, data, decodeResponse, viResponse) -> {
            onFetchResult(serverList, listener, success, invalidCipherError, data, decodeResponse, viResponse);
        }, ServerResponse.class, map);
    }

    private void onFetchResult(final List<String> serverList, final ResultListener listener,
                               boolean success, int invalidCipherError, ServerResponse data, String decodeResponse, String viResponse) {
        // Success needs a non-empty decoded string, because that string is what gets saved and
        // later re-parsed. A success without it takes the retry path.
        if (success && !TextUtils.isEmpty(decodeResponse)) {
            if (null != data && null != data.getGroups()) {
                this.lastFetchTime = System.currentTimeMillis();
            }
            // Both strings must be saved before applyConfigAsync, since the background task reads
            // them back through readCachedConfig.
            this.saveDecodedCache(decodeResponse);
            this.saveViCache(viResponse);
            applyConfigAsync();
            EventBus.getDefault().post(new Events.HiConfigUpdatedEvent());
            LogUtils.info(TAG, "fetch success");
            ResultNotifier.notifySuccess(listener);
        } else {
            // On failure, retry with the next server from the list until it is used up
            if (null != serverList && serverList.size() > 0) {
                LogUtils.info(TAG, "fetch retry");
                // Each retry reports a cancel to the listener before the next attempt. Example:
                // with hosts [A, B] and every call failing, the initial address fails and cancel
                // is reported, then A fails and cancel is reported, then B fails and
                // notifyFailureCode reports B's invalidCipherError.
                ResultNotifier.notifyCancel(listener);
                String serverInfo = serverList.get(0);
                serverList.remove(0);
                Pair<String, Integer> pair = toServerPair(serverInfo);
                this.requestServers(pair, serverList, listener);
            } else {
                LogUtils.info(TAG, "fetch fail");
                ResultNotifier.notifyFailureCode(listener, invalidCipherError);
            }
        }
    }

    private void applyConfigAsync() {
        AppExecutors.getBackgroundExecutor().execute(this::applyRuntimeSettings);
    }

    /**
     * Copies timing values from the saved config into AppSettings, with test_read_timeout feeding
     * setConnectTimeoutAlt. Missing JSON keys leave ServerConfig's defaults of 500, 8000 and 8000.
     */
    private void applyRuntimeSettings() {
        ServerResponse response = readCachedConfig();
        if (null == response) {
            return;
        }
        ServerConfig config = response.getConfig();
        if (null == config) {
            return;
        }
        AppSettings.getInstance().setRankDelay(config.getRankDelay());
        AppSettings.getInstance().setConnectTimeout(config.getTestConnTimeout());
        AppSettings.getInstance().setConnectTimeoutAlt(config.getTestReadTimeout());
    }

    /**
     * Uses the whole host entry, unparsed, as the first element and always 0 as the integer.
     */
    private Pair<String, Integer> toServerPair(final String serverInfo) {
        return new Pair<>(serverInfo, 0);
    }

    /**
     * This loader, like the other three cache helpers, returns null or does nothing when the store
     * is null.
     */
    @Nullable
    private String loadDecodedCache() {
        if (null == this.store) {
            return null;
        }
        return this.store.getString("key_core_hi_decoded_str", null);
    }

    private void saveDecodedCache(String value) {
        if (null == this.store) {
            return;
        }
        this.store.putString("key_core_hi_decoded_str", value);
    }

    private String loadViCache() {
        if (null == this.store) {
            return null;
        }
        return this.store.getString("key_core_hi_vi_str", null);
    }

    private void saveViCache(String value) {
        if (null == this.store) {
            return;
        }
        this.store.putString("key_core_hi_vi_str", value);
    }

    /**
     * V2 uses the reload action path, while V1 and any other version use hiPath.
     */
    private String getRequestPath() {
        if (ApiInitConstants.getApiVersion() == ApiInitConstants.ApiVersion.V2) {
            return AppConstants.reloadAction;
        } else {
            return AppConstants.hiPath;
        }
    }

}
