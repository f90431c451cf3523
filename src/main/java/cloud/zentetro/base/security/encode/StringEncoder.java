package cloud.zentetro.base.security.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a token for transport: Base64 of its UTF-8 bytes, without line breaks.
 */
public class StringEncoder {

    public static String encode(String text) {
        // NO_WRAP leaves out the line breaks Base64.DEFAULT adds every 76 characters.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
