package com.free.iab.vip.manager;

import android.app.Application;

import androidx.annotation.af;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;
import androidx.lifecycle.x;

import cloud.zentetro.common.layout.Logger;

import com.free.iab.vip.iab.IabResult;
import com.free.iab.vip.iab.Inventory;
import com.free.iab.vip.iab.Purchase;
import com.free.iab.vip.order.PurchaseState;

public class VipViewModel2 extends AndroidViewModel {
    private VipManager2.VipChangeListener listener;
    private static VipViewModel2 instance;
    private p<Boolean> vipEnabled = new p<>();
    //查询结果
    private p<IabResult> queryResult;
    private p<Inventory> inventory;
    VipManager.ReceiptListener inventoryListener;
    private p<Purchase> purchaseLive = new p<>();
    private p<PurchaseState> statusLive = new p<>();

    public VipViewModel2(@af Application application) {
        super(application);
        listener = (enabled, status, statusInfo) -> {
            updateVipState(enabled, status, statusInfo);
        };
        inventoryListener = new VipManager.ReceiptListener() {
            @Override
            public void onReceiptResult(IabResult result, Inventory i) {
                Logger.debug("Query inventory finished.");
                if (result.isFailure()) {
                    Logger.error("Failed to query inventory: " + result);
                    return;
                } else {
                    Logger.debug("Query inventory was successful.");
                    if (queryResult != null) {
                        queryResult.b(result);
                    }
                    if (inventory != null) {
                        inventory.b(i);
                    }
                }
                Logger.debug("Initial inventory query finished; enabling main UI.");
            }
        };
        VipManager2.getInstance().addVipChangeListener(listener);

    }

    public static synchronized VipViewModel2 getInstance(@af Application application) {
        if (instance == null) {
            synchronized (VipViewModel2.class) {
                if (instance == null) {
                    instance = x.a.a(application).a(VipViewModel2.class);
                }
            }
        }
        return instance;
    }

    public LiveData<IabResult> getQueryResult() {
        if (queryResult == null) {
            queryResult = new p<>();
        }
        return queryResult;
    }

    public LiveData<Inventory> getInventory() {
        if (inventory == null) {
            inventory = new p<>();
        }
        return inventory;
    }

    private void updateVipState(boolean isVip, Purchase status, PurchaseState statusInfo) {
        vipEnabled.b(isVip);
        purchaseLive.b(status);
        statusLive.b(statusInfo);
    }

    @Override
    protected void onCleared() {
        VipManager2.getInstance().removeVipChangeListener(listener);
        super.onCleared();
    }

    public LiveData<Boolean> getVipEnabled() {
        return vipEnabled;
    }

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
