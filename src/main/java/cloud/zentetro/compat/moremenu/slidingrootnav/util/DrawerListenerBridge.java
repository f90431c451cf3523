package cloud.zentetro.compat.moremenu.slidingrootnav.util;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import cloud.zentetro.compat.moremenu.slidingrootnav.callback.MenuStateListener;
import cloud.zentetro.compat.moremenu.slidingrootnav.callback.SlideOffsetListener;

/**
 * Converts {@link SlideOffsetListener} and {@link MenuStateListener}
 * callbacks to a {@link DrawerLayout} listener
 */
public class DrawerListenerBridge implements SlideOffsetListener, MenuStateListener {

    /**
     * Every callback here forwards to this object together with drawerView.
     */
    private DrawerLayout.DrawerListener drawerListener;
    private View drawerView;

    public DrawerListenerBridge(DrawerLayout.DrawerListener drawerListener, View drawerView) {
        this.drawerListener = drawerListener;
        this.drawerView = drawerView;
    }

    @Override
    public void onSlide(float slideOffset) {
        drawerListener.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void lockMenu() {
        // Locking always reports LOCK_MODE_LOCKED_CLOSED, whatever the current menu state.
        drawerListener.onDrawerStateChanged(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void setMenuOpened(boolean isMenuOpened) {
        if (isMenuOpened)
            drawerListener.onDrawerOpened(drawerView);
        else
            drawerListener.onDrawerClosed(drawerView);
        // Idle is reported after the opened or closed call, for both outcomes.
        drawerListener.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
    }
}
