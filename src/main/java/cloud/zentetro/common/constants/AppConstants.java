/*
 * Shared static values: route and action strings, a 20-second timeout and a copy of the API host
 * pair.
 */
package cloud.zentetro.common.constants;

import android.util.Pair;

import cloud.zentetro.common.init.ApiInitConstants;

public class AppConstants {

    public static String hiPath = "hi";
    public static String testValue = "test";
    public static final long timeoutMillis = 20 * 1000L;
    /**
     * Read once, when this class is first initialized, so it holds whatever ApiInitConstants had
     * then, null if no pair was set yet; later setter calls do not change it.
     */
    public static Pair<String, Integer> apiInitPair = ApiInitConstants.getApiPair();
    public static String reloadAction = "reload";
    public static String paymentRecoverPath = "payment/recover";
    public static String paymentRecoverDonePath = "payment/recover/done";
}
