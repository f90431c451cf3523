// Stands in for the VIP sign-up screen of the outside account service: says it is not available here and closes.
package com.free.iab.vip.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cloud.zentetro.base.util.ActivityLauncher;

public class SignUpActivity extends Activity {

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, new Intent(context, SignUpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(unavailableView(this, "Sign up"));
    }

    /** A message that the account service is outside this app, and a button that closes the screen. */
    static View unavailableView(Activity activity, String what) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(activity);
        message.setText(what + " is an outside account service that is not available here.");
        Button close = new Button(activity);
        close.setText(android.R.string.ok);
        close.setOnClickListener(v -> activity.finish());
        root.addView(message);
        root.addView(close);
        return root;
    }
}
