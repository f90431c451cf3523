/*
 * Moves a view forward in depth as the menu slides: elevation rises linearly from zero at slide
 * offset 0 to maxElevation at offset 1. For example, a maxElevation of 8 gives 4 at offset 0.5.
 */
package cloud.zentetro.compat.moremenu.slidingrootnav.transform;

import android.os.Build;
import android.view.View;

import cloud.zentetro.compat.moremenu.slidingrootnav.util.Interpolation;

/**
 * Transforms child's elevation (pushes views back or forward)
 * by implementing of {@link ViewTransformation} interface
 */
public class ElevationTransformation implements ViewTransformation {
    private static final float START_ELEVATION = 0;
    private final float maxElevation;

    public ElevationTransformation(float maxElevation) {
        this.maxElevation = maxElevation;
    }

    @Override
    public void transform(float slideOffset, View target) {
        // setElevation exists only from API 21, so on older releases the view is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            target.setElevation(Interpolation.lerp(slideOffset, START_ELEVATION, maxElevation));
    }
}
