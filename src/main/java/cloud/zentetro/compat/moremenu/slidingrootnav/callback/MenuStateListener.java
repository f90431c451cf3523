package cloud.zentetro.compat.moremenu.slidingrootnav.callback;

/**
 * Menu drawer state change callback
 */
public interface MenuStateListener {
    /**
     * Called when menu drawer state changed
     *
     * @param isMenuOpened true if menu drawer is opened
     */
    void onDragEnd(boolean isMenuOpened);

    /**
     * Called when the menu drawer starts moving
     */
    void onDragStart();
}
