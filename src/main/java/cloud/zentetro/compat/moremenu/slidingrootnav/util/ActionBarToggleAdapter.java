/*
 * A DrawerLayout subclass whose drawer queries and commands are all forwarded to a
 * SlidingRootNavLayout, so code written against DrawerLayout can drive that menu. The index and
 * gravity arguments are ignored, because the adaptee has a single menu.
 */
package cloud.zentetro.compat.moremenu.slidingrootnav.util;

import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;

import cloud.zentetro.compat.moremenu.slidingrootnav.SlidingRootNavLayout;

/**
 * Lets a {@link SlidingRootNavLayout} stand in for a {@link DrawerLayout}
 */

public class ActionBarToggleAdapter extends DrawerLayout {

    /**
     * Null until setAdaptee is called; every override dereferences it, so setAdaptee must run
     * before any drawer method is used.
     */
    private SlidingRootNavLayout slidingRootNavLayout;

    public ActionBarToggleAdapter(Context context) {
        super(context);
    }

    @Override
    public void openDrawer(int index) {
        slidingRootNavLayout.openMenu();
    }

    @Override
    public void closeDrawer(int index) {
        slidingRootNavLayout.closeMenu();
    }

    @Override
    public boolean isDrawerVisible(int index) {
        return !slidingRootNavLayout.isMenuHidden();
    }

    @Override
    public int getDrawerLockMode(int drawerGravity) {
        // Maps the lock and visibility flags to a DrawerLayout mode: locked and hidden gives
        // LOCKED_CLOSED, locked and visible gives LOCKED_OPEN, and any unlocked state gives
        // UNLOCKED.
        if (slidingRootNavLayout.isMenuLocked() && slidingRootNavLayout.isMenuHidden())
            return LOCK_MODE_LOCKED_CLOSED;
        else {
            if (slidingRootNavLayout.isMenuLocked() && !slidingRootNavLayout.isMenuHidden())
                return LOCK_MODE_LOCKED_OPEN;
            else return LOCK_MODE_UNLOCKED;
        }
    }

    public void setAdaptee(SlidingRootNavLayout slidingRootNavLayout) {
        this.slidingRootNavLayout = slidingRootNavLayout;
    }
}
