package cloud.zentetro.common.callback2;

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
