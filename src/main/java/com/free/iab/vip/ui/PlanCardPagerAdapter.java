/*
 * Feeds a ViewPager one PlanCard per PlanData in the list passed to setItems. Each page's key
 * object is the card view itself, so isViewFromObject compares identity and destroyItem removes
 * that view. Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged
 * discards all pages and builds them again from the current list.
 */
package com.free.iab.vip.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PlanCardPagerAdapter extends PagerAdapter {
    private Context context;

    public PlanCardPagerAdapter(Context context) {
        this.context = context;
    }

    private List<PlanData> items;

    /**
     * The list is kept by reference, so later changes to it appear only after another setItems or
     * notifyDataSetChanged call.
     */
    public void setItems(List<PlanData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public PlanData getItem(int position) {
        // With no list, or a position at or past the end, the result is null instead of an
        // exception.
        if (items == null || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        if (items == null || position >= items.size()) {
            return null;
        }

        PlanCard card = new PlanCard(context);
        card.setData(items.get(position));
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


}
