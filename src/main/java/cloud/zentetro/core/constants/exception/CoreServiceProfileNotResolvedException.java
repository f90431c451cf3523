package cloud.zentetro.core.constants.exception;

/**
 * A server profile (its password) could not be turned into a handshake.
 */
public class CoreServiceProfileNotResolvedException extends Exception {

    /**
     * Carries no message or cause; the type alone tells the caller what failed.
     */
    public CoreServiceProfileNotResolvedException() {
        super();
    }
}
