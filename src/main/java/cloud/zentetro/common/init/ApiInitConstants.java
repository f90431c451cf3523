/*
 * Process-wide static store for the API host pair, the API version, the parameter map and the key.
 * Setters replace whole values, and getters return them as stored. The single-argument pair
 * setters also reset the version to V1.
 */
package cloud.zentetro.common.init;

import android.util.Pair;

import java.util.Map;

/**
 * Description: The container for the API initialization data.
 */
public class ApiInitConstants {

    /**
     * The API host pair.
     */
    private static Pair<String, Integer> apiPair;

    /**
     * The API parameters.
     */
    private static Map<String, String> apiParams;

    /**
     * The API key.
     */
    private static String apiKey;

    public static void setApiPair(String host) {
        setApiPairAndVersion(host, ApiVersion.V1);
    }

    public static void setApiPairAndVersion(String host, ApiVersion version) {
        // The port is always 0 here; use setApiPairValue to give a real port.
        apiPair = new Pair<>(host, 0);
        apiVersion = version;
    }

    public static void setApiKey(String decryptKey) {
        apiKey = decryptKey;
    }

    public static void setApiPairValue(Pair<String, Integer> apiPair) {
        setApiPairValueAndVersion(apiPair, ApiVersion.V1);
    }

    /**
     * Both fields change together, so the pair and the version stay consistent.
     */
    public static void setApiPairValueAndVersion(Pair<String, Integer> apiPair, ApiVersion apiVersion) {
        ApiInitConstants.apiPair = apiPair;
        ApiInitConstants.apiVersion = apiVersion;
    }

    public static Pair<String, Integer> getApiPair() {
        return apiPair;
    }

    /**
     * Defaults to V1 when no setter has run; the getter then returns V1, never null.
     */
    private static ApiVersion apiVersion = ApiVersion.V1;

    public static ApiVersion getApiVersion() {
        return apiVersion;
    }

    public static void setApiParams(Map<String, String> apiParams) {
        ApiInitConstants.apiParams = apiParams;
    }

    public static Map<String, String> getApiParams() {
        return apiParams;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public enum ApiVersion {
        V1, V2, V3
    }
}
