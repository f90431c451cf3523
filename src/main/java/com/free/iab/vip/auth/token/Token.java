/*
 * Holds one mutable string value; the verifier reads it as the auth token sent with verify and
 * receipt requests.
 */
package com.free.iab.vip.auth.token;

import androidx.annotation.NonNull;

public class Token {
    private String value = null;

    public Token(@NonNull String value) {
        setValue(value);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
