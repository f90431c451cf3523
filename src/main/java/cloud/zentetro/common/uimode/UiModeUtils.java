/*
 * Reports whether the device is in television UI mode by asking the application-level
 * UiModeManager for its current mode type.
 */
package cloud.zentetro.common.uimode;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

public class UiModeUtils {

    public static boolean isTelevisionMode(@NonNull Context context) {
        final UiModeManager modeManager = (UiModeManager) context.getApplicationContext().getSystemService(Context.UI_MODE_SERVICE);
        return modeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
