package cloud.zentetro.compat.moremenu.slidingrootnav.callback;

/**
 * Told how far the menu is open while it moves: 0 closed, 1 fully open.
 */
public interface DragListener {
    /**
     * Called for every frame of the movement, both while dragging and while animating.
     */
    void onDrag(float progress);
}
