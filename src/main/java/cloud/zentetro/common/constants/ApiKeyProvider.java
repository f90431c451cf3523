package cloud.zentetro.common.constants;

import cloud.zentetro.common.init.StringConfig;

/**
 * Hands on the bundled config pair that the application sets in {@link StringConfig}.
 */
public class ApiKeyProvider {

    public static String getApiKey() {
        // Read on each call, so whatever StringConfig holds at that moment is returned.
        return StringConfig.getFirstValue();
    }

    public static String getApiSecret() {
        return StringConfig.getSecondValue();
    }
}
