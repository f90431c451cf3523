/*
 * Changes a LinearLayout only in setAlpha: an alpha of exactly zero also sets it GONE, so a fully
 * faded layout takes no space, and any other alpha makes it VISIBLE again.
 */
package com.valtavo.express.vpn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CustomLinearLayout extends LinearLayout {
    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (alpha == 0.0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
