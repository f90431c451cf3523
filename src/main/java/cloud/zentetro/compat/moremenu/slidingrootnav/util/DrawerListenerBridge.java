/*
 * Adapts the menu's slide and drag callbacks to one DrawerLayout.DrawerListener, so listeners
 * written for DrawerLayout can observe the sliding menu. The same drawerView passed to the
 * constructor is handed to every listener call. A drag cycle reports STATE_DRAGGING at start,
 * slide offsets while moving, then opened or closed followed by STATE_IDLE.
 */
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
    public void onDragStart() {
        // A drag start always reports STATE_DRAGGING, whatever the current menu state.
        drawerListener.onDrawerStateChanged(DrawerLayout.STATE_DRAGGING);
    }

    @Override
    public void onDragEnd(boolean isMenuOpened) {
        // The boolean picks which single callback fires: true reports onDrawerOpened, false
        // reports onDrawerClosed.
        if (isMenuOpened)
            drawerListener.onDrawerOpened(drawerView);
        else
            drawerListener.onDrawerClosed(drawerView);
        // Idle is reported after the opened or closed event, so the listener sees the final
        // position before the state settles.
        drawerListener.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
    }
}
