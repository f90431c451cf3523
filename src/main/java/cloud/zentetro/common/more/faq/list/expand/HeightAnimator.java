/*
 * Creates an unstarted int ValueAnimator from start to end whose update listener writes each
 * frame's value into the view's layout height and reapplies the params, so the view is laid out
 * again at each step. The caller sets the duration and starts it.
 */
package cloud.zentetro.common.more.faq.list.expand;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnimator {

    public static Animator createHeightAnimator(View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        HeightUpdateListener updateListener = new HeightUpdateListener(view);
        animator.addUpdateListener(updateListener);
        return animator;
    }

    public static class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final View view;

        public HeightUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // ofInt yields Integer values, so the cast unboxes them. A run from 120 to 300 sets
            // heights such as 120, 181, 264, 300 along the way.
            layoutParams.height = (int) valueAnimator.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        }
    }

}
