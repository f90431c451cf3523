package cloud.zentetro.compat.proxyapps.dragswipe;

/**
 * The adapter side of a drag: an item was dragged from one adapter position to another.
 */
public interface ItemMoveListener {
    /**
     * Both are adapter positions at the moment of the move; one drag may report many steps.
     */
    void onItemMoved(int fromPosition, int toPosition);
}
