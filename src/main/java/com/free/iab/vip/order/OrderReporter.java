/*
 * Reports a web payment order. It logs an analytics event, then requests the order endpoint with
 * the auth token, email and channel as query parameters. It then records a pending purchase
 * stamped with the current time as the user's VIP status.
 */
package com.free.iab.vip.order;

import android.content.Context;

import androidx.annotation.NonNull;

import cloud.zentetro.base.util.UrlRequester;
import cloud.zentetro.common.layout.ChannelUtils;

import com.free.iab.vip.auth.AuthTokenHelper;
import com.free.iab.vip.manager.VipManager2;
import com.free.iab.vip.store.EventTracker;

import okhttp3.HttpUrl;

public class OrderReporter {

    public static final String AGENT_INFO_URL = "https://www.vip-portal.example/agent/inf";

    private static final String ORDER_INFO_URL = "https://www.vip-portal.example/payment/order/inf";

    private static final String KEY_CUSTOM = "custom";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_CNL = "cnl";

    /**
     * Runs in this order: event, request, then status update. The pending status is stored
     * straight after UrlRequester is called, without checking any result of the request.
     */
    public static void reportOrder(@NonNull Context context, String email) {
        EventTracker.logWebOther();
        HttpUrl orderUrl = HttpUrl.get(ORDER_INFO_URL);
        // addQueryParameter percent-encodes each value, so characters such as spaces or "+" in the
        // email do not break the URL.
        HttpUrl.Builder builder = orderUrl.newBuilder();
        builder.addQueryParameter(KEY_CUSTOM, AuthTokenHelper.getAuthToken().getValue());
        builder.addQueryParameter(KEY_EMAIL, email);
        builder.addQueryParameter(KEY_CNL, ChannelUtils.getInstance().getChannel());
        String url = builder.build().toString();
        UrlRequester.request(context, url);
        // setState repeats the field's own default of STATE_PENDING, so the stored state stays
        // pending even if that default changes.
        PurchaseState purchaseState = new PurchaseState();
        purchaseState.setPurchaseTime(System.currentTimeMillis());
        purchaseState.setState(PurchaseState.STATE_PENDING);
        VipManager2.getInstance().setVipStatus(purchaseState, true);
    }
}
