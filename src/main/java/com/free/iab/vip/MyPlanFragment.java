/*
 * Shows the user's current subscription plan. When the shared view model's live data delivers a
 * purchase, the purchase date goes into the start-time text and the plan card is filled with the
 * plan entry whose id equals the purchase SKU. Plan entries come from the subscriptions response
 * cached in VipPrefs. When nothing is cached, a progress indicator is shown,
 * VipVerifier.verifyPurchaseTs runs, and the cache is read again on success. On failure a toast
 * appears and the hosting activity is closed.
 */
package com.free.iab.vip;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cloud.zentetro.base.util.ToastUtils;
import cloud.zentetro.common.http.ResultListener;

import com.free.iab.vip.iab.Purchase;
import com.free.iab.vip.manager.VipVerifier;
import com.free.iab.vip.manager.VipViewModel2;
import com.free.iab.vip.progress.LoadingFragment;
import com.free.iab.vip.response.SubscriptionsResponse;
import com.free.iab.vip.store.VipPrefs;
import com.free.iab.vip.ui.PlanCard;
import com.free.iab.vip.ui.PlanData;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class MyPlanFragment extends LoadingFragment {

    /**
     * Root of the inflated layout. renderPlan and bindPlanCard look up their views here, and
     * renderPlan does nothing while it is null.
     */
    private View planView;
    private VipViewModel2 viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        planView = inflater.inflate(R.layout.vip_fragment, container, false);
        return planView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The view model must be set before observePlan subscribes to it, so these three calls
        // keep this order.
        super.onActivityCreated(savedInstanceState);
        initViewModel();
        showTitle();
        observePlan();
    }

    private void showTitle() {
        getActivity().setTitle(R.string.my_plan);
    }

    private void initViewModel() {
        viewModel = VipViewModel2.getInstance(getActivity().getApplication());
    }

    private void onPlanChanged(Purchase purchase) {
        handlePlan(purchase);
    }

    private void observePlan() {
        // The fragment is the lifecycle owner, so callbacks only arrive while it is active. Each
        // new purchase value re-renders the screen.
        viewModel.getPurchaseLive().observe(this, this::onPlanChanged);
    }

    private void handlePlan(Purchase purchase) {
        // A null purchase is ignored, so whatever was rendered last stays on screen.
        if (purchase == null) {
            return;
        }
        renderPlan(purchase);
    }

    private void renderPlan(@NonNull final Purchase purchase) {
        if (planView == null) {
            return;
        }
        // The purchase time is read as epoch milliseconds and formatted in the default locale's
        // long date style; for example, 86,400,000 is one day after the epoch.
        long beginTime = purchase.getPurchaseTime();
        Date date = new Date(beginTime);
        String dateText = DateFormat.getDateInstance(DateFormat.LONG).format(date);
        ((TextView) planView.findViewById(R.id.tv_start_time)).setText(dateText);
        // A cached response avoids a network round trip; the verifier is only called when this is
        // null.
        final SubscriptionsResponse checkResult = VipPrefs.getInstance().getBuyCheckResult(getContext());
        if (checkResult != null) {
            bindPlanCard(purchase, checkResult);
        } else {
            showProgress("Loading...", false);
            VipVerifier.verifyPurchaseTs(getContext(), new ResultListener() {
                @Override
                public void onSuccess() {
                    hideProgress();
                    // onSuccess carries no data, so the response is read back from VipPrefs; if it
                    // is still null, bindPlanCard returns without touching the card.
                    final SubscriptionsResponse checkResult2 = VipPrefs.getInstance().getBuyCheckResult(getContext());
                    bindPlanCard(purchase, checkResult2);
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
    }

    /**
     * Linear search for the first entry whose planId equals the purchase SKU. For subscriptions
     * [null, "", "a"] and SKU "a", only the third entry is bound. With no match, the card keeps
     * its previous data.
     */
    private void bindPlanCard(@NonNull Purchase purchase, @Nullable SubscriptionsResponse checkResult) {
        if (checkResult == null) {
            return;
        }
        List<PlanData> subscriptions = checkResult.subscriptions;
        if (subscriptions == null) {
            return;
        }
        for (int i = 0; i < subscriptions.size(); i++) {
            PlanData data = subscriptions.get(i);
            if (data == null) {
                continue;
            }
            // TextUtils.equals treats two nulls as equal, so skipping null or empty ids keeps them
            // from matching a null SKU.
            if (TextUtils.isEmpty(data.planId)) {
                continue;
            }
            if (TextUtils.equals(data.planId, purchase.getSku())) {
                ((PlanCard) planView.findViewById(R.id.v_plan_card)).setData(data);
                // Stops at the first match, so later duplicate plan ids are ignored.
                break;
            }
        }
    }

    private void showNetworkError() {
        ToastUtils.showToast(getContext(), "Network is unstable, please try again");
        Activity activity = getActivity();
        // Checking isFinishing avoids finishing an activity that is already closing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
