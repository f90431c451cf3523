/*
 * Hosts either the my-plan screen or the plan picker in one container. It picks between them from
 * the view model's VIP-enabled value, and a change button switches between the two. A checking
 * indicator is shown from creation until the first enabled value arrives. Results arriving in
 * onActivityResult are offered to VipManager2 first, and only results it does not handle reach the
 * base class.
 */
package com.free.iab.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cloud.zentetro.common.activity.ToolbarBaseActivity;
import cloud.zentetro.common.layout.Logger;

import com.free.iab.vip.manager.VipManager2;
import com.free.iab.vip.manager.VipViewModel2;

public class VipActivity extends ToolbarBaseActivity implements View.OnClickListener {
    private MyPlanFragment myPlanFragment;
    private PlanFragment planFragment;
    private VipViewModel2 viewModel;

    public VipActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.vip_activity);
        // Shown before the observer is registered, so the indicator stays visible until
        // onLoginStateChanged cancels it on the first value.
        this.showChecking(true);
        this.viewModel = VipViewModel2.getInstance(this.getApplication());
        //订阅登陆状态
        this.viewModel.getVipEnabled().observe(this, (enabled) -> {
            // The activity is the lifecycle owner, so values are delivered only while it is active
            // and stop when it is destroyed.
            this.onLoginStateChanged(enabled);
        });
        VipManager2.getInstance().setVip(true);
        this.findViewById(R.id.change_btn).setOnClickListener(this);
        VipManager2.getInstance().setPremium(false);
    }

    private void onLoginStateChanged(Boolean enabled) {
        this.showChecking(false);
        // enabled is unboxed here, so the observed value must not be null.
        if (enabled) {
            //展示我的计划
            this.showMyPlanFragment();
        } else {
            //展示计划界面
            this.showPlanFragment();
        }

    }

    @Override
    public void onClick(View v) {
        // The decision uses the fragment currently in the container, not a stored flag, so it
        // stays correct whichever path replaced the fragment last.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof MyPlanFragment) {
            this.showPlanFragment();
        } else {
            this.showMyPlanFragment();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("onActivityResult " + requestCode + "," + resultCode + "," + data);
        if (!VipManager2.getInstance().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger.debug("onActivityResult handled by IABUtil.");
        }

    }

    private void showChecking(boolean show) {
        if (show) {
            this.showLoading(this.getString(R.string.vip_checking_toast), true);
        } else {
            this.cancelLoading();
        }

    }

    private void showMyPlanFragment() {
        // Each fragment is created lazily and reused, so switching back and forth keeps the same
        // two instances.
        if (this.myPlanFragment == null) {
            this.myPlanFragment = new MyPlanFragment();
        }

        this.replaceFragment(this.myPlanFragment);
    }

    private void showPlanFragment() {
        if (this.planFragment == null) {
            this.planFragment = new PlanFragment();
        }

        this.replaceFragment(this.planFragment);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_layout, fragment);
        // commitAllowingStateLoss lets the swap run even after the activity's state is saved; the
        // trade-off is that the swap can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }
}
