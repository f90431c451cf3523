/*
 * Lists the subscription plans that can be bought in a pager, and runs the store purchase for the
 * plan the user picks. Plans come from the cached subscriptions response. When no cache exists, or
 * a reload is forced, they are fetched through VipVerifier.verifyPurchaseTs. Only plans whose
 * planId appears in the response's showSubs list are shown, in that list's order. Tapping buy
 * stores the pager's current plan in selectedPlan and starts the purchase through VipManager2. The
 * purchase listener sends failures to handlePurchaseError and hands a purchase in state 0 to
 * VipManager2.
 */
package com.free.iab.vip;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cloud.zentetro.base.util.ToastUtils;
import cloud.zentetro.common.dialog.AlertDialogBuilder;
import cloud.zentetro.common.http.ResultListener;
import cloud.zentetro.common.layout.Logger;

import com.free.iab.vip.host.HostManager;
import com.free.iab.vip.iab.IabResult;
import com.free.iab.vip.iab.Purchase;
import com.free.iab.vip.manager.VipManager;
import com.free.iab.vip.manager.VipManager2;
import com.free.iab.vip.manager.VipVerifier;
import com.free.iab.vip.manager.VipViewModel2;
import com.free.iab.vip.response.SubscriptionsResponse;
import com.free.iab.vip.progress.LoadingFragment;
import com.free.iab.vip.store.EventTracker;
import com.free.iab.vip.store.VipPrefs;
import com.free.iab.vip.ui.PlanCardPagerAdapter;
import com.free.iab.vip.ui.PlanData;

import java.util.ArrayList;
import java.util.List;

public class PlanFragment extends LoadingFragment {
    /**
     * Request code passed to VipManager2.purchase when the store purchase flow is launched.
     */
    static final int REQUEST_CODE_PURCHASE = 10001;
    private View rootView;
    private ViewPager planPager;
    private View buyButton;
    private PlanCardPagerAdapter planAdapter;
    private PlanData selectedPlan;
    private Purchase pendingPurchase;
    private VipViewModel2 planViewModel;
    /**
     * Called when a purchase finishes. A failure result goes to handlePurchaseError. A purchase
     * that fails isPurchaseValid is only logged. A valid purchase is stored in pendingPurchase
     * before handlePurchaseResult reads it.
     */
    VipManager.PurchaseFinishedListener purchaseListener = new VipManager.PurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            Logger.debug("Purchase finished: " + result + ", purchase: " + info);
            if (result.isFailure()) {
                Logger.error("Error purchasing: " + result);
                PlanFragment.this.handlePurchaseError(result);
            } else if (!PlanFragment.this.isPurchaseValid(info)) {
                Logger.error("Error purchasing. Authenticity verification failed.");
            } else {
                Logger.debug("Purchase successful.");
                // Must be assigned before handlePurchaseResult runs, because that method reads
                // this field rather than taking the purchase as an argument.
                PlanFragment.this.pendingPurchase = info;
                Logger.debug("Subscription purchased.");
                PlanFragment.this.handlePurchaseResult();
            }

        }
    };

    public PlanFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.plan_fragment, container, false);
        this.bindViews();
        return this.rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventTracker.logPlanShow();
        this.initViewModel();
        this.setPageTitle();
        this.setupPlanPager();
        // Passing false uses the cached response when one exists, so entering the screen normally
        // makes no network request.
        this.loadPlans(false);
    }

    /**
     * With force false, a cached response is applied at once and the method returns. When force is
     * true, or no cache exists, the plans are fetched and the response is applied on success.
     */
    private void loadPlans(boolean force) {
        SubscriptionsResponse qr;
        if (!force) {
            //获取预存的订阅响应
            qr = VipPrefs.getInstance().getBuyCheckResult(this.getContext());
            if (qr != null) {
                this.applyPlans(qr);//显示订阅商品
                return;
            }
        }

        this.showProgress("Loading...", false);
        //订阅请求
        VipVerifier.verifyPurchaseTs(this.getContext(), new ResultListener() {
            @Override
            public void onSuccess() {
                PlanFragment.this.hideProgress();
                // The response is read back from VipPrefs rather than passed to the listener; if
                // the cache is still null, the pager is emptied.
                PlanFragment.this.applyPlans(VipPrefs.getInstance().getBuyCheckResult(PlanFragment.this.getContext()));
            }

            @Override
            public void onFailure(int reason) {
                PlanFragment.this.hideProgress();
                // Any fetch failure shows a toast and closes the hosting activity, leaving the
                // user with no plan list.
                PlanFragment.this.showNetworkError();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Builds the pager items by walking showSubs in order and, for each non-empty SKU, adding
     * every non-null plan with that planId. Example: showSubs ["y1","m1"] with subscriptions [m1,
     * y1] gives [y1, m1]. A SKU listed twice adds its plan twice. A null response, or either list
     * being null, clears the pager.
     */
    private void applyPlans(@Nullable SubscriptionsResponse qr) {
        if (qr == null) {
            this.planAdapter.setItems(null);
        } else {
            List<String> skus = qr.showSubs;
            if (skus == null) {
                this.planAdapter.setItems(null);
            } else {
                List<PlanData> uis = qr.subscriptions;
                if (uis == null) {
                    this.planAdapter.setItems(null);
                } else {
                    List<PlanData> nUis = new ArrayList<>();

                    //遍历所有订阅的商品
                    for (int i = 0; i < skus.size(); ++i) {
                        String sku = skus.get(i);//获取商品ID

                        for (int j = 0; j < uis.size(); ++j) {
                            PlanData ui = uis.get(j);//当前的订阅
                            //添加选择的订阅商品
                            if (ui != null && !TextUtils.isEmpty(sku) && TextUtils.equals(sku, ui.planId)) {
                                nUis.add(ui);
                            }
                        }
                    }

                    //显示，选择的订阅商品
                    this.planAdapter.setItems(nUis);
                }
            }
        }
    }

    private void showNetworkError() {
        ToastUtils.showToast(this.getContext(), "Network is unstable, please try again");
        Activity activity = this.getActivity();
        // finish() is skipped when the fragment is detached or the activity is already finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }

    }

    private void handlePurchaseResult() {
        // A null pendingPurchase is turned into IabResult code -1013, so it takes the normal error
        // path.
        if (this.pendingPurchase == null) {
            this.handlePurchaseError(new IabResult(-1013));
        } else {
            //当前订阅结果
            int status = this.pendingPurchase.getPurchaseState();
            EventTracker.logBuySuccess(this.selectedPlan, status);
            // The success event is logged for every purchase state, but only state 0 is handed to
            // VipManager2.setPurchase.
            if (status == 0) {
                VipManager2.getInstance().setPurchase(this.pendingPurchase);
            }

        }
    }

    private void bindViews() {
        this.buyButton = this.rootView.findViewById(R.id.mt_buy);
        this.planPager = this.rootView.findViewById(R.id.vp_plan_card);
    }

    private void initViewModel() {
        this.planViewModel = VipViewModel2.getInstance(this.getActivity().getApplication());
    }

    private void setupPlanPager() {
        this.planAdapter = new PlanCardPagerAdapter(this.getContext());
        this.planPager.setAdapter(this.planAdapter);
        this.buyButton.setOnClickListener((v) -> {
            this.onBuyClicked(v);
        });
    }

    private void onBuyClicked(View v) {
        this.startPurchase();
    }

    private void startPurchase() {
        //拿到选中的当前订阅
        PlanData ui = this.planAdapter.getItem(this.planPager.getCurrentItem());
        // Nothing happens when the adapter has no item at the pager's current position.
        if (ui != null) {
            this.selectedPlan = ui;
            Logger.debug("Launching purchase subscription skuId = " + this.selectedPlan.planId);
            EventTracker.logBuyClick(this.selectedPlan);
            //获取当前结果
            SubscriptionsResponse qr = VipPrefs.getInstance().getBuyCheckResult(this.getContext());
            // The purchase starts only when a cached response exists and its error is 0; otherwise
            // code -1012 makes handlePurchaseError show the retry dialog.
            if (qr != null && qr.getError() == 0) {
                //开启支付流程
                this.launchPurchase(this.selectedPlan.planId);
            } else {
                //错误处理
                this.handlePurchaseError(new IabResult(-1012));
            }
        }
    }

    private void launchPurchase(String skuId) {
        VipManager2.getInstance().purchase(this.getActivity(), skuId, REQUEST_CODE_PURCHASE, this.purchaseListener, null);
    }

    /**
     * Logs the failure and then reacts by code. -1012 shows a dialog whose button reloads the
     * plans past the cache. -1005 resets the host. Any other negative code shows a plain dialog.
     * Codes 0 and 1 show nothing. Codes above 1 show a toast. Example: code 7 gives a toast, and
     * code -1003 gives a dialog.
     */
    private void handlePurchaseError(IabResult result) {
        Logger.error("iab.code = " + result.getCode() + ", iab.msg = " + result.getMessage());
        EventTracker.logBuyFail(this.selectedPlan, result.getCode());
        int code = result.getCode();
        if (code <= 0 || code == 1) {
            if (code == -1012) {
                //重试，加载支付数据失败
                (new AlertDialogBuilder()).show(R.string.common_dialog_title, result.getMessage(), this.getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reload is forced so that the cached response that led to this error
                        // is not reused.
                        PlanFragment.this.loadPlans(true);
                    }
                }, true);
            } else if (code == -1005) {
                HostManager.getHost().reset();
            } else if (code < 0 && code != -1005) {
                (new AlertDialogBuilder()).show(R.string.common_dialog_title, result.getMessage(), this.getActivity());
            }
        } else {
            ToastUtils.showToast(this.getActivity(), result.getMessage());
        }

    }

    private void setPageTitle() {
        this.getActivity().setTitle(R.string.pick_a_plan);
    }

    private boolean isPurchaseValid(Purchase purchase) {
        return true;
    }
}
