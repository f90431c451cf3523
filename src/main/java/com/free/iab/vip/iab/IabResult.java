/*
 * Pairs a billing response code with a message built from IabErrors descriptions; a code of 0 is
 * success and any other code is a failure.
 */
package com.free.iab.vip.iab;

/**
 * The outcome of a billing operation: a response code (0 is success) and a message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response) {
        this(response, null);
    }

    /**
     * Without a message the description alone is used; with one, the description is appended. For
     * example, (1, "Purchase failed") gives "Purchase failed (response: User Canceled)", and (7,
     * null) gives "Item Already Owned".
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message == null ? IabErrors.getResponseDesc(response)
                : message + " (response: " + IabErrors.getResponseDesc(response) + ")";
    }

    public int getResponse() {
        return response;
    }

    public int getCode() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFailure() {
        return response != 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
