/*
 * Builds an https URL string from a host-port pair and a path.
 */
package cloud.zentetro.common.http;

import android.text.TextUtils;
import android.util.Pair;

import okhttp3.HttpUrl;

public class UrlBuilder {

    public static final int NO_PORT = 0;

    /**
     * Returns "" for a null pair or an empty host. With NO_PORT the URL keeps the https default
     * port. For example, ("h", 8443) with "v1/x" gives host h, port 8443 and path segments v1 and
     * x, since addPathSegments splits on slashes.
     */
    public static String buildUrl(Pair<String, Integer> hostInfo, String path) {
        if (hostInfo == null || TextUtils.isEmpty(hostInfo.first)) {
            return "";
        }
        HttpUrl.Builder urlBuilder;
        HttpUrl targetUrl;
        if (hostInfo.second == NO_PORT) {
            urlBuilder = new HttpUrl.Builder().scheme("https").host(hostInfo.first).addPathSegments(path);
            targetUrl = urlBuilder.build();
        } else {
            urlBuilder = new HttpUrl.Builder().scheme("https").host(hostInfo.first).port(hostInfo.second).addPathSegments(path);
            targetUrl = urlBuilder.build();
        }
        return targetUrl.toString();
    }
}
