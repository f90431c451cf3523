package cloud.zentetro.compat.moremenu.slidingrootnav.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import cloud.zentetro.compat.moremenu.slidingrootnav.SlidingRootNavLayout;

/**
 * This class implemented for intercepting click events
 * by hidden menu items in {@link SlidingRootNavLayout}.
 */
public class HiddenMenuClickConsumer extends View {

    /**
     * Must be set before the first touch arrives, since onTouchEvent dereferences it.
     */
    private SlidingRootNavLayout menuHost;

    public HiddenMenuClickConsumer(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the touch while the menu is hidden; otherwise it passes on to
        // the views below.
        return menuHost.isMenuHidden();
    }

    public void setMenuHost(SlidingRootNavLayout menuHost) {
        this.menuHost = menuHost;
    }

}
