/*
 * Switches text with loaded in and out animations, making its own centred, ellipsized text views.
 * init loads the animations and registers this class as the view factory, and makeView builds each
 * text view with the current colour. setTextError and reset change that colour and repaint the
 * views that already exist through applyTextColor.
 */
package com.valtavo.express.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.ColorRes;

import com.atschoolfree.proxy.express.vpn.R;

/**
 * Textswitcher that supports animation
 */

public class CustomTextSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private Context mContext;

    /**
     * Colour resource read by makeView and applyTextColor; starts as white.
     */
    @ColorRes
    private int mTextColor = R.color.white;

    public CustomTextSwitcher(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor also comes here, so every instance gets its animations and
     * views.
     */
    public CustomTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        Animation in = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom);
        Animation out = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_up);
        setInAnimation(in);
        setOutAnimation(out);
        // Registering the factory makes the switcher call makeView at once for its two children,
        // using the colour held at that moment.
        setFactory(this);
    }

    @Override
    public View makeView() {

        TextView textView = new TextView(mContext);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layParams = new LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layParams);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(mTextColor));
        textView.setTextSize(15);
        return textView;
    }

    /**
     * Turns the text views red, the one shown and the one that comes next.
     */
    public void setTextError() {
        this.mTextColor = R.color.red;
        applyTextColor();
    }

    /**
     * Turns the text views white again.
     */
    public void reset(){
        this.mTextColor = R.color.white;
        applyTextColor();
    }

    // The factory made both views at setFactory time, so a colour change must reach them here.
    private void applyTextColor() {
        // Each child came from makeView, which is why the TextView cast holds.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(mTextColor));
        }
    }
}
