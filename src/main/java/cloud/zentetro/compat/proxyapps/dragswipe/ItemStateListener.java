package cloud.zentetro.compat.proxyapps.dragswipe;

/**
 * The holder side of a drag: the item was picked up, and put down again.
 */
public interface ItemStateListener {
    /**
     * Called when the item is picked up.
     */
    void onItemSelected();

    /**
     * Called when the item is dropped, after the default look is restored.
     */
    void onItemCleared();
}
