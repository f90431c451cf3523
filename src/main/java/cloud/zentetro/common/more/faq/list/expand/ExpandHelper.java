/*
 * Shows or hides a row's expandable detail view, with or without animation, and tracks which
 * single adapter position is expanded. animateShow makes the view visible, animates the row height
 * to its new measure, then fades the view in. animateHide sets the view to GONE first, so the
 * measure yields the collapsed height, and resets its alpha when the animation finishes.
 * ItemSelector holds the one selected position: bindState applies that state instantly while
 * binding, and toggle animates collapsing or expanding. When a different row is expanded, toggle
 * also collapses the previous one if its holder is currently laid out. SelectionListener is told
 * only after the height animation finishes.
 */
package cloud.zentetro.common.more.faq.list.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ExpandHelper {

    /**
     * A null view makes this a no-op. With anim false, the view is shown at once and the listener
     * is not called.
     */
    public static void animateShow(final RecyclerView.ViewHolder holder, final View view, boolean anim, final SelectionListener listener) {
        if (view == null) {
            return;
        }
        if (anim) {
            // Made visible before the animator is built, so the re-measure inside
            // createHolderAnimator includes the detail view. Its alpha stays at whatever it was (0
            // after a hide) until the fade below.
            view.setVisibility(View.VISIBLE);
            Animator animator = ExpandAnimator.createHolderAnimator(holder);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A single-value ofFloat fades from the view's current alpha up to 1, using
                    // the default duration. The fade gets its own recycle lock because the height
                    // animator's lock has already been released.
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f);
                    alphaAnimator.addListener(new ExpandAnimator.ExpandStateListener(holder));
                    alphaAnimator.start();
                    if (listener != null) {
                        listener.onExpandChanged(holder, true);
                    }
                }
            });
            // The 300 ms applies only to the height change. The fade starts after it ends.
            animator.setDuration(300);
            animator.start();
        } else {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1);
        }
    }

    public static void animateHide(
            final RecyclerView.ViewHolder holder, final View view, boolean anim, final SelectionListener listener) {
        if (anim) {
            // Because the view is GONE when the row is re-measured, the row animates from expanded
            // down to collapsed height while the content is already hidden.
            view.setVisibility(View.GONE); // Hidden before measuring so the collapsed height is measured.
            Animator animator = ExpandAnimator.createHolderAnimator(holder);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Alpha is reset to 0 so that the next animateShow fades in from transparent.
                    view.setVisibility(View.GONE);
                    view.setAlpha(0);
                    if (listener != null) {
                        listener.onExpandChanged(holder, false);
                    }
                }

                // A cancelled collapse ends in the same hidden state and still reports
                // expand=false.
                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setVisibility(View.GONE);
                    view.setAlpha(0);
                    if (listener != null) {
                        listener.onExpandChanged(holder, false);
                    }
                }
            });
            animator.setDuration(300);
            animator.start();
        } else {
            // Instant path used by bindState: hidden and transparent, with no listener call.
            view.setVisibility(View.GONE);
            view.setAlpha(0);
        }
    }

    /**
     * Implemented by view holders to expose the view that expands and collapses.
     */
    public interface Selectable {
        View getExpandView();
    }

    /**
     * Callback receiving the holder and its new state after an animated change.
     */
    public interface SelectionListener<VH extends RecyclerView.ViewHolder & Selectable> {
        void onExpandChanged(VH holder, boolean expand);
    }

    /**
     * Allows at most one expanded row at a time. RecyclerView.NO_POSITION means none is expanded.
     */
    public static class ItemSelector<VH extends RecyclerView.ViewHolder & Selectable> {

        private int selectedPosition = RecyclerView.NO_POSITION;

        /**
         * Bind expandable item
         *
         * @param holder   ViewHolder
         * @param position Item position
         */
        public void bindState(VH holder, int position) {
            // Called during binding, so a recycled holder gets its detail view set instantly to
            // match the stored position, with no animation and no callback.
            if (position == selectedPosition) {
                ExpandHelper.animateShow(holder, holder.getExpandView(), false, null);
            } else {
                ExpandHelper.animateHide(holder, holder.getExpandView(), false, null);
            }
        }

        /**
         * Determine whether the item is expanded
         *
         * @param holder ViewHolder
         */
        public boolean isExpanded(VH holder) {
            // Compares the holder's current position against the stored one. A holder with no
            // position can only match while nothing is selected.
            return selectedPosition == holder.getPosition();
        }

        /**
         * Expand/Close item
         *
         * @param holder   ViewHolder
         * @param listener Status change listener
         */
        public void toggle(VH holder, SelectionListener listener) {
            // 如果当前Item展开，则关闭，否则展开它
            if (selectedPosition == holder.getPosition()) {
                // Tapping the expanded row clears the selection and collapses it.
                selectedPosition = RecyclerView.NO_POSITION;
                ExpandHelper.animateHide(holder, holder.getExpandView(), true, listener);
            } else {
                // The old position is saved before being overwritten, so its holder can still be
                // looked up below.
                int previousSelected = selectedPosition;
                selectedPosition = holder.getPosition();
                ExpandHelper.animateShow(holder, holder.getExpandView(), true, listener);
                // 关闭上一个已打开的item
                RecyclerView.ViewHolder previous =
                        ((RecyclerView) holder.itemView.getParent())
                                .findViewHolderForLayoutPosition(previousSelected);
                // findViewHolderForLayoutPosition returns null when the previous row is not laid
                // out (scrolled off, or previousSelected is NO_POSITION). That row is then
                // collapsed on its next bind, because selectedPosition has moved. For example,
                // with row 2 expanded, tapping row 5 sets the selection to 5, expands row 5 and
                // collapses the holder at 2.
                if (previous != null) {
                    // The cast assumes every holder in this RecyclerView implements Selectable.
                    ExpandHelper.animateHide(previous, ((Selectable) previous).getExpandView(), true, listener);
                }
            }
        }
    }
}
