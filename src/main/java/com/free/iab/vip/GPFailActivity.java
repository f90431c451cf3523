package com.free.iab.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.af;
import androidx.annotation.ag;

import cloud.zentetro.base.util.ActivityLauncher;
import cloud.zentetro.common.activity.ToolbarBaseActivity;

import com.free.iab.vip.auth.SignUpActivity;
import com.free.iab.vip.store.EventTracker;

public class GPFailActivity extends ToolbarBaseActivity {
    public GPFailActivity() {
    }

    @Override
    public void onCreate(@ag Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources.Layout.gp_fail_activity);
        this.setTitle(AppResources.Strings.pick_a_plan);
        this.bindButtons();
        EventTracker.logTryOther();
    }

    private void bindButtons() {
        this.findViewById(AppResources.Ids.btn_cancel).setOnClickListener((v) -> {
            GPFailActivity.this.onCancelClicked(v);
        });
        this.findViewById(AppResources.Ids.btn_sign_up).setOnClickListener((v) -> {
            GPFailActivity.this.onSignUpClicked(v);
        });
    }

    private void onCancelClicked(View v) {
        EventTracker.logTryOtherNo();
        this.finish();
    }

    private void onSignUpClicked(View v) {
        SignUpActivity.start(this.getApplicationContext());
        EventTracker.logTryOtherYes();
        this.finish();
    }

    public static void start(@af Context c) {
        ActivityLauncher.startActivity(c, new Intent(c, GPFailActivity.class));
    }
}
