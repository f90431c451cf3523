/*
 * Contract for a string cipher that takes a context, source text and key. decrypt yields a string,
 * encrypt yields bytes, and either may return null.
 */
package cloud.zentetro.common.crypto;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface Crypter {

    @Nullable
    String decrypt(@NonNull Context context, @NonNull String src, @NonNull String key);
    @Nullable
    byte[] encrypt(@NonNull Context context, @NonNull String src, @NonNull String key);
}
