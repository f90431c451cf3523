package com.free.iab.vip.iab;

/**
 * A billing operation that failed with a response code.
 */
public class IabException extends Exception {

    public IabException(int response, String msg) {
        this(response, msg, null);
    }

    public IabException(int response, String msg, Exception cause) {
        // The message is the one IabResult builds from code and text; the code is not kept as a
        // field.
        super(new IabResult(response, msg).getMessage(), cause);
    }
}
