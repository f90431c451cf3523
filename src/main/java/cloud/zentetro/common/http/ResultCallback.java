/*
 * Receives one request outcome: the success flag, the error code, the parsed data, the raw Base64
 * body and the IV key.
 */
package cloud.zentetro.common.http;

import cloud.zentetro.common.response.model.ApiResponse;

public interface ResultCallback<T extends ApiResponse> {

    void onGetResult(boolean success, int errCode, T data, String rawResponse, String key);
}
