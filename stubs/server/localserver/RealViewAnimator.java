// Host fix for Robolectric: lets ViewAnimator (TextSwitcher, ViewSwitcher) run its real code.
package localserver;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ViewAnimator shadow keeps the shown child in a field of its own, while
 * ViewSwitcher.getNextView reads the real one; a TextSwitcher then writes every text into the same
 * child while the shown child flips, so the screen shows an empty line every other time. This
 * shadow implements nothing, so the real ViewAnimator code runs, as on a device. Use it with
 * {@code @Config(shadows = RealViewAnimator.class)}.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
