/*
 * Linear interpolation: offset 0 gives start, 1 gives end, and 0.5 the midpoint.
 */
package cloud.zentetro.compat.moremenu.slidingrootnav.util;

public abstract class Interpolation {
    public static float lerp(float slideOffset, float start, float end) {
        return start + slideOffset * (end - start);
    }
}
