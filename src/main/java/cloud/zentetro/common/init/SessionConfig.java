package cloud.zentetro.common.init;

import androidx.annotation.StringRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * Description: Container class for the session data.
 */
public class SessionConfig {

    /**
     * Value for filling the unset value for the session config value.
     */
    public static final int unsetValue = -1;

    /**
     * Null until setSession is called.
     */
    private static String sessionToken;
    /**
     * Defaults to {@link #unsetValue}.
     */
    @DrawableRes
    private static int firstRes = unsetValue;

    /**
     * Defaults to {@link #unsetValue}.
     */
    @DrawableRes
    private static int secondRes = unsetValue;

    /**
     * Defaults to {@link #unsetValue}.
     */
    @DrawableRes
    private static int thirdRes = unsetValue;

    /**
     * Defaults to {@link #unsetValue}; never set here.
     */
    @ColorRes
    private static int fourthRes = unsetValue;

    /**
     * Defaults to {@link #unsetValue}.
     */
    @StringRes
    private static int sizeRes = unsetValue;

    /**
     * Status flag.
     */
    private static boolean loggedIn = false;

    public static void setLoggedIn(boolean logged) {
        loggedIn = logged;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Set the session values.
     *
     * @param token The token string.
     * @param arg   The size resource.
     * @param first The first resource.
     * @param res1  The second resource.
     * @param res2  The third resource.
     */
    public static void setSession(String token, @StringRes int arg, @DrawableRes int first, @DrawableRes int res1, @DrawableRes int res2) {
        sessionToken = token;
        sizeRes = arg;
        firstRes = first;
        secondRes = res1;
        thirdRes = res2;
    }

    /**
     * Returns -1 (unsetValue) until setSession is called.
     */
    public static int getSizeRes() {
        return sizeRes;
    }

    public static int getFirstRes() {
        return firstRes;
    }

    public static int getSecondRes() {
        return secondRes;
    }

    public static String getSessionToken() {
        return sessionToken;
    }

    public static int getThirdRes() {
        return thirdRes;
    }

    /**
     * Always returns unsetValue, because no setter in this class assigns it.
     */
    public static int getFourthRes() {
        return fourthRes;
    }
}
