package cloud.zentetro.base.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cloud.zentetro.core.identity.DeviceIdProvider;

import java.util.Locale;

/**
 * Device facts sent with requests and analytics.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }

    /**
     * Mobile country code from the SIM operator, or "" when there is none.
     */
    public static String getMcc(Context context) {
        String operator = getSimOperator(context);
        // The operator string is MCC then MNC, e.g. "00101" gives MCC "001" and MNC "01"; fewer
        // than three characters gives "" for both.
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /**
     * Mobile network code from the SIM operator, or "" when there is none.
     */
    public static String getMnc(Context context) {
        String operator = getSimOperator(context);
        // Exactly three characters gives an MCC but an empty MNC.
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    private static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        // A missing service and a missing operator both become "", so callers never see null.
        return operator == null ? "" : operator;
    }

    /**
     * The context is not read; the value comes from the process default locale at the moment of
     * the call.
     */
    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry(Context context) {
        return Locale.getDefault().getCountry();
    }

    /**
     * No advertising-id service is present in this build, so there is no id.
     */
    public static String getAdvertisingId(Context context) {
        return "";
    }

    /**
     * No advertising-id service is present in this build, so ad tracking is never limited.
     */
    public static boolean isAdTrackingLimited(Context context) {
        return false;
    }

    public static String getOsVersion() {
        // RELEASE is a display string such as "8.1.0", not a number to parse.
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
