/*
 * Adapts the shared Crypter interface to the AppCrypto library, passing each call's context, text
 * and key through unchanged; encrypt is marked as able to return null.
 */
package com.valtavo.express.support;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cloud.zentetro.common.crypto.Crypter;

import com.appcrypto.AppCrypto;

public class AppCryptoProvider implements Crypter {

    @Override
    public String decrypt(@NonNull Context context, @NonNull String encrypted, @NonNull String key) {
        return AppCrypto.decrypt(context, encrypted, key);
    }

    @Nullable
    @Override
    public byte[] encrypt(@NonNull Context context, @NonNull String plainText, @NonNull String key) {
        return AppCrypto.encrypt(context, plainText, key);
    }
}
