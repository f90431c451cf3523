/*
 * Wraps one OkHttpClient built from an HttpConfig and turns URLs, header maps and byte bodies into
 * unexecuted Calls. The constructor fixes the timeouts and proxy for every call. get and postBytes
 * each build a request, copy headers through addHeaders, and return client.newCall, which leaves
 * execute or enqueue to the caller.
 */
package cloud.zentetro.base.net.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Thin OkHttp wrapper that builds calls; the caller executes them.
 */
public class HttpClient {

    private static final MediaType BYTES = MediaType.parse("application/octet-stream");

    private final OkHttpClient client;

    public HttpClient(HttpConfig config) {
        // Timeouts are read as milliseconds, and a zero value means no timeout in OkHttp.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS);
        // The proxy is set only when it is non-null; otherwise OkHttp's default proxy selection
        // applies.
        if (config.proxy != null) {
            builder.proxy(config.proxy);
        }
        client = builder.build();
    }

    public Call get(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url).get();
        addHeaders(builder, headers);
        return client.newCall(builder.build());
    }

    /**
     * POSTs the bytes as they are; a null body is sent empty.
     */
    public Call postBytes(String url, Map<String, String> headers, byte[] body) {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(BYTES, body == null ? new byte[0] : body));
        addHeaders(builder, headers);
        return client.newCall(builder.build());
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // header() replaces any earlier value of the same name, and a null map adds nothing.
            builder.header(entry.getKey(), entry.getValue());
        }
    }
}
