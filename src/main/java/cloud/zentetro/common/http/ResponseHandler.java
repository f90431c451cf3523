/*
 * Turns an OkHttp response into a typed ApiResponse and delivers every outcome through
 * notifyResult on the main thread. A successful HTTP body is Base64-encoded and passed with the
 * Enciv header value to DelegateBridge.fetchString, and Gson parses the returned text into clz.
 * Failures map to negative codes: -12 for no context, -13 for no response, -14 for empty text, -15
 * for no parsed object and -16 for any exception. A non-2xx status passes its HTTP code.
 */
package cloud.zentetro.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cloud.zentetro.base.util.ThreadUtils;
import cloud.zentetro.common.init.DelegateBridge;
import cloud.zentetro.common.response.model.ApiResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Response;

public class ResponseHandler {
    /**
     * Header names shared with HttpClient. Requests send the IV and package value under these
     * names, and the response IV is read from IV_HEADER.
     */
    public static final String IV_HEADER = "Enciv";
    public static final String PKG_HEADER = "Pkg";

    public static <T extends ApiResponse> void handleResponse(Context context, final String path,
                                                              final ResultCallback<T> callback, final Response response, final Class<T> clz) {
        if (context == null) {
            notifyResult(callback, false, -12, null, null, null);
            return;
        }
        if (response == null) {
            notifyResult(callback, false, -13, null, null, null);
            return;
        }
        if (response.isSuccessful()) {
            byte[] respBytes;
            String back;
            T result;
            Gson gson;
            try {
                // bytes() reads the body to its end, so it can be consumed only once.
                respBytes = response.body().bytes();
                String encData = Base64.encodeToString(respBytes, Base64.NO_WRAP);
                String key = response.header(IV_HEADER);
                back = DelegateBridge.fetchString(context, encData, key);

                if (TextUtils.isEmpty(back)) {
                    notifyResult(callback, false, -14, null, null, null);
                    return;
                }
                // serializeNulls affects only serialization, not this parse.
                gson = new GsonBuilder().serializeNulls().create();
                result = gson.fromJson(back, clz);
                if (result == null) {
                    notifyResult(callback, false, -15, null, null, null);
                } else {
                    // success is true whenever parsing worked. The server's own error field
                    // becomes errCode, so callers must check it too. The Base64 body and the IV
                    // are passed on as rawResponse and key.
                    notifyResult(callback, true, result.getError(), result, encData, key);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                notifyResult(callback, false, -16, null, null, null);
            }
        } else {
            // For example, a 404 reaches the callback as success false with errCode 404.
            notifyResult(callback, false, response.code(), null, null, null);
        }
    }

    public static <T extends ApiResponse> void notifyResult(final ResultCallback<T> callback, final boolean success,
                                                            final int errCode, final T data, final String rawResponse, final String key) {
        // A null callback drops the result silently.
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onGetResult(success, errCode, data, rawResponse, key);
            }
        });
    }
}
