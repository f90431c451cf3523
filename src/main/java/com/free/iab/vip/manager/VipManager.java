package com.free.iab.vip.manager;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cloud.zentetro.base.util.ThreadUtils;

import com.free.iab.vip.iab.IabResult;
import com.free.iab.vip.iab.Inventory;
import com.free.iab.vip.iab.Purchase;
import com.free.iab.vip.order.PurchaseState;

import java.util.List;

/**
 * Purchase and VIP-status operations that the billing implementation provides.
 */
public interface VipManager {
    interface ReceiptListener {
        void onResult(IabResult r, Inventory inv);
    }

    /**
     * Callback for when a Vip changes status.
     */
    interface VipChangeListener {
        void onVipChanged(boolean isVip, Purchase purchase, PurchaseState state);
    }

    /**
     * Callback that notifies when a Vip purchase is finished.
     */
    interface PurchaseFinishedListener {
        /**
         * Called to notify that an in-app purchase finished.
         *
         * @param result The result of the purchase.
         * @param info   The purchase information, may be null
         */
        void onIabPurchaseFinished(@NonNull IabResult result, @Nullable Purchase info);
    }

    /**
     * Delivers the purchase result to the listener on the main thread.
     */
    static void notifyPurchaseFinished(@Nullable PurchaseFinishedListener listener, IabResult result, Purchase info) {
        // Hops to the main thread so that listeners can touch UI; a null listener is skipped when
        // dispatched.
        ThreadUtils.runOnMainThread(() -> dispatchPurchaseFinished(listener, result, info));
    }

    static void dispatchPurchaseFinished(@Nullable PurchaseFinishedListener listener, IabResult result, Purchase info) {
        if (listener != null) {
            listener.onIabPurchaseFinished(result, info);
        }
    }

    void purchase(Activity context, String sku, int requestCode, PurchaseFinishedListener finishListener, Runnable failedCallback);

    void restore();

    void checkReceipt(List<String> moreSkus, ReceiptListener listener);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isVipSupported();

    void setVip(boolean isVip);

    void addVipChangeListener(VipChangeListener listener);

    void removeVipChangeListener(VipChangeListener listener);
}
