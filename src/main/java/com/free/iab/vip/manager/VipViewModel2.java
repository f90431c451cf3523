/*
 * Exposes the VipManager2 singleton's state to UI code as LiveData. On construction it registers a
 * VipChangeListener that copies each pushed VIP flag, purchase and stored state into its own
 * LiveData fields. onCleared unregisters that listener. Ad-free, premium and refresh-running state
 * are not copied; they come straight from VipManager2. queryResult and inventory are created
 * lazily by their getters, and inventoryListener fills them only after those getters have run.
 */
package com.free.iab.vip.manager;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import cloud.zentetro.common.layout.Logger;

import com.free.iab.vip.iab.IabResult;
import com.free.iab.vip.iab.Inventory;
import com.free.iab.vip.iab.Purchase;
import com.free.iab.vip.order.PurchaseState;

public class VipViewModel2 extends AndroidViewModel {
    private VipManager2.VipChangeListener listener;
    private static VipViewModel2 instance;
    private MutableLiveData<Boolean> vipEnabled = new MutableLiveData<>();
    //查询结果
    private MutableLiveData<IabResult> queryResult;
    private MutableLiveData<Inventory> inventory;
    /**
     * On failure it logs and returns, so the previous query result and inventory remain visible.
     */
    VipManager.ReceiptListener inventoryListener;
    private MutableLiveData<Purchase> purchaseLive = new MutableLiveData<>();
    private MutableLiveData<PurchaseState> statusLive = new MutableLiveData<>();

    public VipViewModel2(@NonNull Application application) {
        super(application);
        // VipManager2 delivers this callback through the main thread, which makes the setValue
        // calls in updateVipState valid.
        listener = (enabled, purchase, state) -> {
            updateVipState(enabled, purchase, state);
        };
        inventoryListener = new VipManager.ReceiptListener() {
            @Override
            public void onResult(IabResult result, Inventory inv) {
                Logger.debug("Query inventory finished.");
                if (result.isFailure()) {
                    Logger.error("Failed to query inventory: " + result);
                    return;
                } else {
                    Logger.debug("Query inventory was successful.");
                    if (queryResult != null) {
                        queryResult.setValue(result);
                    }
                    if (inventory != null) {
                        inventory.setValue(inv);
                    }
                }
                Logger.debug("Initial inventory query finished; enabling main UI.");
            }
        };
        // Registration makes VipManager2 post the current state at once, so the LiveData fields
        // are filled soon after construction.
        VipManager2.getInstance().addVipChangeListener(listener);

    }

    /**
     * The instance is built directly by AndroidViewModelFactory rather than taken from an owner's
     * ViewModelStore, so a single instance is shared by every caller in the process.
     */
    public static synchronized VipViewModel2 getInstance(@NonNull Application application) {
        if (instance == null) {
            synchronized (VipViewModel2.class) {
                if (instance == null) {
                    instance = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(VipViewModel2.class);
                }
            }
        }
        return instance;
    }

    public LiveData<IabResult> getQueryResult() {
        if (queryResult == null) {
            queryResult = new MutableLiveData<>();
        }
        return queryResult;
    }

    public LiveData<Inventory> getInventory() {
        if (inventory == null) {
            inventory = new MutableLiveData<>();
        }
        return inventory;
    }

    private void updateVipState(boolean isVip, Purchase purchase, PurchaseState state) {
        vipEnabled.setValue(isVip);
        purchaseLive.setValue(purchase);
        statusLive.setValue(state);
    }

    @Override
    protected void onCleared() {
        // Unregistering stops VipManager2's listener list from keeping this view model alive after
        // it is cleared.
        VipManager2.getInstance().removeVipChangeListener(listener);
        super.onCleared();
    }

    public LiveData<Boolean> getVipEnabled() {
        return vipEnabled;
    }

    /**
     * Returns VipManager2's LiveData directly, so every observer shares one source and sees the
     * same values.
     */
    public LiveData<Boolean> getAdFree() {
        return VipManager2.getInstance().getAdFreeState();
    }

    public LiveData<Boolean> getVipState() {
        return VipManager2.getInstance().getVipState();
    }

    public void setPremium(boolean premium) {
        VipManager2.getInstance().setPremium(premium);

    }

    public LiveData<Boolean> getPremiumState() {
        return VipManager2.getInstance().getPremiumState();

    }

    public LiveData<Purchase> getPurchaseLive() {
        return purchaseLive;
    }


    public LiveData<PurchaseState> getStatusLive() {
        return statusLive;
    }
}
