/*
 * An ItemTouchHelper callback that lets only VIEW_TYPE_DISALLOW_ITEM rows be dragged, in all four
 * directions, and only onto rows of that type; the swipe flags are 0. Each accepted move goes to
 * the adapter, which must implement ItemMoveListener or the cast throws. Holders that implement
 * ItemStateListener are told when they are picked up and when they are released.
 */
package cloud.zentetro.compat.proxyapps.dragswipe;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.compat.proxyapps.ProxyAppsAdapter;

/**
 * Long-press drag of the disallowed items, within the disallowed items only; no swipe. The moves
 * go to the adapter (an {@link ItemMoveListener}), pick-up and drop to the holder (an
 * {@link ItemStateListener}).
 */
public class DragSwipeCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() != ProxyAppsAdapter.VIEW_TYPE_DISALLOW_ITEM) {
            // Returning 0 flags means rows of any other type cannot be picked up at all.
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        if (target.getItemViewType() != ProxyAppsAdapter.VIEW_TYPE_DISALLOW_ITEM) {
            // Refusing keeps the dragged row in place while it is over a row of another type.
            return false;
        }
        ((ItemMoveListener) recyclerView.getAdapter()).onItemMoved(viewHolder.getAdapterPosition(),
                target.getAdapterPosition());
        // True tells ItemTouchHelper the move has happened, so the adapter must already have moved
        // the item and notified the RecyclerView.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When the row is dropped the state is idle and the holder is null, so onItemSelected is
        // called only when a row is picked up.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs after the drop animation ends, so onItemCleared follows the row settling into
        // place.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemCleared();
        }
    }
}
