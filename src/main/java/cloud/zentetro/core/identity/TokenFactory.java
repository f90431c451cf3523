/*
 * Builds encoded token and sign strings by joining credential pieces fetched through
 * DelegateBridge with runtime values, then passing the result through StringEncoder.encode. The
 * token includes a 10-second time bucket, the device id from DeviceIdProvider, and the
 * already-encoded sign. The sign includes a code segment derived from GlobalSettings and a
 * three-digit region code.
 */
package cloud.zentetro.core.identity;

import android.content.Context;
import android.text.TextUtils;

import cloud.zentetro.base.security.encode.StringEncoder;
import cloud.zentetro.base.util.DeviceInfo;
import cloud.zentetro.common.init.DelegateBridge;
import cloud.zentetro.core.config.Credentials;
import cloud.zentetro.core.settings.GlobalSettings;

public class TokenFactory {
    public static String generateToken(Context context) {
        // Integer division by 10000 makes this part change every 10 seconds; for example,
        // 123456789 ms gives 12345.
        String token = DelegateBridge.fetchString(context, Credentials.tokenPrefixFirst(), Credentials.tokenPrefixSecond()) +
                System.currentTimeMillis() / 10000 +
                getDeviceId(context) +
                generateSign(context);
        return StringEncoder.encode(token);
    }

    public static String generateSign(Context context) {
        String sign = DelegateBridge.fetchString(context, Credentials.signPrefixFirst(), Credentials.signPrefixSecond()) +
                currentCodeSegment() +
                DelegateBridge.fetchString(context, Credentials.signSuffixFirst(), Credentials.signSuffixSecond()) +
                getRegionCode(context);
        return StringEncoder.encode(sign);
    }

    public static int currentCodeSegment() {
        // The step count is taken modulo 10, so only 0 to 9 is added to getLevel(). For example,
        // mode 5184000 gives 5184000/2592000 = 2, and the result is level + 2.
        int mode = GlobalSettings.getMode();
        // the mode value advances one step every 30 days
        return GlobalSettings.getLevel() + ((mode / 30 / 24 / 60 / 60) % 10);
    }

    public static String getDeviceId(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }

    public static String getRegionCode(Context context) {
        // The MCC is returned only when it is exactly three digits. Empty, wrong-length or
        // non-numeric values all become "000".
        String id = DeviceInfo.getMcc(context);
        if (TextUtils.isEmpty(id)) {
            return "000";
        }
        if (id.length() != 3) {
            return "000";
        }
        if (TextUtils.isDigitsOnly(id)) {
            return id;
        }
        return "000";
    }


}
