package com.valtavo.express.config;

/**
 * Simple callback interface for delivering asynchronous results.
 *
 * @param <TResult> result type
 */
public interface ResultCallback<TResult> {
    /**
     * Delivers the result once the task completes.
     *
     * @param result result payload
     */
    void onResult(TResult result);
}
