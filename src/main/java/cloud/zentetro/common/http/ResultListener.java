/*
 * Callback for an operation that ends in success, failure with a code, or cancel.
 */
package cloud.zentetro.common.http;

public interface ResultListener {

    void onSuccess();
    void onFailure(int errCode);
    void onCancel();
}
