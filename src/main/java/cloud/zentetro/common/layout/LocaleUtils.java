/*
 * Reports whether the default locale lays text out right to left, using AndroidX TextUtilsCompat.
 */
package cloud.zentetro.common.layout;

import android.view.View;

import java.util.Locale;

public class LocaleUtils {
    public static boolean isRtlLocale() {
        return androidx.core.text.TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
