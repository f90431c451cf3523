// Stands in for Google Play's billing service: a binder that answers unpaid (nothing owned, a buy request is not paid).
package com.android.vending.billing;

import android.content.ComponentName;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Register it for the billing bind, e.g. under Robolectric
 * {@code shadowOf(app).setComponentNameAndServiceForBindService(StandInBillingService.COMPONENT, binder)}.
 * No one pays here: {@link #getBuyIntent} answers that the user cancelled (did not pay), and
 * {@link #getPurchases} lists only what a test added itself with {@link #addPurchase}.
 */
public class StandInBillingService extends IInAppBillingService.Stub {

    public static final ComponentName COMPONENT =
            new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;

    private final List<String[]> owned = new CopyOnWriteArrayList<>();

    /** A purchase that getPurchases then lists as owned; only a test calls this. */
    public void addPurchase(String sku, String purchaseData, String signature) {
        owned.add(new String[]{sku, purchaseData, signature});
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned) {
            skus.add(purchase[0]);
            data.add(purchase[1]);
            signatures.add(purchase[2]);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }
}
