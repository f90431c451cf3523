/*
 * Hosts a subclass's content inside a sliding side-menu layout. onCreate installs the outer layout
 * and then builds a SlideMenuController whose drawer layouts follow the configured menu type. The
 * overridden setContentView inflates a subclass layout into the content wrapper, so subclasses
 * call it after super.onCreate. Drag callbacks show an overlay over the content while the menu is
 * open and hide it when the menu is closed.
 */
package cloud.zentetro.compat.moremenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import cloud.zentetro.common.activity.ToolbarBaseActivity;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.SlideMenuConfig;
import cloud.zentetro.compat.moremenu.slidingrootnav.callback.DragListener;
import cloud.zentetro.compat.moremenu.slidingrootnav.callback.DragStateListener;

/**
 * Base activity that places its content view inside a sliding menu layout.
 */
public class SlideMenuBaseActivity extends ToolbarBaseActivity implements
    DragStateListener {

  private ViewGroup contentWrapper;
  private View contentView;
  private View frontView;
  private SlideMenuController slidingRootNav;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Calling super installs the outer layout; the override below only inflates into
    // contentWrapper, which is not found until initViews runs.
    super.setContentView(R.layout.slide_menu_activity);
    initViews();
    setupSlidingMenu(savedInstanceState);
  }

  public <T extends View> T findViewInContent(@IdRes int id){
    // Inflating with attachToRoot true returns the parent, so contentView is contentWrapper
    // itself. A second setContentView call therefore appends another layout rather than replacing
    // the first. Before any call, contentView is null and this throws NullPointerException.
    return contentView.findViewById(id);
  }

  @Override
  public void setContentView(@LayoutRes int layoutResId){
    contentView = LayoutInflater.from(this).inflate(layoutResId, contentWrapper, true);
  }

  @Override
  public void onDragEnd(boolean isMenuOpened) {
    updateFrontVisibility();
  }

  @Override
  public void onDragStart() {
    updateFrontVisibility();
  }

  private void initViews(){
    contentWrapper = (ViewGroup) super.findViewById(R.id.slide_menu_content_wrapper_view);
    frontView = super.findViewById(R.id.slide_menu_view_front);
    frontView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Tapping the overlay that covers the content closes the menu.
        slidingRootNav.closeMenu();
      }
    });
  }

  private void setupSlidingMenu(@Nullable Bundle savedInstanceState) {
    slidingRootNav = new SlideMenuController();
    switch (SlideMenuConfig.getMenuType()){
      case TYPE0:
        slidingRootNav.attach(this, getToolbar(), savedInstanceState, R.layout.slide_menu_left_drawer_layout_type0, R.layout.slide_menu_item_layout_type0);
        break;
      case TYPE1:
        slidingRootNav.attach(this, getToolbar(), savedInstanceState, R.layout.slide_menu_left_drawer_layout_type1, R.layout.slide_menu_item_layout_type1);
        break;
      // TYPE2 and TYPE3 reuse the TYPE0 drawer and item layouts.
      default:
        slidingRootNav.attach(this, getToolbar(), savedInstanceState, R.layout.slide_menu_left_drawer_layout_type0, R.layout.slide_menu_item_layout_type0);
        break;
    }

    slidingRootNav.addDragStateListener(this);
    slidingRootNav.addDragListener(new DragListener() {
      @Override
      public void onDrag(float ratio) {
        // The check is ratio < 1. Example: a ratio of 0.5 gives alpha 0.7, from 0.8 upward alpha
        // is capped at 1, and at 1.0 the overlay keeps whatever the last drag set.
        if (ratio * 100f < 100f) {
          float alpha = Math.min(ratio + 0.2f, 1f);
          frontView.setVisibility(View.VISIBLE);
          frontView.setAlpha(alpha);
        }
      }
    });
  }

  private void updateFrontVisibility(){
    // GONE once the menu is closed, so the overlay stops catching taps meant for the content.
    if(slidingRootNav.isMenuClosed()){
      frontView.setVisibility(View.GONE);
    }else{
      frontView.setVisibility(View.VISIBLE);
    }
  }
}
