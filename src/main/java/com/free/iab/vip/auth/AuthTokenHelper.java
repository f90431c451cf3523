package com.free.iab.vip.auth;

import com.free.iab.vip.auth.token.Token;
import com.free.iab.vip.store.VipPrefs;

/**
 * The signed-in user's auth token: the user uuid the sign-in stores, empty when nobody signed in.
 */
public class AuthTokenHelper {

    public static Token getAuthToken() {
        String uuid = VipPrefs.getInstance().getUserUuid();
        // A missing uuid becomes an empty string, so callers always get a Token.
        return new Token(uuid == null ? "" : uuid);
    }
}
