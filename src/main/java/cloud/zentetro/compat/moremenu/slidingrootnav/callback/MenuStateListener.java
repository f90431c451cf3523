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
    void setMenuOpened(boolean isMenuOpened);

    /**
     * Takes no argument, so each implementation picks which locked state applies.
     */
    void lockMenu();
}
