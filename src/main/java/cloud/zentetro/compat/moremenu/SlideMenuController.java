/*
 * Moves an activity's current content under a SlidingRootNavLayout. The first child of
 * android.R.id.content becomes the sliding root view, with the inflated menu and a click-consuming
 * view beneath it. attach must run after the activity's content view is set and before any other
 * method, because every other method uses layout. An ActionBarDrawerToggle works the layout
 * through an adapter, and one bridge object sends the layout's slide offsets and state changes
 * back to the toggle. The add methods wrap the public callback interfaces in the layout's own
 * listener types.
 */
package cloud.zentetro.compat.moremenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;

import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.SlideMenuConfig;
import cloud.zentetro.compat.moremenu.slidingrootnav.SlidingRootNavLayout;
import cloud.zentetro.compat.moremenu.slidingrootnav.callback.DragListener;
import cloud.zentetro.compat.moremenu.slidingrootnav.callback.DragStateListener;
import cloud.zentetro.compat.moremenu.slidingrootnav.callback.MenuStateListener;
import cloud.zentetro.compat.moremenu.slidingrootnav.callback.SlideOffsetListener;
import cloud.zentetro.compat.moremenu.slidingrootnav.transform.CompositeTransformation;
import cloud.zentetro.compat.moremenu.slidingrootnav.transform.ElevationTransformation;
import cloud.zentetro.compat.moremenu.slidingrootnav.transform.ScaleTransformation;
import cloud.zentetro.compat.moremenu.slidingrootnav.transform.ViewTransformation;
import cloud.zentetro.compat.moremenu.slidingrootnav.util.ActionBarToggleAdapter;
import cloud.zentetro.compat.moremenu.slidingrootnav.util.DrawerListenerBridge;
import cloud.zentetro.compat.moremenu.slidingrootnav.util.HiddenMenuClickConsumer;

import java.util.Arrays;

/**
 * Puts the slide menu behind an activity's whole window content: the menu items come from
 * MoreMenus, the toolbar's navigation button opens and closes it.
 */
public class SlideMenuController {

    /**
     * Stays null until attach runs; every other method here uses it.
     */
    private SlidingRootNavLayout layout;

    public void attach(Activity activity, Toolbar toolbar, Bundle savedState,
                       @LayoutRes int drawerLayout, @LayoutRes int itemLayout) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only child 0 is carried over; removeAllViews drops any other children of the content
        // frame.
        View oldRoot = contentView.getChildAt(0);
        // The old root must leave its parent first, because a view can have only one parent and
        // the later addView would throw.
        contentView.removeAllViews();

        layout = new SlidingRootNavLayout(activity);
        // The layout is passed only for LayoutParams; attachToRoot is false because the menu is
        // added in order below.
        View menuView = LayoutInflater.from(activity).inflate(drawerLayout, layout, false);
        menuView.setBackgroundResource(SlideMenuConfig.getBackgroundColor());
        menuView.findViewById(R.id.slide_menu_header_view).setBackgroundResource(SlideMenuConfig.getHeaderBgRes());
        MoreMenus.populate(activity, (ViewGroup) menuView.findViewById(R.id.slide_menu_items_layout), itemLayout);

        HiddenMenuClickConsumer clickConsumer = new HiddenMenuClickConsumer(activity);
        clickConsumer.setMenuHost(layout);

        // FrameLayout draws later children on top, so the menu is at the bottom, the click
        // consumer is in the middle and the old root covers both.
        layout.addView(menuView);
        layout.addView(clickConsumer);
        layout.addView(oldRoot);
        // This must be the same view that was added last, because the drag callback only captures
        // this view.
        layout.setRootView(oldRoot);
        float density = activity.getResources().getDisplayMetrics().density;
        // 180 dp in pixels; at density 3.0 the root can travel 540 px.
        layout.setMaxDragDistance((int) (180 * density));
        // Both transformations get the same 0–1 progress on every move; the elevation argument is
        // 8 dp converted to pixels.
        layout.setRootTransformation(new CompositeTransformation(Arrays.<ViewTransformation>asList(
                new ScaleTransformation(0.65f), new ElevationTransformation(8 * density))));
        // The sliding layout is now the content frame's only child.
        contentView.addView(layout);

        ActionBarToggleAdapter toggleAdapter = new ActionBarToggleAdapter(activity);
        toggleAdapter.setAdaptee(layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity, toggleAdapter, toolbar,
                R.string.slide_menu_drawer_open, R.string.slide_menu_drawer_close);
        drawerToggle.getDrawerArrowDrawable().setColor(
                activity.getResources().getColor(SlideMenuConfig.getAccentColor()));
        // Sets the toolbar icon to match the menu's current, closed state before any slide has
        // happened.
        drawerToggle.syncState();
        DrawerListenerBridge bridge = new DrawerListenerBridge(drawerToggle, menuView);
        // The bridge is registered as both an offset listener and a state listener, so the toggle
        // hears progress changes and starts and ends.
        layout.addSlideOffsetListener(bridge);
        layout.addMenuStateListener(bridge);
    }

    /**
     * The layout sends onDragStart when a finger drag begins and whenever an animation starts,
     * including the one after a release; it sends onDragEnd only when an animation ends.
     */
    public void addDragStateListener(final DragStateListener listener) {
        layout.addMenuStateListener(new MenuStateListener() {
            @Override
            public void onDragEnd(boolean isMenuOpened) {
                listener.onDragEnd(isMenuOpened);
            }

            @Override
            public void onDragStart() {
                listener.onDragStart();
            }
        });
    }

    /**
     * Gets the layout's progress, the root's left edge divided by the maximum drag distance, for
     * each finger move and each animation frame.
     */
    public void addDragListener(final DragListener listener) {
        layout.addSlideOffsetListener(new SlideOffsetListener() {
            @Override
            public void onSlide(float slideOffset) {
                listener.onDrag(slideOffset);
            }
        });
    }

    public void closeMenu() {
        layout.closeMenu();
    }

    /**
     * True only when progress is exactly 0, so it stays false through a closing animation until
     * the last frame lands on 0.
     */
    public boolean isMenuClosed() {
        return layout.isMenuHidden();
    }
}
