/*
 * Builds random lower-case hex strings with SecureRandom: each position takes nextInt(16), and
 * Character.forDigit maps 10 to 15 onto a to f.
 */
package cloud.zentetro.base.util;

import java.security.SecureRandom;

public class RandomHexGenerator {

    private static final SecureRandom random = new SecureRandom();

    public static String randomHex(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }
}
