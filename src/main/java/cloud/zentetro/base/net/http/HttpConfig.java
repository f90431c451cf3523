package cloud.zentetro.base.net.http;

import java.net.Proxy;

/**
 * Settings for {@link HttpClient}; timeouts in milliseconds. A null proxy leaves the choice to the
 * system proxy settings.
 */
public class HttpConfig {
    /**
     * Zero means no timeout for OkHttp, not an instant one.
     */
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public Proxy proxy;
}
