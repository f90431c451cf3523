package cloud.zentetro.common.init;

/**
 * Description: Container for the base url.
 */
public class BaseUrlConfig {

    /**
     * The base url, replaceable through {@link #setBaseUrl(String)}.
     */
    private static String baseUrl = "https://www.google.com.hk/";

    /**
     * No check is made on the value, so a trailing '/' must be included if the base url default is
     * followed.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
