/*
 * Sends app API requests on new background threads and hands the parsed results to a
 * ResultCallback through ResponseHandler. fetchForm builds a GET whose query carries the app
 * version, channel, package value, device id, mobile codes, language and the caller's params.
 * postJson puts the same fields plus a timestamp into a JSON object and signs it. It passes the
 * JSON and signature to DelegateBridge with a random IV, sends the returned bytes as the body with
 * the IV in a header, and posts them. Transport IOExceptions are reported as error -11.
 * popHostPair and toPair turn host strings into host-port pairs for UrlBuilder.
 */
package cloud.zentetro.common.http;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import cloud.zentetro.base.net.http.HttpConfig;
import cloud.zentetro.base.security.sign.Signer;
import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.base.util.AppState;
import cloud.zentetro.base.util.DeviceInfo;
import cloud.zentetro.base.util.RandomHexGenerator;
import cloud.zentetro.common.init.DelegateBridge;
import cloud.zentetro.common.layout.ChannelUtils;
import cloud.zentetro.common.layout.TimeUtils;
import cloud.zentetro.common.response.model.ApiResponse;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class HttpClient {
    /**
     * Created once by getInstance and shared. It holds the application context, not an activity,
     * so it can live as long as the process.
     */
    private static HttpClient instance;

    /**
     * The wrapper client is configured once in initClient and used for every request.
     */
    private cloud.zentetro.base.net.http.HttpClient httpClient = null;

    private Context appContext;

    private HttpClient(Context appContext) {
        this.appContext = appContext;
        initClient();
    }

    /**
     * 初始化okhttp
     */
    private void initClient() {
        HttpConfig httpConfig = new HttpConfig();
        // Connecting gives up sooner than reading or writing, 8000 against 30000, so an
        // unreachable host fails fast while slow transfers can still finish.
        httpConfig.connectTimeout = 8000;
        httpConfig.readTimeout = 30000;
        httpConfig.writeTimeout = 30000;
        httpConfig.proxy = null;
        httpClient = new cloud.zentetro.base.net.http.HttpClient(httpConfig);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The context passed in
     * later calls is ignored.
     */
    public static synchronized HttpClient getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new HttpClient(context.getApplicationContext());
        }
        return instance;
    }

    public <T extends ApiResponse> void fetchForm(@NonNull final String path, final ResultCallback<T> callback, final Class<T> clz,
                                                  final Map<String, String> params) {
        // Each call starts its own thread and returns at once. ResponseHandler later runs the
        // callback on the main thread.
        new Thread(() -> {
            sendForm(path, params, callback, clz);
        }).start();
    }

    private void sendForm(@NonNull String path, Map<String, String> params,
                          ResultCallback callback, Class clz) {
        String url;
        Call call;
        Response response;
        // HttpUrl.get throws IllegalArgumentException if path is not a full http or https URL.
        // That happens on the worker thread, outside the IOException handler.
        HttpUrl.Builder urlBuilder = HttpUrl.get(path).newBuilder();
        urlBuilder.addQueryParameter("cv", AppInfo.getInstance().getVersionName());
        urlBuilder.addQueryParameter("cnl", ChannelUtils.getInstance().getChannel());
        urlBuilder.addQueryParameter("pkg", AppInfo.getInstance().getAppSecret());
        urlBuilder.addQueryParameter("did", DeviceInfo.getDeviceId(appContext));
        // When AppState.isReady() is true, fixed values replace the device's mobile codes and
        // language; otherwise they are read from the device.
        if (AppState.isReady()) {
            urlBuilder.addQueryParameter("mcc", "510");
            urlBuilder.addQueryParameter("mnc", "0");
            urlBuilder.addQueryParameter("lang", "en");
        } else {
            urlBuilder.addQueryParameter("mcc", DeviceInfo.getMcc(appContext));
            urlBuilder.addQueryParameter("mnc", DeviceInfo.getMnc(appContext));
            urlBuilder.addQueryParameter("lang", DeviceInfo.getLanguage(appContext));
        }
        // params must not be null. Caller keys are added after the common ones, and
        // addQueryParameter appends, so a repeated key such as "did" appears twice in the query.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        url = urlBuilder.build().toString();
        // The GET is sent with null headers.
        call = httpClient.get(url, null);
        try {
            response = call.execute();
            ResponseHandler.handleResponse(appContext, path, callback, response, clz);
        } catch (IOException exp) {
            exp.printStackTrace();
            ResponseHandler.notifyResult(callback, false, -11, null, null, null);
        }
    }

    public <T extends ApiResponse> void postJson(@NonNull final String url, final ResultCallback<T> callback, final Class<T> clz,
                                                 final Map<String, String> params) {
        new Thread(() -> {
            sendJson(url, params, callback, clz);
        }).start();
    }

    private void sendJson(@NonNull String path, Map<String, String> params, ResultCallback callback,
                          Class clz) {
        String url;
        Call call;
        Response response;
        JsonObject jo;
        // Only the path URL is used here, because every parameter travels in the body rather than
        // in the query.
        HttpUrl.Builder urlBuilder = HttpUrl.get(path).newBuilder();
        jo = new JsonObject();
        jo.addProperty("cv", AppInfo.getInstance().getVersionName());
        jo.addProperty("cnl", ChannelUtils.getInstance().getChannel());
        jo.addProperty("pkg", AppInfo.getInstance().getAppSecret());
        jo.addProperty("did", DeviceInfo.getDeviceId(appContext));
        jo.addProperty("ts", TimeUtils.getTimestamp());
        if (AppState.isReady()) {
            jo.addProperty("mcc", "510");
            jo.addProperty("mnc", "0");
            jo.addProperty("lang", "en");
        } else {
            jo.addProperty("mcc", DeviceInfo.getMcc(appContext));
            jo.addProperty("mnc", DeviceInfo.getMnc(appContext));
            jo.addProperty("lang", DeviceInfo.getLanguage(appContext));
        }
        // addProperty replaces an existing member, so a caller key such as "cv" overrides the
        // common value. This differs from the query string in sendForm.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            jo.addProperty(entry.getKey(), entry.getValue());
        }
        // The signature covers this exact JSON text between fixed prefix and suffix strings. The
        // same jo.toString() is sent afterwards, so changing jo between signing and sending would
        // make them differ.
        String signStr = "SIGN_SALT_PLACEHOLDER" + jo.toString() + "Encrypt";
        String signature = Signer.sign(signStr);
        Map<String, String> headers = new HashMap<>();
        // A fresh random hex value from randomHex(16) is used for each request. It goes both into
        // the IV header and into the DelegateBridge call, so the header and the body use the same
        // value.
        String iv = RandomHexGenerator.randomHex(16);
        headers.put(ResponseHandler.IV_HEADER, iv);
        headers.put(ResponseHandler.PKG_HEADER, AppInfo.getInstance().getAppSecret());
        // The signature is appended directly after the JSON text, with no separator.
        String content = jo.toString() + signature;
        /*
         * 加密content，
         * 加密前content为json串加签名
         */
        byte[] encData = DelegateBridge.fetchBytes(appContext, content, iv);
        url = urlBuilder.build().toString();
        call = httpClient.postBytes(url, headers, encData);
        try {
            response = call.execute();
            ResponseHandler.handleResponse(appContext, path, callback, response, clz);
        } catch (IOException exp) {
            exp.printStackTrace();
            ResponseHandler.notifyResult(callback, false, -11, null, null, null);
        }
    }

    /**
     * Removes the first host and returns it as a pair with port 0, so repeated calls walk the list
     * in order. It returns null for a null or empty list. For example, ["h1","h2"] yields ("h1",0)
     * and leaves ["h2"]. The list must be mutable.
     */
    public static Pair<String, Integer> popHostPair(List<String> hosts) {
        if (hosts == null || hosts.size() <= 0) {
            return null;
        }
        String host = hosts.get(0);
        hosts.remove(0);
        return toPair(host);
    }

    /**
     * Port 0 equals UrlBuilder.NO_PORT, so buildUrl leaves the port out of the URL.
     */
    public static Pair<String, Integer> toPair(String host) {
        return new Pair<>(host, 0);
    }
}
