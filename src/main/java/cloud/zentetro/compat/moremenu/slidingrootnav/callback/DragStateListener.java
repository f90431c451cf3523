package cloud.zentetro.compat.moremenu.slidingrootnav.callback;

/**
 * Told when the menu starts moving and when it comes to rest, open or closed.
 */
public interface DragStateListener {
    void onDragStart();

    /**
     * isMenuOpened is false only when the menu has come to rest fully closed.
     */
    void onDragEnd(boolean isMenuOpened);
}
