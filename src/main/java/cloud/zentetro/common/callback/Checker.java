package cloud.zentetro.common.callback;

/**
 * Description: A status checker.
 */
public interface Checker {

    /**
     * Get the checking result for checker.
     *
     * @return The status value.
     */
    boolean isAvailable();

}
