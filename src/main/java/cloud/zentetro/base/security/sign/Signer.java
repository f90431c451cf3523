/*
 * Returns the 32-character lower-case hex MD5 of the text's UTF-8 bytes; if hashing throws, it
 * prints the trace and returns the empty string.
 */
package cloud.zentetro.base.security.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs request bodies: the lower-case hex MD5 of the text.
 */
public class Signer {

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives a value from 0 to 255, so byte -1 prints as ff, with two digits
                // for each byte.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
