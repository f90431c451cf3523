/*
 * A FrameLayout whose chosen root child moves sideways between 0 and maxDragDistance: a
 * ViewDragHelper moves it while a finger drags, and a ValueAnimator moves it for openMenu,
 * closeMenu and releases. Every position change goes through onRootMoved, which turns the left
 * edge into a 0–1 progress, applies the root transformation and tells the offset listeners. State
 * listeners hear onDragStart when a drag or animation begins and onDragEnd only when an animation
 * ends. setRootView must be called before layout or touch handling, since onLayout and the drag
 * callback read rootView.
 */
package cloud.zentetro.compat.moremenu.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import cloud.zentetro.compat.moremenu.slidingrootnav.callback.MenuStateListener;
import cloud.zentetro.compat.moremenu.slidingrootnav.callback.SlideOffsetListener;
import cloud.zentetro.compat.moremenu.slidingrootnav.transform.ViewTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the menu behind the screen's root view; opening the menu slides the root view to the right
 * (by a drag or through {@link #openMenu()}), transforming it by how far it is open.
 */
public class SlidingRootNavLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private final List<SlideOffsetListener> offsetListeners = new ArrayList<>();
    private final List<MenuStateListener> stateListeners = new ArrayList<>();
    private View rootView;
    private ViewTransformation rootTransformation;
    private int maxDragDistance;
    /**
     * Last progress computed by onRootMoved; 0 means closed, and onLayout uses it to put the root
     * back in place.
     */
    private float dragProgress;
    private boolean menuLocked;

    public SlidingRootNavLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setMaxDragDistance(int maxDragDistance) {
        this.maxDragDistance = maxDragDistance;
    }

    public void setRootTransformation(ViewTransformation rootTransformation) {
        this.rootTransformation = rootTransformation;
    }

    public void addSlideOffsetListener(SlideOffsetListener listener) {
        offsetListeners.add(listener);
    }

    public void addMenuStateListener(MenuStateListener listener) {
        stateListeners.add(listener);
    }

    public void openMenu() {
        animateRootTo(maxDragDistance);
    }

    public void closeMenu() {
        animateRootTo(0);
    }

    public boolean isMenuHidden() {
        return dragProgress == 0f;
    }

    public boolean isMenuLocked() {
        return menuLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, touches are not intercepted and reach the children.
        return !menuLocked && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true consumes the event, so the layout keeps getting the rest of the gesture
        // for the drag helper.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Then the root is offset by progress times maximum: at progress 0.5 and a 540 px maximum
        // it moves 270 px right.
        super.onLayout(changed, left, top, right, bottom);
        // A new layout puts the root view back at 0; keep it where the menu has moved it.
        rootView.offsetLeftAndRight((int) (dragProgress * maxDragDistance));
    }

    private void animateRootTo(int left) {
        notifyDragStart();
        // Starts from the root's current left edge, so an animation begun mid-drag continues from
        // where the finger left the root.
        ValueAnimator animator = ValueAnimator.ofInt(rootView.getLeft(), left);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newLeft = (Integer) animation.getAnimatedValue();
                // offsetLeftAndRight shifts by a difference, so the root's current left is
                // subtracted to land exactly on newLeft without a new layout.
                rootView.offsetLeftAndRight(newLeft - rootView.getLeft());
                onRootMoved(newLeft);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (MenuStateListener listener : stateListeners) {
                    // Reports open whenever progress is not 0 after the last frame, so a close
                    // that reaches 0 reports false.
                    listener.onDragEnd(!isMenuHidden());
                }
            }
        });
        animator.start();
    }

    private void onRootMoved(int left) {
        // Guards against dividing by zero before a maximum is set; left 135 with maximum 540 gives
        // 0.25.
        dragProgress = maxDragDistance == 0 ? 0f : (float) left / maxDragDistance;
        if (rootTransformation != null) {
            rootTransformation.transform(dragProgress, rootView);
        }
        for (SlideOffsetListener listener : offsetListeners) {
            listener.onSlide(dragProgress);
        }
    }

    /**
     * A drag start is reported through onDragStart of MenuStateListener.
     */
    private void notifyDragStart() {
        for (MenuStateListener listener : stateListeners) {
            listener.onDragStart();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the root view can be picked up, and only while the menu is not locked.
            return !menuLocked && child == rootView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the root between 0 and the maximum: a left of -20 becomes 0, and 600 with a
            // 540 maximum becomes 540.
            return Math.max(0, Math.min(left, maxDragDistance));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the drag helper treat sideways motion over the root as a drag;
            // other children report 0.
            return child == rootView ? maxDragDistance : 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Sends finger moves through the same path as animation frames, so transformation and
            // listeners behave the same way in both cases.
            onRootMoved(left);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                // Only the move into dragging is reported; the settling and idle states are
                // ignored here.
                notifyDragStart();
            }
        }

        /**
         * Past half way (or flung) the menu opens, otherwise it closes.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // With no velocity, progress 0.6 opens and 0.4 closes; any rightward fling opens and
            // any leftward fling closes, even past half way.
            boolean open = xvel == 0 ? dragProgress > 0.5f : xvel > 0;
            // The release is finished by a ValueAnimator, not by settling in the drag helper. That
            // is why onDragEnd fires, and why one drag gives a second onDragStart here.
            animateRootTo(open ? maxDragDistance : 0);
        }
    }
}
