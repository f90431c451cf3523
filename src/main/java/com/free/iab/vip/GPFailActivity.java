/*
 * Shows a pick-a-plan screen that offers sign-up as the next step. Opening it logs a try-other
 * event. The cancel button logs a no event and closes the screen. The sign-up button opens the
 * sign-up screen, logs a yes event and then closes this one.
 */
package com.free.iab.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cloud.zentetro.base.util.ActivityLauncher;
import cloud.zentetro.common.activity.ToolbarBaseActivity;

import com.free.iab.vip.auth.SignUpActivity;
import com.free.iab.vip.store.EventTracker;

public class GPFailActivity extends ToolbarBaseActivity {
    public GPFailActivity() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gp_fail_activity);
        this.setTitle(R.string.pick_a_plan);
        this.bindButtons();
        EventTracker.logTryOther();
    }

    private void bindButtons() {
        this.findViewById(R.id.btn_cancel).setOnClickListener((v) -> {
            GPFailActivity.this.onCancelClicked(v);
        });
        this.findViewById(R.id.btn_sign_up).setOnClickListener((v) -> {
            GPFailActivity.this.onSignUpClicked(v);
        });
    }

    private void onCancelClicked(View v) {
        EventTracker.logTryOtherNo();
        this.finish();
    }

    private void onSignUpClicked(View v) {
        // The sign-up screen is launched before finish(), from the application context, so the
        // launch does not depend on this activity, which closes right after.
        SignUpActivity.start(this.getApplicationContext());
        EventTracker.logTryOtherYes();
        this.finish();
    }

    /**
     * Static entry point: any Context can open this screen, because the launch goes through
     * ActivityLauncher with an explicit Intent for this class.
     */
    public static void start(@NonNull Context c) {
        ActivityLauncher.startActivity(c, new Intent(c, GPFailActivity.class));
    }
}
