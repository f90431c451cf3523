/*
 * A ViewPager for plan cards that spaces pages by a dimension resource and uses its page
 * transformer only to mark which page is selected. PlanCard.setSelected then turns that flag into
 * its highlighted or plain look.
 */
package com.free.iab.vip.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.free.iab.vip.R;

public class PlanCardViewPager extends ViewPager {


    public PlanCardViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    public PlanCardViewPager(@NonNull Context context) {
        super(context);
        initPager();
    }

    private void initPager() {
        setPageMargin(getResources().getDimensionPixelSize(R.dimen.card_padding_size));
        // Two pages on each side of the current one stay attached, so neighbouring cards are not
        // rebuilt during short swipes.
        setOffscreenPageLimit(2);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                // position is the page's offset from the current page in page widths. Only pages
                // in [0, 1] are selected; for example, halfway through a left swipe the outgoing
                // page is at -0.5 and plain, while the incoming one at 0.5 is highlighted.
                if (position < -1) {
                    view.setSelected(false);
                } else if (position <= 1) { // [-1,1]
                    if (position < 0) {
                        view.setSelected(false);
                    } else {
                        view.setSelected(true);
                    }
                } else {
                    view.setSelected(false);
                }
            }
        });
    }
}
