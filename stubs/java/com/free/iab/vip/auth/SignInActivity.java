// Stands in for the VIP sign-in screen of the outside account service: says it is not available here and closes.
package com.free.iab.vip.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cloud.zentetro.base.util.ActivityLauncher;

public class SignInActivity extends Activity {

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, new Intent(context, SignInActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SignUpActivity.unavailableView(this, "Sign in"));
    }
}
