/*
 * Shows plans as RecyclerView rows, each with the same text slots as PlanCard plus a buy button.
 * setPlans replaces the items held by BaseAdapter and refreshes. onBindViewHolder passes each
 * PlanData to ViewHolder.bind, which fills the texts and wires the buy button to report that plan
 * to the listener given to setSelectionListener. The listener field is read only when a click
 * happens, so it can be set before or after rows are bound.
 */
package com.free.iab.vip.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.base.widget.baserecyclerview.BaseAdapter;
import cloud.zentetro.base.widget.baserecyclerview.BaseViewHolder;
import cloud.zentetro.common.callback.SelectionListener;

import com.free.iab.vip.R;
import com.free.iab.vip.VipUiConfig;

import java.util.List;

public class PlanListAdapter extends BaseAdapter<PlanData> {

    /**
     * While this stays null, buy clicks do nothing.
     */
    SelectionListener<PlanData> selectionListener = null;

    public PlanListAdapter(Activity activity) {
        super(activity);
    }

    public void setPlans(List<PlanData> plans) {
        clear();
        addAll(plans);
        notifyDataSetChanged();
    }

    public PlanData getPlan(int position) {
        return getItem(position);
    }

    public void setSelectionListener(SelectionListener<PlanData> selectionListener) {
        this.selectionListener = selectionListener;
    }


    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout parameters are resolved.
        View root = inflater.inflate(R.layout.v_plan_layout_v2, parent, false);
        if (root == null) {
            return null;
        }
        // Any code reading the row's tag gets the parent ViewGroup.
        root.setTag(parent);
        return new ViewHolder(root, parent);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder holder, int position) {

        // instanceof is false for a null item, so null entries are skipped here and never reach
        // the null fallback in bind. Holders of any other class are also left unbound.
        if (holder == null || !(holder instanceof ViewHolder) || !(getItem(position) instanceof PlanData)) {
            return;
        }

        ((ViewHolder) holder).bind(getItem(position));

    }

    /**
     * Caches one row's views once, at creation, so binding only sets texts and the click listener.
     */
    public class ViewHolder extends BaseViewHolder {
        private View root;
        private TextView titleView;
        private TextView subTitleView;
        private TextView subTitle2View;
        private TextView subTitle22View;
        private TextView subTitle23View;
        private TextView subTitle3View;
        private TextView subscriptView;
        private View buyButton;

        public ViewHolder(View root, ViewGroup parent) {
            super(root, parent);

            this.root = root;
            buyButton = this.root.findViewById(R.id.mt_buy);

            titleView = this.root.findViewById(R.id.tv_title);
            subTitleView = this.root.findViewById(R.id.tv_sub_title);
            subscriptView = this.root.findViewById(R.id.tv_subscript);

            subTitle2View = this.root.findViewById(R.id.tv_sub_title_2);

            subTitle23View = this.root.findViewById(R.id.tv_sub_title_2_3);
            subTitle22View = this.root.findViewById(R.id.tv_sub_title_2_2);
            // As in PlanCard, setFlags leaves only strike-through and anti-aliasing on this view's
            // paint.
            subTitle22View.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            subTitle3View = this.root.findViewById(R.id.tv_sub_title_3);
        }

        /**
         * Null or empty text clears the view, so a recycled row does not keep texts from the plan
         * it showed before.
         */
        private void setTextOrEmpty(TextView tv, String text) {

            if (TextUtils.isEmpty(text)) {
                tv.setText("");
            } else {
                tv.setText(text);
            }
        }

        public void setTitle(String title) {
            setTextOrEmpty(titleView, title);
        }

        public void setSubscript(String title) {
            setTextOrEmpty(subscriptView, title);
        }

        public void setSubTitle(String title) {
            setTextOrEmpty(subTitleView, title);
        }

        public void setSubTitle2(String title) {
            setTextOrEmpty(subTitle2View, title);
        }

        public void setSubTitle22(String title) {
            setTextOrEmpty(subTitle22View, title);
        }

        public void setSubTitle23(String title) {
            setTextOrEmpty(subTitle23View, title);
        }

        public void setSubTitle3(String title) {
            setTextOrEmpty(subTitle3View, title);
        }

        /**
         * A null plan is replaced by the VipUiConfig.uiConfig plan.
         */
        public void bind(final PlanData plan) {

            if (plan == null) {
                bind(VipUiConfig.uiConfig);
                return;
            }

            setTitle(plan.title);
            setSubscript(plan.subscript);
            setSubTitle(plan.subTitle);
            setSubTitle2(plan.subTitle2);

            setSubTitle22(plan.subTitle22);
            setSubTitle23(plan.subTitle23);
            setSubTitle3(plan.subTitle3);

            // A new listener is set on every bind and captures this bind's plan, so a recycled row
            // reports the plan it shows now, not one from earlier.
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        selectionListener.onSelected(plan);
                    }
                }
            });

        }

    }
}
