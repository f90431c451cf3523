/*
 * Tracks where a RecyclerView is scrolled to and tells a subclass when a scroll comes to rest at
 * the top or the bottom of the list. onScrolled runs on each scroll step and stores the first and
 * last visible adapter positions in fields, plus the scroll direction for linear layouts.
 * onScrollStateChanged later reads those stored fields and, on SCROLL_STATE_IDLE only, calls
 * onScrolledToBottom or onScrolledToTop. Until the first onScrolled call the position fields still
 * hold 0.
 */
package com.valtavo.express.vpn;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {
    // recyclerview滚动方向
    public enum SCROLL_STATE {
        // 滚动静止
        STATIC,
        // 向上滚动
        UP,
        // 向下滚动
        DOWN
    }

    /**
     * 布局管理器类型
     */
    public enum LAYOUT_MANAGER_TYPE {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    /**
     * 当前布局管理器类型
     */
    protected LAYOUT_MANAGER_TYPE layoutManagerType;

    /**
     * StaggeredGridLayoutManager 各列的 position
     */
    private int[] firstPositions;

    /**
     * 最后一个可见的item position
     */
    private int lastVisibleItem;

    /**
     * StaggeredGridLayoutManager 各列的 position
     */
    private int[] lastPositions;

    /**
     * 第一个可见的item position
     */
    private int previousFirstVisible;

    /**
     * recyclerview 滚动方向
     */
    private SCROLL_STATE scrollDirection = SCROLL_STATE.STATIC;

    /**
     * 滚动状态
     */
    private int scrollState = 0;

    private String tag = this.getClass().getSimpleName();

    /**
     * 在滑动过程中获取第一个和最后一个可见item position
     *
     * @param recyclerView recyclerView
     * @param dx           水平偏移量
     * @param dy           垂直偏移量
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The type is resolved only while unset, so the instanceof checks run once per listener
        // and later calls reuse the cached value; any other layout manager throws on the first
        // scroll.
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LAYOUT_MANAGER_TYPE.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                LinearLayoutManager llManager = (LinearLayoutManager) layoutManager;
                int firstVisibleItemCurrent = llManager.findFirstVisibleItemPosition();

                // Direction comes from how the first visible position moved since the last call:
                // previous 4, now 6 gives DOWN, now 2 gives UP. An unchanged position keeps the
                // earlier direction, which is how it can stay STATIC after a drag.
                if (firstVisibleItemCurrent > previousFirstVisible) {
                    scrollDirection = SCROLL_STATE.DOWN;
                } else if (firstVisibleItemCurrent < previousFirstVisible) {
                    scrollDirection = SCROLL_STATE.UP;
                }

                previousFirstVisible = firstVisibleItemCurrent;

                lastVisibleItem = llManager.findLastVisibleItemPosition();
                break;
            case GRID:
                // Only positions are refreshed for this type; scrollDirection is not touched here,
                // so it keeps its last value.
                previousFirstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager sglManager = (StaggeredGridLayoutManager) layoutManager;
                // Both arrays are sized from the span count on first use and then reused; the
                // find...Positions calls fill them in place, one entry per span.
                if (lastPositions == null) {
                    lastPositions = new int[sglManager.getSpanCount()];
                }
                if (firstPositions == null) {
                    firstPositions = new int[sglManager.getSpanCount()];
                }

                sglManager.findLastVisibleItemPositions(lastPositions);
                sglManager.findFirstVisibleItemPositions(firstPositions);
                // These values feed the same fields that the bottom and top checks read in
                // onScrollStateChanged. firstPositions holds each column's first visible item, so
                // the smallest of them is the first visible item of the list.
                previousFirstVisible = firstPositions[0];
                for (int position : firstPositions) {
                    previousFirstVisible = Math.min(previousFirstVisible, position);
                }
                // Only the highest last-visible position matters for the bottom check, e.g. spans
                // ending at 17 and 19 give 19.
                lastVisibleItem = findMax(lastPositions);
                break;
            default:
                break;
        }

    }

    /**
     * RecyclerView滚动状态改变时方法
     *
     * @param recyclerView recyclerView
     * @param newState     滚动状态的变化类型,只会是以下几种: RecyclerView.SCROLL_STATE_DRAGGING 手指滑动
     *                     RecyclerView.SCROLL_STATE_IDLE 滑动停止 RecyclerView.SCROLL_STATE_SETTLING
     *                     手指不动，惯性滑动
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // A new drag resets the direction, so the top callback can fire only if no later
        // onScrolled call has moved the first visible position.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            scrollDirection = SCROLL_STATE.STATIC;
        }

        scrollState = newState;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        // Bottom fires when the list is at rest, has a child attached and the last visible
        // position is at or past the final index; with 20 items, lastVisibleItem 19 fires it. The
        // child-count guard keeps an empty list, where totalItemCount - 1 is -1, from matching.
        // Because bottom is tested first, a list that shows both ends reports only bottom.
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItem >= totalItemCount - 1) {
            onScrolledToBottom();
        } else if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && previousFirstVisible == 0
                && layoutManager.getChildAt(0).getTop() == 0 && scrollDirection == SCROLL_STATE.STATIC) {
            // Top needs the first visible position to be 0, the first attached child to sit at
            // offset 0 and the direction to still be STATIC, so a row partly hidden under the top
            // edge does not count.
            onScrolledToTop();
        }

    }

    /**
     * Returns the largest entry, starting from the first one; an empty array would throw.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * At most one of these two hooks is called per state change, and only when the new state is
     * idle.
     */
    public abstract void onScrolledToTop();

    public abstract void onScrolledToBottom();
}
