/*
 * Builds height animations that resize a view from its current measured height to the height its
 * content now needs. Both factories save the old measured height, then re-measure the view at most
 * as wide as its parent with unbounded height, and pass both heights to HeightAnimator, which
 * writes the layout height on each frame. When the animation ends, SizeRestoreListener sets the
 * width back to MATCH_PARENT and the height to WRAP_CONTENT. The holder variant also attaches
 * ExpandStateListener, so RecyclerView cannot recycle the row while its height changes. Callers
 * must change the content (for example, a child's visibility) before calling, because the target
 * comes from that fresh measure.
 */
package cloud.zentetro.common.more.faq.list.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ExpandAnimator {

    /**
     * Throws IllegalStateException when itemView is not attached to a parent. The returned
     * animator has not been started and has no duration set, so the caller must configure and
     * start it.
     */
    public static Animator createHolderAnimator(RecyclerView.ViewHolder holder) {
        // Measure the size of the item after expansion
        View parent = (View) holder.itemView.getParent();
        if (parent == null) {
            throw new IllegalStateException("Cannot animate the layout of a view that has no parent");
        }
        // Read before measure() below, because measure() overwrites the measured height with the
        // new one.
        int startHeight = holder.itemView.getMeasuredHeight();
        // Re-measure to get the height of the new content
        holder.itemView.measure(
                View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // For example, a row measured at 120 px whose answer view was just made VISIBLE might now
        // measure 300 px, so the animator runs 120 to 300.
        int targetHeight = holder.itemView.getMeasuredHeight();
        // Animate the height from the current value to the measured one
        Animator heightAnimator = HeightAnimator.createHeightAnimator(holder.itemView, startHeight, targetHeight);
        // Registered before SizeRestoreListener, so the recycle lock and the size reset both hang
        // off this one height animator.
        heightAnimator.addListener(new ExpandStateListener(holder));
        // Restore MATCH_PARENT width and WRAP_CONTENT height at the end of the animation
        heightAnimator.addListener(
                new SizeRestoreListener(
                        holder.itemView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return heightAnimator;
    }

    /**
     * Same measuring and restore steps as createHolderAnimator, but with no recycle lock, for a
     * view that is not a RecyclerView row.
     */
    public static Animator createViewAnimator(View target) {
        View parent = (View) target.getParent();
        if (parent == null) {
            throw new IllegalStateException("Cannot animate the layout of a view that has no parent");
        }
        int startHeight = target.getMeasuredHeight();
        target.measure(
                View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = target.getMeasuredHeight();
        // Animate the height from the current value to the measured one
        Animator heightAnimator = HeightAnimator.createHeightAnimator(target, startHeight, targetHeight);
        // Restore MATCH_PARENT width and WRAP_CONTENT height at the end of the animation
        heightAnimator.addListener(
                new SizeRestoreListener(
                        target,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return heightAnimator;
    }

    /**
     * Keeps the holder from being recycled while it animates.
     */
    public static class ExpandStateListener extends AnimatorListenerAdapter {

        /**
         * Holder whose recyclable flag is cleared while the animation runs.
         */
        private final RecyclerView.ViewHolder holder;

        public ExpandStateListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            holder.setIsRecyclable(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            holder.setIsRecyclable(true);
        }

        /**
         * A cancelled animation also re-enables recycling, so the holder is not left permanently
         * unrecyclable. RecyclerView expects setIsRecyclable calls to be paired.
         */
        @Override
        public void onAnimationCancel(Animator animator) {
            holder.setIsRecyclable(true);
        }
    }

    /**
     * Puts fixed layout dimensions back once the animation ends, so the view stops holding the
     * last animated pixel height and can follow later content changes.
     */
    public static class SizeRestoreListener extends AnimatorListenerAdapter {

        private final View view;
        private final int width;
        private final int height;

        public SizeRestoreListener(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Assumes the view already has layout params. The same object is changed and passed
            // back through setLayoutParams, which requests a new layout.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

}
