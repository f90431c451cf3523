/*
 * Talks to the backend to confirm VIP status. verifyPurchase posts the stored purchase and auth
 * token to obtain a user token, checkReceipt asks the server to confirm a subscription and updates
 * VipManager2's VIP and ad-free state, and verifyPurchaseTs fetches subscription data at a path
 * built from the user id and stores the signed response. Each request starts at
 * AppConstants.apiInitPair. On a transport failure or empty body it moves to the next address in
 * the shuffled server list, and the listener is notified of a cancel before each retry. Static
 * volatile flags stop a second verify or receipt check from starting while one is in flight.
 */
package com.free.iab.vip.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import cloud.zentetro.base.util.LogUtils;
import cloud.zentetro.base.util.NetworkUtils;
import cloud.zentetro.base.util.RandomAlnumGenerator;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.constants.AppConstants;
import cloud.zentetro.common.core.hi.HiManager;
import cloud.zentetro.common.http.HttpClient;
import cloud.zentetro.common.http.ResultListener;
import cloud.zentetro.common.http.ResultNotifier;
import cloud.zentetro.common.http.UrlBuilder;
import cloud.zentetro.common.layout.Logger;
import cloud.zentetro.common.layout.TimeUtils;

import com.free.iab.vip.auth.AuthTokenHelper;
import com.free.iab.vip.host.HostManager;
import com.free.iab.vip.iab.Purchase;
import com.free.iab.vip.response.SubscriptionInfo;
import com.free.iab.vip.response.SubscriptionsResponse;
import com.free.iab.vip.response.TokenPwdResponse;
import com.free.iab.vip.order.PurchaseState;
import com.free.iab.vip.result.ResultCode;
import com.free.iab.vip.store.EventTracker;
import com.free.iab.vip.store.VipPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipVerifier {

    private final static String TAG = "c";

    /**
     * Set while a verify request is in flight; doVerify rejects new calls with
     * CODE_ALREADY_RUNNING until onVerifyResult clears it.
     */
    public static volatile boolean verifying;
    /**
     * Receipt-check counterpart of verifying, set by doReceiptCheck and cleared by
     * onReceiptResult.
     */
    public static volatile boolean receiptChecking;

    /**
     * Wall-clock millis of the last verify that returned status 0; only onVerifyResult updates it,
     * so failures never start the 20-second window.
     */
    private static long lastVerifyTime = 0;

    /**
     * Example: a success stored at 100000 ms and a call at 115000 ms gives 15000 < 20000, so the
     * listener gets success with no request; a call at 121000 ms goes to the network again.
     */
    public static void verifyPurchase(@NonNull Context context, ResultListener listener) {
        // A successful verification within the last 20 seconds is reused
        if ((System.currentTimeMillis() - lastVerifyTime) < 20 * 1000) {
            Logger.info("20 second");
            ResultNotifier.notifySuccess(listener);
            return;
        }

        // Passes the application context on, so the callback held by the HTTP request keeps no
        // reference to the caller's context; servers supplies the fallback addresses.
        doVerify(context.getApplicationContext(), AppConstants.apiInitPair,
                HiManager.getInstance(context).getShuffledServers(), listener);
    }

    private static void doVerify(@NonNull Context context, Pair<String, Integer> api,
                                 List<String> servers, ResultListener listener) {
        if (verifying) {
            ResultNotifier.notifyFailureCode(listener, ResultCode.CODE_ALREADY_RUNNING);
            return;
        }
        // A missing or blank host ends this attempt with a plain failure, and no further server is
        // tried.
        if (api == null || TextUtils.isEmpty(api.first)) {
            Logger.info("fail");
            verifying = false;
            ResultNotifier.notifyFailure(listener);
            return;
        }
        verifying = true;
        Map<String, String> params = buildVerifyParams();

        // The reply is parsed as TokenPwdResponse and routed, together with the remaining servers,
        // to onVerifyResult.
        HttpClient.getInstance(context).postJson(
                UrlBuilder.buildUrl(api, getVerifyPath()),
                (isSuccess, statusCode, result, responseString, responseSign) ->
                        onVerifyResult(servers, listener, context, isSuccess, statusCode,
                                result, responseString, responseSign),
                TokenPwdResponse.class, params);
    }

    private static void onVerifyResult(List<String> servers, ResultListener listener,
                                       Context context, boolean isSuccess, int statusCode, TokenPwdResponse result, String responseString, String responseSign) {
        // The flag is cleared first so that the retry's doVerify below is not rejected as already
        // running.
        verifying = false;
        if (!isSuccess || TextUtils.isEmpty(responseString)) {
            // Retry with the next server, if any is left
            if (servers != null && servers.size() > 0) {
                Logger.info("retry");
                ResultNotifier.notifyCancel(listener);
                // Each retry consumes the head of the list in place. With servers [a, b], at most
                // three requests are made: apiInitPair, then a, then b; a failure after b reports
                // its statusCode.
                String serverIp = servers.get(0);
                servers.remove(0);
                doVerify(context, HttpClient.toPair(serverIp), servers, listener);
                return;
            }
            Logger.info("fail");
            ResultNotifier.notifyFailureCode(listener, statusCode);
            return;
        }

        // Status 0 is the only success. The token password becomes the host's user id, which
        // verifyPurchaseTs uses as its path, and the timestamp opens the 20-second shortcut.
        if (statusCode == 0) {
            Logger.info("success response = " + result);

            lastVerifyTime = System.currentTimeMillis();
            HostManager.getHost().setUserId(result.getTokenPwd());
            ResultNotifier.notifySuccess(listener);
        } else {
            Logger.info("fail");
            ResultNotifier.notifyFailureCode(listener, statusCode);
        }
    }

    /**
     * No recent-success shortcut applies here; every call sends a request unless a check is
     * already running.
     */
    public static void checkReceipt(@NonNull Context context, ResultListener listener) {
        doReceiptCheck(context.getApplicationContext(), AppConstants.apiInitPair,
                HiManager.getInstance(context).getShuffledServers(), listener);
    }

    private static void doReceiptCheck(@NonNull Context context, Pair<String, Integer> api,
                                       List<String> servers, ResultListener listener) {
        if (receiptChecking) {
            ResultNotifier.notifyFailureCode(listener, ResultCode.CODE_ALREADY_RUNNING);
            return;
        }
        if (api == null || TextUtils.isEmpty(api.first)) {
            Logger.info("fail");
            receiptChecking = false;
            ResultNotifier.notifyFailure(listener);
            return;
        }
        receiptChecking = true;
        // A fresh 16-character nonce goes with each request, and onReceiptResult accepts only a
        // reply that echoes it, so a reply not tied to this request counts as a failure.
        Map<String, String> params = buildVerifyParams();
        String nonce = newNonce();
        params.put("nonce", nonce);

        LogUtils.info(TAG, "do receipt check");
        HttpClient.getInstance(context).postJson(
                UrlBuilder.buildUrl(api, getReceiptPath()),
                (isSuccess, statusCode, result, responseString, responseSign) ->
                        onReceiptResult(servers, listener, context, nonce, isSuccess, statusCode,
                                result, responseString, responseSign),
                SubscriptionInfo.class, params);
    }

    private static void onReceiptResult(List<String> servers, ResultListener listener,
                                        @NonNull Context context, String nonce, boolean isSuccess, int statusCode, SubscriptionInfo result, String responseString, String responseSign) {
        // Cleared before any branch, so the retry below can start and every final outcome leaves
        // the flag false.
        receiptChecking = false;
        if (!isSuccess || TextUtils.isEmpty(responseString)) {
            // Retry with the next server, if any is left
            if (servers != null && servers.size() > 0) {
                LogUtils.info(TAG, "do receipt check, request retry");
                ResultNotifier.notifyCancel(listener);
                String serverIp = servers.get(0);
                servers.remove(0);
                doReceiptCheck(context, HttpClient.toPair(serverIp), servers, listener);
                return;
            }
            LogUtils.info(TAG, "do receipt check, request fail");

            // With every server exhausted, ad-free is revoked before the failure is reported; the
            // stored VIP status is left untouched on this path.
            VipManager2.getInstance().setAdFree(false);

            ResultNotifier.notifyFailureCode(listener, statusCode);
            return;
        }

        // The server must echo the nonce sent with this request
        if (statusCode == 0 && nonce.equalsIgnoreCase(result.getNonce())) {
            LogUtils.info(TAG, "do receipt check, request success, result@success");
            // A subscription counts only with a non-empty kind and a positive start time; it is
            // stored as state 1 and the user is marked ad-free.
            if (!TextUtils.isEmpty(result.getSubscriptionKind())
                    && (result.getSubscriptionStartTimestamp() > 0)) {
                PurchaseState state = new PurchaseState();
                state.setSku(result.getSubscriptionKind());
                state.setPurchaseTime(result.getSubscriptionStartTimestamp());
                state.setState(1);
                VipManager2.getInstance().setVipStatus(state, false);
                VipManager2.getInstance().setAdFree(true);
                ResultNotifier.notifySuccess(listener);
                EventTracker.reportReceiptCheck(context, true, true);
            } else {
                VipManager2.getInstance().setAdFree(true);
                ResultNotifier.notifySuccess(listener);
                EventTracker.reportReceiptCheck(context, true, false);
            }
        } else {
            LogUtils.info(TAG, "do receipt check, request success, result@fail");

            // A rejected answer clears the stored status only when it is state 1, the value this
            // class writes for a server-confirmed subscription; other states are kept.
            PurchaseState state = VipManager2.getInstance().getVipStatus();
            if ((state != null) && (state.getState() == 1)) {
                VipManager2.getInstance().setVipStatus(null, false);
            }
            VipManager2.getInstance().setAdFree(false);

            // Status 0 with a nonce mismatch has no code of its own, so it is reported as
            // CODE_FAILED_RESULT (-301).
            ResultNotifier.notifyFailureCode(listener,
                    (statusCode == 0 ? ResultCode.CODE_FAILED_RESULT : statusCode));
            EventTracker.reportReceiptCheck(context, false, false);
        }
    }

    @NonNull
    private static String newNonce() {
        return RandomAlnumGenerator.randomAlnum(16);
    }

    /**
     * No in-flight flag guards this path, so overlapping calls each send their own requests; the
     * context is passed as given rather than as the application context.
     */
    public static void verifyPurchaseTs(Context context, ResultListener listener) {
        doVerifyTs(context, AppConstants.apiInitPair,
                HiManager.getInstance(context).getShuffledServers(), listener);
    }

    /**
     * Both the code and the network type are converted to strings before the host logs them under
     * the event name Check Buy.
     */
    private static void reportCheckBuy(int code) {
        int networkType = NetworkUtils.getNetworkType(CommonApplication.getAppContext());
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("Code", code + "");
        attrs.put("NetworkType", networkType + "");
        HostManager.getHost().logEvent("Check Buy", attrs);
    }

    private static void doVerifyTs(Context context, Pair<String, Integer> api,
                                   List<String> servers, ResultListener listener) {
        if (api == null || TextUtils.isEmpty(api.first)) {
            Logger.info("fail");
            ResultNotifier.notifyFailure(listener);
            return;
        }

        HttpClient client = HttpClient.getInstance(context);
        // A null client ends the call with a plain failure instead of a retry on another server.
        if (client == null) {
            Logger.info("fail");
            ResultNotifier.notifyFailure(listener);
            return;
        }

        // Only a timestamp is sent as a parameter; the user id travels in the URL path.
        Map<String, String> params = new HashMap<>();
        params.put("ts", TimeUtils.getTimestamp());

        // The path is whatever the host returns from getUserId; onVerifyResult sets it from the
        // token response, so verifyPurchase is expected to have succeeded first.
        client.fetchForm(UrlBuilder.buildUrl(api, getUserId()),
                (isSuccess, statusCode, result, responseString, responseSign) ->
                        onVerifyTsResult(servers, listener, context, isSuccess,
                                statusCode, result, responseString, responseSign),
                SubscriptionsResponse.class, params);
    }

    private static void onVerifyTsResult(List<String> servers, ResultListener listener,
                                         Context context, boolean isSuccess, int statusCode, SubscriptionsResponse result,
                                         String responseString, String responseSign) {
        // Unlike the other handlers, the status code is never checked once a non-empty body
        // arrives.
        if (!isSuccess || TextUtils.isEmpty(responseString)) {
            // Retry with the next server, if any is left
            if (servers != null && servers.size() > 0) {
                Logger.info("retry");
                ResultNotifier.notifyCancel(listener);
                String serverIp = servers.get(0);
                servers.remove(0);
                doVerifyTs(context, HttpClient.toPair(serverIp), servers, listener);
                return;
            }
            Logger.info("fail");
            ResultNotifier.notifyFailureCode(listener, statusCode);
            return;
        }

        Logger.info("success");
        // The response's error field is logged as the Code attribute, and then the raw body and
        // its signature are saved in VipPrefs.
        reportCheckBuy(result.getError());
        VipPrefs.getInstance().saveBuyCheck(responseString, responseSign);
        ResultNotifier.notifySuccess(listener);
    }

    private static String getUserId() {
        return HostManager.getHost().getUserId();
    }

    /**
     * Purchase data and signature are sent with method google only when both are non-empty;
     * otherwise the request carries only the auth token, which is always added.
     */
    private static Map<String, String> buildVerifyParams() {
        HashMap<String, String> params = new HashMap<>();
        Purchase purchase = VipManager2.getInstance().getPurchase();
        if (purchase != null) {
            String pdata = purchase.getPurchaseData();
            String psign = purchase.getSignature();
            if (!TextUtils.isEmpty(pdata) && !TextUtils.isEmpty(psign)) {
                params.put("method", "google");
                params.put("pdata", pdata);
                params.put("psign", psign);
            }
        }
        params.put("authtoken", AuthTokenHelper.getAuthToken().getValue());
        return params;
    }

    /**
     * Relative path that UrlBuilder joins to whichever server address is currently being tried.
     */
    private static String getVerifyPath() {
        return "vip/token";
    }

    /**
     * Relative path for receipt checks, joined the same way as the verify path.
     */
    private static String getReceiptPath() {
        return "receipt/check";
    }
}
