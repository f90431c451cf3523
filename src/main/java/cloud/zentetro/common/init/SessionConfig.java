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
    private static String publisherId;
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
    private static int appNameRes = unsetValue;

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
     * @param publisherId The ad publisher id.
     * @param appNameRes  The app-name resource.
     * @param first       The first resource.
     * @param second      The second resource.
     * @param third       The third resource.
     */
    public static void setSession(String publisherId, @StringRes int appNameRes, @DrawableRes int first, @DrawableRes int second, @DrawableRes int third) {
        SessionConfig.publisherId = publisherId;
        SessionConfig.appNameRes = appNameRes;
        firstRes = first;
        secondRes = second;
        thirdRes = third;
    }

    /**
     * Returns -1 (unsetValue) until setSession is called.
     */
    public static int getAppNameRes() {
        return appNameRes;
    }

    public static int getFirstRes() {
        return firstRes;
    }

    public static int getSecondRes() {
        return secondRes;
    }

    public static String getPublisherId() {
        return publisherId;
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
