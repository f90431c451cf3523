/*
 * Builds random strings from 62 digits and ASCII letters using SecureRandom. Each character is
 * chosen uniformly by nextInt(62), so randomAlnum(8) gives eight such characters and length 0
 * gives an empty string.
 */
package cloud.zentetro.base.util;

import java.security.SecureRandom;

public class RandomAlnumGenerator {

    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom random = new SecureRandom();

    public static String randomAlnum(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
