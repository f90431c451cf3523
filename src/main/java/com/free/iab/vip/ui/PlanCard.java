/*
 * Builds a selectable card view for one subscription plan by inflating a plan layout into itself
 * and filling its text views from a PlanData. Every constructor runs setup, so the view references
 * exist before any setter or setSelected call. setSelected switches between a gradient background
 * with white text and a gray rounded background with black text, and setData sends each PlanData
 * string to its matching view.
 */
package com.free.iab.vip.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.free.iab.vip.R;
import com.free.iab.vip.VipUiConfig;

public class PlanCard extends RelativeLayout {
    private View mContainView;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mSubscript;
    private TextView mSubTitle2;

    private TextView mSubTitle23;
    private TextView mSubTitle22;
    private TextView mSubTitle3;

    public PlanCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public PlanCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public PlanCard(@NonNull Context context) {
        super(context);
        setup();
    }

    private void setup() {
        // Inflating with this as root attaches the layout's views as children of the card and
        // returns the card itself, so the lookups below search the card's own subtree.
        mContainView = inflate(getContext(), R.layout.v_plan_layout, this);
        mTitle = mContainView.findViewById(R.id.tv_title);
        mSubTitle = mContainView.findViewById(R.id.tv_sub_title);
        mSubscript = mContainView.findViewById(R.id.tv_subscript);

        mSubTitle2 = mContainView.findViewById(R.id.tv_sub_title_2);
        mSubTitle23 = mContainView.findViewById(R.id.tv_sub_title_2_3);
        mSubTitle22 = mContainView.findViewById(R.id.tv_sub_title_2_2);
        // setFlags replaces the whole flag set, so this text has only strike-through and
        // anti-aliasing and loses any other paint flags it had.
        mSubTitle22.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mSubTitle3 = mContainView.findViewById(R.id.tv_sub_title_3);

        // A new card starts with the same background as the selected state, but its text colors
        // stay as the layout defines them until setSelected is called.
        Drawable bg = getResources().getDrawable(R.drawable.blue_gradient_bg);
        setBackground(bg);
    }

    @Override
    public void setSelected(boolean selected) {
        // White is the selected text color; the else branch overrides it with black. The subscript
        // view is not recolored in either case.
        int color = getResources().getColor(R.color.white);
        if (selected) {
            Drawable bg = getResources().getDrawable(R.drawable.blue_gradient_bg);
            setBackground(bg);
        } else {
            color = getResources().getColor(R.color.black);
            Drawable bg = getResources().getDrawable(R.drawable.gray_rounded_bg);
            setBackground(bg);
        }

        mTitle.setTextColor(color);
        mSubTitle.setTextColor(color);
        mSubTitle2.setTextColor(color);
        mSubTitle22.setTextColor(color);
        mSubTitle23.setTextColor(color);
        mSubTitle3.setTextColor(color);
    }

    public void setTitle(String title) {
        setTVText(mTitle, title);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing field clears the view instead
     * of leaving text from a previous plan.
     */
    private void setTVText(TextView tv, String title) {
        if (TextUtils.isEmpty(title)) {
            tv.setText("");
        } else {
            tv.setText(title);
        }
    }

    public void setSubscript(String subScript) {
        setTVText(mSubscript, subScript);
    }

    public void setSubTitle(String sub) {
        setTVText(mSubTitle, sub);
    }

    public void setSubTitle2(String sub2) {
        setTVText(mSubTitle2, sub2);
    }

    public void setSubTitle22(String sub2) {
        setTVText(mSubTitle22, sub2);
    }

    public void setSubTitle23(String sub2) {
        setTVText(mSubTitle23, sub2);
    }

    public void setSubTitle3(String sub3) {
        setTVText(mSubTitle3, sub3);
    }

    public void setData(PlanData planData){

        // A null plan is replaced by the VipUiConfig.uiConfig plan, so the card still shows
        // something.
        if(planData == null){
            setData(VipUiConfig.uiConfig);
            return;
        }

        setTitle(planData.title);
        setSubscript(planData.subscript);
        setSubTitle(planData.subTitle);

        setSubTitle2(planData.subTitle2);
        setSubTitle22(planData.subTitle22);
        setSubTitle23(planData.subTitle23);
        setSubTitle3(planData.subTitle3);
    }
}
