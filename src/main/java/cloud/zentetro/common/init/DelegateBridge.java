package cloud.zentetro.common.init;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cloud.zentetro.common.crypto.Crypter;

/**
 * Description: Static bridge forwarding to the configured {@link Crypter}.
 */
public class DelegateBridge {

    /**
     * Must be set before fetchString or fetchBytes is called, or those calls throw
     * NullPointerException.
     */
    private static Crypter delegate;

    /**
     * Set the delegate implementation. Refers to {@link Crypter} for details.
     *
     * @param delegate The delegate provider.
     */
    public static void setDelegate(Crypter delegate) {
        DelegateBridge.delegate = delegate;
    }

    /**
     * Forward to {@link Crypter#decrypt}.
     *
     * @param context The {@link Context} instance.
     * @param data    The data param passed to the method.
     * @param key     The additional key.
     * @return The resulting String.
     */
    @Nullable
    public static String fetchString(@NonNull Context context, @NonNull String data, @NonNull String key) {
        // The decrypted string is passed back unchanged and may be null.
        return delegate.decrypt(context, data, key);
    }

    /**
     * Forward to {@link Crypter#encrypt}.
     *
     * @param context {@link Context} instance.
     * @param data    The data param passed to the method.
     * @param key     The additional key.
     * @return The resulting byte array.
     */
    @Nullable
    public static byte[] fetchBytes(@NonNull Context context, @NonNull String data, @NonNull String key) {
        // Forwards to encrypt, not decrypt, despite the fetch-style name.
        return delegate.encrypt(context, data, key);
    }
}
