package cloud.zentetro.compat.vpn.fast;

/**
 * What the app does when the user agrees to unlock the fast server (show a rewarded video), and
 * whether a video is ready to show.
 */
public interface UnlockCallback {
    void onConfirm();

    /**
     * Asked once, when the confirm dialog opens.
     */
    boolean isVideoReady();
}
