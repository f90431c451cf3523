/*
 * Builds StateListDrawable selectors from resource ids or from ready drawables. The resource
 * variant loads each id, maps -1 to null, and passes the results to createStateList, which
 * registers one entry per state in a fixed order.
 */
package cloud.zentetro.compat.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.DrawableRes;

/**
 * Helpers for creating selector drawables from resources.
 */
public class StateDrawables {

  /**
   * Creates a state list drawable from the given drawable resources; -1 means no drawable.
   */
  public static StateListDrawable createStateListFromRes(Context context, @DrawableRes int normal,
      @DrawableRes int pressed, @DrawableRes int checked, @DrawableRes int focused,
      @DrawableRes int disabled) {

    // -1 marks an absent state; any other value goes to getDrawable, which throws
    // Resources.NotFoundException for an id that is not a valid resource.
    Drawable defaultDrawable = normal == -1 ? null : context.getResources().getDrawable(normal);
    Drawable pressedDrawable = pressed == -1 ? null : context.getResources().getDrawable(pressed);
    Drawable checkedDrawable = checked == -1 ? null : context.getResources().getDrawable(checked);
    Drawable focusedDrawable = focused == -1 ? null : context.getResources().getDrawable(focused);
    Drawable disabledDrawable =
        disabled == -1 ? null : context.getResources().getDrawable(disabled);

    return createStateList(defaultDrawable, pressedDrawable, checkedDrawable, focusedDrawable,
        disabledDrawable);
  }

  /**
   * Creates a state list drawable from the given drawables.
   */
  public static StateListDrawable createStateList(Drawable normal, Drawable pressed,
      Drawable checked, Drawable focused, Drawable disabled) {
    // A StateListDrawable uses the first entry whose state set matches, so this order sets
    // priority: pressed, then checked, then focused, then disabled.
    StateListDrawable states = new StateListDrawable();
    states.addState(new int[]{android.R.attr.state_pressed}, pressed);
    states.addState(new int[]{android.R.attr.state_checked}, checked);
    states.addState(new int[]{android.R.attr.state_focused}, focused);
    states.addState(new int[]{-android.R.attr.state_enabled}, disabled);
    // The empty state set matches every state, so it must come last; placed earlier, it would hide
    // every entry after it.
    states.addState(new int[]{}, normal);
    return states;
  }
}
