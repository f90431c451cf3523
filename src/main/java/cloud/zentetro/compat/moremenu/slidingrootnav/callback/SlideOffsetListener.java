package cloud.zentetro.compat.moremenu.slidingrootnav.callback;

/**
 * Menu drawer slide offset callback
 */
public interface SlideOffsetListener {
    /**
     * Implementations receive the offset exactly as passed; no range is enforced here.
     */
    void onSlide(float slideOffset);
}
