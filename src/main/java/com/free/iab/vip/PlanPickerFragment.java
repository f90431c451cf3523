/*
 * Lists subscription plans and starts a purchase for the one the user taps. Plans come from the
 * subscriptions response cached in VipPrefs, or from VipVerifier when the cache is empty or a
 * reload is forced. They are ordered by the response's showSubs ids. A tap records the plan in
 * selectedPlan, checks that the cached response reports error 0, and hands the plan id to
 * VipManager2. The result then returns through purchaseFinishedListener. Successes and failures
 * are logged with EventTracker against selectedPlan. Failures lead to a retry dialog or to a toast
 * plus the GPFail screen.
 */
package com.free.iab.vip;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.free.iab.vip.progress.LoadingFragment;
import com.free.iab.vip.response.SubscriptionsResponse;
import com.free.iab.vip.store.EventTracker;
import com.free.iab.vip.store.VipPrefs;
import com.free.iab.vip.ui.PlanData;
import com.free.iab.vip.ui.PlanListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlanPickerFragment extends LoadingFragment {

    /**
     * Request code passed to VipManager2.purchase to tag purchase flows started here.
     */
    static final int REQUEST_CODE_PURCHASE = 10001;

    private View planView;
    private RecyclerView planList;
    private PlanListAdapter planAdapter;
    /**
     * Set at the start of each purchase, so success and failure events are logged against the plan
     * the user tapped. It is null before the first tap.
     */
    private PlanData selectedPlan;

    /**
     * One listener instance, created with the fragment, is passed to every purchase call.
     */
    private VipManager.PurchaseFinishedListener purchaseFinishedListener = this::onPurchaseFinished;

    private void onPurchaseFinished(IabResult result, Purchase info) {
        Logger.debug("Purchase finished: " + result + ", purchase: " + info);
        // Progress is hidden before any branch, so every outcome clears the signing-up indicator.
        hideProgress();
        // A response of -1015 ends handling here, with no error handling, events or purchase
        // storage.
        if (result.getResponse() == -1015) {
            return;
        }
        if (result.isFailure()) {
            Logger.error("Error purchasing: " + result);
            handlePurchaseError(result);
            return;
        }
        Logger.debug("Purchase successful.");
        handlePurchase(info);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        planView = inflater.inflate(R.layout.plan_fragment_v2, container, false);
        return planView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initPlanList must precede initAdapter, which attaches the adapter to planList. loadPlans
        // runs last because showPlans writes to planAdapter.
        super.onActivityCreated(savedInstanceState);
        EventTracker.logPlanShow();
        initPlanList();
        showTitle();
        initAdapter();
        loadPlans(false);
    }

    private void showTitle() {
        getActivity().setTitle(R.string.pick_a_plan);
    }

    /**
     * A force value of true bypasses the cache; the retry dialog uses this to refetch after a
     * purchase precondition fails.
     */
    private void loadPlans(boolean force) {
        final SubscriptionsResponse checkResult;
        if (!force) {
            checkResult = VipPrefs.getInstance().getBuyCheckResult(getContext());
            if (checkResult != null) {
                showPlans(checkResult);
                return;
            }
        }
        showProgress("Loading...", false);
        VipVerifier.verifyPurchaseTs(getContext(), new ResultListener() {
            @Override
            public void onSuccess() {
                hideProgress();
                // The response may still be null after success; showPlans then clears the list.
                showPlans(VipPrefs.getInstance().getBuyCheckResult(getContext()));
            }

            @Override
            public void onFailure(int status) {
                hideProgress();
                showNetworkError();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Builds the displayed list in showSubs order. For each id, every subscription entry with that
     * planId is appended. For example, showSubs [b, a] and subscriptions [a, b, c] give [b, a].
     * Ids missing from subscriptions are dropped, and duplicates repeat rows. A null response,
     * showSubs or subscriptions clears the adapter.
     */
    private void showPlans(@Nullable SubscriptionsResponse result) {
        if (result == null) {
            planAdapter.setPlans(null);
            return;
        }
        List<String> showSubs = result.showSubs;
        if (showSubs == null) {
            planAdapter.setPlans(null);
            return;
        }
        List<PlanData> subscriptions = result.subscriptions;
        if (subscriptions == null) {
            planAdapter.setPlans(null);
            return;
        }
        List<PlanData> list = new ArrayList<>();
        for (int i = 0; i < showSubs.size(); i++) {
            String planId = showSubs.get(i);
            for (int j = 0; j < subscriptions.size(); j++) {
                PlanData planData = subscriptions.get(j);
                // The empty check keeps null or empty ids from matching entries whose planId is
                // null, since TextUtils.equals treats two nulls as equal.
                if (planData != null && !TextUtils.isEmpty(planId) && TextUtils.equals(planId, planData.planId)) {
                    list.add(planData);
                }
            }
        }
        planAdapter.setPlans(list);
    }

    private void onNetworkErrorDismissed(DialogInterface dialog, int which) {
        finishActivity();
    }

    private void showNetworkError() {
        // Shown when plan loading fails; its button callback closes the hosting activity.
        new AlertDialogBuilder().show(R.string.common_dialog_title, "Network is unstable, please try again", getActivity(), this::onNetworkErrorDismissed, false);
    }

    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * A null purchase is routed through the error path with code -1013, so it is logged and
     * reported like other failures.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase == null) {
            handlePurchaseError(new IabResult(-1013));
            return;
        }
        int state = purchase.getPurchaseState();
        EventTracker.logBuySuccess(selectedPlan, state);
        // VipManager2 only receives purchases whose state is 0; other states are just logged.
        if (state == 0) {
            VipManager2.getInstance().setPurchase(purchase);
        }
    }

    private void initPlanList() {
        planList = planView.findViewById(R.id.rv_plan_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        planList.setLayoutManager(layoutManager);
    }

    private void initAdapter() {
        planAdapter = new PlanListAdapter(getActivity());
        // The listener can pass null, which onPlanClicked filters out.
        planAdapter.setSelectionListener(plan -> onPlanClicked(plan));
        planList.setAdapter(planAdapter);
    }

    private void onPlanClicked(PlanData plan) {
        if (plan == null) {
            return;
        }
        startPurchase(plan);
    }

    private void startPurchase(@NonNull PlanData plan) {
        // selectedPlan is assigned before the precondition check, so even a rejected attempt logs
        // the tapped plan.
        selectedPlan = plan;
        Logger.debug("Launching purchase subscription skuId = " + plan.planId);
        EventTracker.logBuyClick(plan);
        // canPurchase passes only when a cached response exists and its getError() is 0. Otherwise
        // code -1012 goes to handlePurchaseError, which offers a forced reload.
        if (!canPurchase()) {
            handlePurchaseError(new IabResult(-1012));
        } else {
            showProgress(getAppString(R.string.vip_signing_up), true);
            // Besides the result listener, a second callback is given; it opens the GPFail screen
            // when invoked.
            VipManager2.getInstance().purchase(getActivity(), plan.planId, REQUEST_CODE_PURCHASE, purchaseFinishedListener, this::onPurchaseFlowDone);
        }
    }

    private void onPurchaseFlowDone() {
        openGpFailScreen();
    }

    private boolean canPurchase() {
        SubscriptionsResponse buyCheckResult = VipPrefs.getInstance().getBuyCheckResult(getContext());
        return buyCheckResult != null && buyCheckResult.getError() == 0;
    }

    private void handlePurchaseError(IabResult result) {
        Logger.error("iab.code = " + result.getResponse() + ", iab.msg = " + result.getMessage());
        EventTracker.logBuyFail(selectedPlan, result.getResponse());
        // Code -1012 gets a dialog whose button forces a plan reload. Every other code shows a
        // toast and may open the GPFail screen.
        if (result.getResponse() == -1012) {
            showErrorDialog(result.getMessage());
        } else {
            ToastUtils.showAppToast(result.getMessage());
            openGpFailScreen();
        }
    }

    private void onNetworkRetry(DialogInterface dialog, int which) {
        // Refetches through VipVerifier instead of reusing the cache that failed canPurchase.
        loadPlans(true);
    }

    private void showErrorDialog(String result) {
        new AlertDialogBuilder().show(R.string.common_dialog_title, result, getActivity(), this::onNetworkRetry, true);
    }

    private void openGpFailScreen() {
        Context context = getContext();
        // Returns when the fragment has no context; otherwise GPFailActivity opens only if the
        // host reports VIP.
        if (context == null) {
            return;
        }
        if (HostManager.getHost().isVip()) {
            GPFailActivity.start(context);
        }
    }
}
