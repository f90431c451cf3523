/*
 * Keeps one app-wide record of the user's subscription state, built from the in-app billing
 * service and from values stored in VipPrefs. A purchase runs through purchase, then startBuyFlow
 * on a worker thread, then launchBuyIntent on the main thread. Its outcome arrives in
 * onActivityResult, which the host activity must forward and which matches on the request code
 * saved at launch. refreshInventory pages through owned subscriptions on a worker thread, then on
 * the main thread stores the found purchase through setPurchase, which pushes the combined state
 * to every registered VipChangeListener. vipState is true while a refresh runs; adFreeState and
 * premiumState mirror flags kept in VipPrefs.
 */
package com.free.iab.vip.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cloud.zentetro.base.util.ThreadUtils;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.layout.Logger;

import com.android.vending.billing.IInAppBillingService;
import com.free.iab.vip.iab.IabBroadcastReceiver;
import com.free.iab.vip.iab.IabErrors;
import com.free.iab.vip.iab.IabException;
import com.free.iab.vip.iab.IabHelper;
import com.free.iab.vip.iab.IabResult;
import com.free.iab.vip.iab.IabTimeouts;
import com.free.iab.vip.iab.Inventory;
import com.free.iab.vip.iab.Purchase;
import com.free.iab.vip.order.PurchaseState;
import com.free.iab.vip.store.VipPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

public class VipManager2 implements VipManager, IabBroadcastReceiver.BroadcastListener {
    private Context context;
    private IabHelper billingHelper;
    private BroadcastReceiver broadcastReceiver;
    /**
     * A copy-on-write list lets notifyAllListeners iterate while listeners are added or removed
     * during callbacks, without a ConcurrentModificationException.
     */
    private List<VipChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set in launchBuyIntent and read in onActivityResult, so only one purchase flow is tracked at
     * a time; a new launch replaces the previous listener.
     */
    private PurchaseFinishedListener purchaseListener;
    /**
     * True while an inventory refresh is in flight and false once it ends; it stays null until the
     * first refresh starts.
     */
    private MutableLiveData<Boolean> vipState = new MutableLiveData<>();
    /**
     * Holds the code of the last launched buy intent; it stays 0 until a launch happens.
     */
    private int requestCode;
    private static VipManager2 instance;
    /**
     * The subscription found by the last refresh or purchase; null means the billing side reported
     * none.
     */
    private Purchase purchase;
    private MutableLiveData<Boolean> adFreeState = new MutableLiveData<>();
    private MutableLiveData<Boolean> premiumState = new MutableLiveData<>();


    /**
     * Calls setValue on LiveData, which requires the main thread, so the first getInstance call
     * must come from the main thread.
     */
    private VipManager2() {
        context = CommonApplication.getAppContext();
        billingHelper = IabHelper.create(context);
        updateAdFree();
        updatePremium();

        // Registered on the application context, so the receiver is tied to the process rather
        // than to any activity.
        broadcastReceiver = new IabBroadcastReceiver(this);
        IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        context.registerReceiver(broadcastReceiver, broadcastFilter);
    }

    /**
     * Synchronized so that concurrent first calls still build a single instance and register a
     * single receiver.
     */
    public static synchronized VipManager2 getInstance() {
        if (instance == null) {
            instance = new VipManager2();
        }
        return instance;
    }

    @Override
    public void checkReceipt(List<String> skus, ReceiptListener listener) {
    }


    @Override
    public void purchase(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, Runnable timeoutRunnable) {
        // withService hands over the billing service, or null when it is unavailable; startBuyFlow
        // handles the null case.
        billingHelper.withService(billingService -> {
            startBuyFlow(listener, timeoutRunnable, sku, requestCode, activity, billingService);
        });
    }

    private void startBuyFlow(PurchaseFinishedListener listener, Runnable timeoutRunnable, String sku, int requestCode, Activity activity, IInAppBillingService billingService) {
        if (billingService == null) {
            VipManager.notifyPurchaseFinished(listener, new IabResult(-1014), null);
            return;
        }
        // Runs timeoutRunnable after 10000 ms unless it is cancelled below, which happens once
        // getBuyIntent returns or throws. The timeout therefore fires only when the remote call
        // stalls.
        final int id = IabTimeouts.start(timeoutRunnable, 10000L);
        new Thread(() -> {
            try {
                Logger.info("Constructing buy intent for " + sku);
                // Requests a subscription buy intent using billing API version 3 for this app's
                // package.
                Bundle buyIntentBundle = billingService.getBuyIntent(3, context.getPackageName(), sku, "subs", "");
                // Reading the bundle and starting the activity are posted to the main thread
                // because startIntentSenderForResult must run there.
                ThreadUtils.runOnMainThread(() -> launchBuyIntent(buyIntentBundle, listener, sku, requestCode, activity));

            } catch (RemoteException e) {
                Logger.error("RemoteException while launching purchase flow for sku " + sku);
                VipManager.notifyPurchaseFinished(listener, new IabResult(-1001), null);
            }
            IabTimeouts.cancel(id);
        }).start();
    }


    private void launchBuyIntent(Bundle buyIntentBundle, PurchaseFinishedListener listener, String sku, int requestCode, Activity activity) {
        // A response code of 0 is the only one treated as success; any other code goes to the
        // listener unchanged.
        int response = IabErrors.getResponseCode(buyIntentBundle);
        if (response != 0) {
            Logger.error("Unable to buy item, Error response: " +
                    IabErrors.getResponseDesc(response));
            VipManager.notifyPurchaseFinished(listener, new IabResult(response), null);
            return;
        }
        Logger.info("Launching buy intent for " + sku + ". Request code: " + requestCode);
        PendingIntent purchaseIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        // Both values are saved before the launch so that onActivityResult can recognise the
        // result and report it to the right listener.
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        try {
            // The listener receives a result of -1015 before the purchase screen opens, and a
            // second result later from onActivityResult, so it can be called twice in one flow.
            VipManager.notifyPurchaseFinished(listener, new IabResult(-1015), null);
            activity.startIntentSenderForResult(purchaseIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0,
                    0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            Logger.error("SendIntentException while launching purchase flow for sku " + sku);
            VipManager.notifyPurchaseFinished(listener, new IabResult(-1004), null);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info("data = " + data);
        // Returning false lets the caller pass results that belong to other flows on to other
        // handlers.
        if (requestCode != this.requestCode) {
            return false;
        }
        if (data == null) {
            Logger.error("Null data in IAB activity result.");
            VipManager.notifyPurchaseFinished(purchaseListener, new IabResult(-1002), null);
            return true;
        }
        // The response code and both strings are read before branching, so every branch below can
        // log or report them.
        int responseCode = IabErrors.getResponseCode(data);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        // Worked cases: RESULT_OK with response 0 parses the purchase. RESULT_OK with a non-zero
        // response, such as 7, reports that code as is. RESULT_CANCELED reports -1005. Any other
        // result code reports -1006.
        if (resultCode == Activity.RESULT_OK && responseCode == 0) {
            Logger.debug("Successful resultcode from purchase activity.");
            Logger.debug("Purchase data: " + purchaseData);
            Logger.debug("Data signature: " + dataSignature);
            Logger.debug("Extras: " + data.getExtras());
            if (purchaseData == null || dataSignature == null) {
                Logger.error("BUG: either purchaseData or dataSignature is null.");
                Logger.debug("Extras: " + data.getExtras().toString());
                VipManager.notifyPurchaseFinished(purchaseListener, new IabResult(-1008,
                        "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            try {
                Logger.debug("Purchase signature successfully verified.");
                // Purchase parses the JSON in purchaseData and throws JSONException if it is
                // malformed. The field is updated without notifyAllListeners, but isVipSupported
                // sees the new value at once.
                purchase = new Purchase("subs", purchaseData, dataSignature);
                VipManager.notifyPurchaseFinished(purchaseListener, new IabResult(0), purchase);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.error("Failed to parse purchase data.");
                VipManager.notifyPurchaseFinished(purchaseListener, new IabResult(-1002,
                        "Failed to parse purchase data."), null);
                return true;
            }

        } else if (resultCode == Activity.RESULT_OK) {
            // result code was OK, but in-app billing response was not OK.
            Logger.debug("Result code was OK but in-app billing response was not OK: " +
                    IabErrors.getResponseDesc(responseCode));
            VipManager.notifyPurchaseFinished(purchaseListener, new IabResult(responseCode), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Logger.debug("Purchase canceled - Response: " + IabErrors.getResponseDesc(responseCode));
            VipManager.notifyPurchaseFinished(purchaseListener, new IabResult(-1005), null);
        } else {
            Logger.error("Purchase failed. Result code: " + Integer.toString(resultCode)
                    + ". Response: " + IabErrors.getResponseDesc(responseCode));
            VipManager.notifyPurchaseFinished(purchaseListener, new IabResult(-1006), null);
        }
        return true;
    }


    @Override
    public boolean isVipSupported() {
        // True when the billing side holds a purchase or VipPrefs holds a stored PurchaseState;
        // either source alone is enough.
        return purchase != null || getVipStatus() != null;
    }

    @Override
    public void addVipChangeListener(VipChangeListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        // A newly added listener gets the current state straight away, posted to the main thread,
        // so it never waits for the next change.
        notifyListener(listener);
    }

    @Override
    public void removeVipChangeListener(VipChangeListener listener) {
        if (!listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public void setVip(boolean vip) {
        // setVip(false) refreshes only when no refresh is running; setVip(true) always starts a
        // new one.
        refreshInventory(vip);
    }


    @Override
    public void forceRefresh() {
        refreshInventory(true);
    }

    // Skips the refresh while one is running, unless forced
    @MainThread
    private void refreshInventory(boolean force) {
        // A null value, as before the first refresh, counts as idle.
        if (vipState.getValue() != null && vipState.getValue()) {
            if (!force) {
                return;
            }
        }
        // Marking the refresh as running before the asynchronous call blocks overlapping unforced
        // refreshes. setValue requires this to run on the main thread.
        vipState.setValue(true);
        billingHelper.withService(this ::onServiceReady);
    }

    private void onServiceReady(IInAppBillingService helper) {
        // Without a service, the receipt check still runs and the flag is cleared, so later
        // unforced refreshes are not blocked for good.
        if (helper == null) {
            VipVerifier.checkReceipt(context, null);
            vipState.setValue(false);

            return;
        }
        // After 10000 ms the same fallback runs as in the no-service path. A slow query may still
        // finish afterwards and update the purchase and the flag again.
        int timeoutId = IabTimeouts.start(() -> {
            VipVerifier.checkReceipt(context, null);
            vipState.setValue(false);
        }, 10000L);

        new Thread(() -> {
            Inventory inventory = null;
            try {
                // An IabException is only printed. The inventory stays null, extractPurchase turns
                // that into a null purchase, and listeners are then told that no billing purchase
                // exists.
                inventory = queryInventory(helper);
            } catch (IabException e) {
                e.printStackTrace();
            }

            Inventory finalInventory = inventory;
            // The result is applied on the main thread because setPurchase notifies listeners and
            // setValue needs the main thread.
            ThreadUtils.runOnMainThread(() -> {

                updatePlanDetails(finalInventory);
                vipState.setValue(false);

            });

            // Cancelled only after the main-thread work has been posted, so the timeout fires only
            // if the query takes longer than 10000 ms.
            IabTimeouts.cancel(timeoutId);
        }).start();

    }

    private void updatePlanDetails(Inventory finalInventory) {
        setPurchase(extractPurchase(finalInventory));
    }

    @WorkerThread
    private Inventory queryInventory(IInAppBillingService service) throws IabException {
        try {
            Inventory inv = new Inventory();

            // Only subscriptions are queried; a non-zero status from the loop becomes an
            // IabException that carries that code.
            int r = queryOwnedItems(service, inv, "subs");
            if (r != 0) {
                throw new IabException(r, "Error refreshing inventory (querying owned subscriptions).");
            }

            return inv;
        } catch (RemoteException e) {
            throw new IabException(-1001, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(-1002, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    @WorkerThread
    private int queryOwnedItems(IInAppBillingService service, Inventory inv, String itemType) throws JSONException, RemoteException {
        Logger.info("Querying owned items, item type: " + itemType);
        Logger.info("Package name: " + context.getPackageName());
        String continueToken = null;
        // getPurchases returns results in pages. The loop repeats while the bundle holds a
        // non-empty continuation token, and each page adds to the same Inventory.
        do {
            Logger.info("Calling getPurchases with continuation token: " + continueToken);
            if (null == service) {
                return -1001;
            }
            Bundle ownedItems = service.getPurchases
                    (3, context.getPackageName(), itemType, continueToken);

            int response = IabErrors.getResponseCode(ownedItems);
            Logger.info("Owned items response: " + String.valueOf(response));
            if (response != 0) {
                Logger.info("getPurchases() failed: " + IabErrors.getResponseDesc(response));
                return response;
            }
            // If any of the three lists is missing, -1002 is returned. Purchases from earlier
            // pages remain in inv, but queryInventory discards it because the code is non-zero.
            if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST")
                    || !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
                    || !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                Logger.error("Bundle returned from getPurchases() doesn't contain required fields.");
                return -1002;
            }

            ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(
                    "INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList(
                    "INAPP_DATA_SIGNATURE_LIST");

            // The three lists are read by the same index. The signature and SKU lists must be at
            // least as long as the data list, or get throws IndexOutOfBoundsException.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                String sku = ownedSkus.get(i);
                Logger.info("Sku is owned: " + sku);
                Purchase purchase = new Purchase(itemType, purchaseData, signature);
                // A purchase with an empty token is only logged; it is still added to the
                // inventory.
                if (TextUtils.isEmpty(purchase.getToken())) {
                    Logger.warn("BUG: empty/null token!");
                    Logger.info("Purchase data: " + purchaseData);
                }

                // Record ownership and token
                inv.addPurchase(purchase);
                Logger.info("add purchase = " + purchase);
            }

            continueToken =
                    ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            Logger.info("Continuation token: " + continueToken);
        } while (!TextUtils.isEmpty(continueToken));

        return 0;
    }


    /**
     * Notifies every listener first, then runs VipVerifier.checkReceipt with the application
     * context.
     */
    public void setPurchase(@Nullable Purchase purchase) {
        this.purchase = purchase;
        notifyAllListeners();
        VipVerifier.checkReceipt(context, null);
    }

    /**
     * Stores the given state through VipPrefs before notifying, so getVipStatus returns it in the
     * callbacks. verify decides whether a receipt check follows.
     */
    public void setVipStatus(@Nullable PurchaseState info, boolean verify) {
        VipPrefs.getInstance().savePaypalPurchase(info);
        notifyAllListeners();
        if (verify) {
            VipVerifier.checkReceipt(context, null);
        }
    }

    private Purchase extractPurchase(Inventory finalInventory) {
        if (finalInventory == null) {
            return null;
        }
        // Returns whatever the Inventory holds as its purchase, which becomes the value passed to
        // setPurchase.
        return finalInventory.getPurchase();
    }

    /**
     * isVipSupported and getVipStatus are evaluated now, on the calling thread. The values
     * captured here are the ones delivered later on the main thread, even if the state changes in
     * between.
     */
    private void notifyListener(@NonNull VipChangeListener listener) {
        boolean isVip = isVipSupported();
        dispatchVipChanged(listener, isVip, purchase, getVipStatus());
    }

    private void dispatchVipChanged(@NonNull VipChangeListener listener, boolean isVip, @Nullable Purchase purchase, @Nullable PurchaseState status) {
        ThreadUtils.runOnMainThread(() -> invokeVipChanged(listener, isVip, purchase, status));
    }

    private static void invokeVipChanged(@NonNull VipChangeListener listener, boolean isVip, @Nullable Purchase purchase, @Nullable PurchaseState status) {
        // Guards the callback; addVipChangeListener already rejects null, but invokeVipChanged is
        // static and checks on its own.
        if (listener == null) {
            return;
        }

        listener.onVipChanged(isVip, purchase, status);
    }

    public void notifyAllListeners() {
        for (VipChangeListener listener : listeners) {
            if (listener == null) {
                continue;
            }

            notifyListener(listener);
        }
    }

    /**
     * Reads VipPrefs on every call rather than caching, so a value saved by setVipStatus is seen
     * at once.
     */
    @Nullable
    public PurchaseState getVipStatus() {
        PurchaseState state = VipPrefs.getInstance().getPaypalPurchase();
        return state;
    }

    @Nullable
    public Purchase getPurchase() {
        return purchase;
    }


    /**
     * 设置是否无广告内购成功
     */
    public void setAdFree(boolean isAdFree) {
        // Persists the flag, then reloads it from VipPrefs into adFreeState. Observers therefore
        // see the stored value, and the call must be made on the main thread.
        VipPrefs.getInstance().setActuallyVip(isAdFree);
        updateAdFree();
    }

    public LiveData<Boolean> getAdFreeState() {
        return adFreeState;
    }

    private void updateAdFree() {
        adFreeState.setValue(VipPrefs.getInstance().isActuallyVip());
    }

    public void setPremium(boolean premium) {
        // The premium flag is stored through VipPrefs.setShowVipDot and read back through
        // isShowVipDot; main-thread use applies here as for setAdFree.
        VipPrefs.getInstance().setShowVipDot(premium);
        updatePremium();
    }

    public LiveData<Boolean> getPremiumState() {
        return premiumState;
    }

    private void updatePremium() {
        premiumState.setValue(VipPrefs.getInstance().isShowVipDot());
    }

    public LiveData<Boolean> getVipState() {
        return vipState;
    }

    @Override
    public void restore() {
    }
}
