/*
 * Shows the user's subscription as either confirmed or pending, and lets the user recheck the
 * receipt or report the payment as failed. The fragment observes the status live data of the
 * shared VipViewModel2. The state code decides which group of views is visible, and the plan card
 * is filled from the cached subscriptions response by matching the purchase SKU to a planId. A
 * receipt check runs without toasts on every resume, and with toast feedback when the check button
 * is tapped. Both kinds of check go through VipVerifier while a progress view is shown.
 */
package com.free.iab.vip;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cloud.zentetro.base.util.ToastUtils;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.http.ResultListener;

import com.free.iab.vip.manager.VipManager2;
import com.free.iab.vip.manager.VipVerifier;
import com.free.iab.vip.manager.VipViewModel2;
import com.free.iab.vip.response.SubscriptionsResponse;
import com.free.iab.vip.order.PurchaseState;
import com.free.iab.vip.progress.LoadingFragment;
import com.free.iab.vip.store.EventTracker;
import com.free.iab.vip.store.VipPrefs;
import com.free.iab.vip.ui.PlanCard;
import com.free.iab.vip.ui.PlanData;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class PaypalVipFragment extends LoadingFragment {
    private VipViewModel2 viewModel;
    private View rootView;

    public PaypalVipFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field because every later lookup goes through rootView
        // rather than getView().
        this.rootView = inflater.inflate(R.layout.paypal_vip_fragment, container, false);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: the view model must exist before observeViewModel subscribes to it,
        // and initViews uses the rootView inflated in onCreateView.
        super.onActivityCreated(savedInstanceState);
        this.initViewModel();
        this.setPageTitle();
        this.observeViewModel();
        this.initViews();
        EventTracker.logVipPendingShow();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first, so the receipt is rechecked silently each
        // time the user comes back to this screen.
        super.onResume();
        //检测支付信息
        this.checkPaymentStatus(false);
    }

    private void setPageTitle() {
        this.getActivity().setTitle(R.string.my_plan);
    }

    private void initViewModel() {
        this.viewModel = VipViewModel2.getInstance(this.getActivity().getApplication());
    }

    private void observeViewModel() {
        // The fragment is the lifecycle owner, so updates stop once the fragment is destroyed;
        // null states are filtered out in onSubscriptionChanged.
        this.viewModel.getStatusLive().observe(this, (state) -> {
            this.onSubscriptionChanged(state);
        });
    }

    private void onSubscriptionChanged(PurchaseState state) {
        if (state != null) {
            this.updateStatusView(state);
        }

    }

    private void initViews() {
        TextView tv = this.rootView.findViewById(R.id.paid_fail);
        //paid_fail这里显示的是下划线效果
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //Fail订单支付失败,取消订阅
        this.rootView.findViewById(R.id.paid_fail).setOnClickListener((v) -> {
            this.onPaidFailClicked(v);
        });
        //receipt_check,检查订单支付信息
        this.rootView.findViewById(R.id.receipt_check).setOnClickListener((v) -> {
            this.onReceiptCheckClicked(v);
        });
    }

    //订单支付失败处理
    private void onPaidFailClicked(View v) {
        EventTracker.logVipPendingCancel();
        // Passes a null state and the flag true to VipManager2; the guard skips this once the
        // fragment is detached from its activity.
        if (this.getActivity() != null) {
            //订阅订单支付失败
            VipManager2.getInstance().setVipStatus((PurchaseState) null, true);
        }

    }

    private void onReceiptCheckClicked(View v) {
        EventTracker.logVipPendingCheck();
        this.checkPaymentStatus(true);
    }

    //更新状态界面信息
    private void updateStatusView(PurchaseState state) {
        // State code 1 shows the confirmed views and the start date; any other code shows the
        // pending views and the failure link. The purchase time is multiplied by 1000, so it is
        // read as seconds: 86400 becomes 86,400,000 ms before it is formatted as a long date.
        if (state.getState() == 1) {
            //显示我的计划的视图
            this.rootView.findViewById(R.id.state_ok).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.state_pending).setVisibility(View.GONE);
            //隐藏掉，Would you like to confirm payment?
            this.rootView.findViewById(R.id.ll_logo).setVisibility(View.GONE);
            //显示VIP信息
            this.rootView.findViewById(R.id.ll_vip_container).setVisibility(View.VISIBLE);
            //隐藏掉，订单支付失败,取消操作
            this.rootView.findViewById(R.id.paid_fail).setVisibility(View.GONE);
            //显示开始时间
            long ts = state.getPurchaseTime();
            ((TextView) this.rootView.findViewById(R.id.tv_start_time)).setText(DateFormat.getDateInstance(DateFormat.LONG).format(new Date(ts * 1000L)));
        } else {
            //隐藏UI界面
            this.rootView.findViewById(R.id.state_ok).setVisibility(View.GONE);
            //显示pending支付信息
            this.rootView.findViewById(R.id.state_pending).setVisibility(View.VISIBLE);
            //显示，Would you like to confirm payment?
            this.rootView.findViewById(R.id.ll_logo).setVisibility(View.VISIBLE);
            //隐藏VIP信息
            this.rootView.findViewById(R.id.ll_vip_container).setVisibility(View.GONE);
            //显示订单支付失败,取消操作
            this.rootView.findViewById(R.id.paid_fail).setVisibility(View.VISIBLE);
        }

        //获取订阅结果
        SubscriptionsResponse qr = VipPrefs.getInstance().getBuyCheckResult(this.getContext());
        // The plan card is filled only when a cached subscriptions response exists; otherwise the
        // card keeps whatever it showed before.
        if (qr != null) {
            this.bindPlanCard(state, qr);
        }

    }

    /**
     * Shows in the plan card the first non-null plan whose non-empty planId equals the purchase
     * SKU, and leaves the card untouched if no plan matches. Example: SKU "m1" with plans [null,
     * {planId "y1"}, {planId "m1"}] selects the third entry.
     */
    private void bindPlanCard(@NonNull PurchaseState state, @Nullable SubscriptionsResponse qr) {
        if (qr == null) {
            return;
        }
        //订阅商品的套餐列表
        List<PlanData> uis = qr.subscriptions;
        if (uis == null) {
            return;
        }

        //获取当前的订阅
        for (int i = 0; i < uis.size(); ++i) {
            PlanData ui = uis.get(i);
            if (ui != null && !TextUtils.isEmpty(ui.planId) && TextUtils.equals(ui.planId, state.getSku())) {
                ((PlanCard) this.rootView.findViewById(R.id.v_plan_card)).setData(ui);
                break;
            }
        }

    }

    /**
     * 检测支付信息
     * @param showResult 是否提示检测结果
     */
    private void checkPaymentStatus(final boolean showResult) {
        // Progress is shown for both silent and user-triggered checks; the listener hides it on
        // success and on failure.
        this.showProgress(this.getAppString(R.string.vip_paypal_vip_fragment_state_check_checking), false);
        VipVerifier.checkReceipt(CommonApplication.getAppContext(), new ResultListener() {
            @Override
            public void onSuccess() {
                PaypalVipFragment.this.hideProgress();
                // Silent checks, such as the one from onResume, stop here after hiding the
                // progress, so no toast appears.
                if (!showResult) {
                    return;
                }
                ToastUtils.showAppToastRes(R.string.vip_paypal_vip_fragment_state_check_successfully);
            }

            @Override
            public void onFailure(int reason) {
                PaypalVipFragment.this.hideProgress();
                if (!showResult) {
                    return;
                }
                // Reason 26 gets its own check-failed message; every other failure reason shows
                // the generic request-failed message.
                if (reason == 26) {
                    ToastUtils.showAppToastRes(R.string.vip_paypal_vip_fragment_state_check_fail);
                } else {
                    ToastUtils.showAppToastRes(R.string.vip_common_request_fail);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
