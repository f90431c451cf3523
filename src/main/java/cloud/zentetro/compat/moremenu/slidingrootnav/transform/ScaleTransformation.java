/*
 * Scales a view uniformly from full size at slide offset 0 to targetScale at offset 1. With
 * targetScale 0.7, offset 0.5 gives 1 + 0.5 × (0.7 − 1) = 0.85.
 */
package cloud.zentetro.compat.moremenu.slidingrootnav.transform;

import android.view.View;

import cloud.zentetro.compat.moremenu.slidingrootnav.util.Interpolation;

/**
 * Transforms child's scale by implementing of {@link ViewTransformation} interface
 */
public class ScaleTransformation implements ViewTransformation {
    private static final float START_SCALE = 1f;
    private final float targetScale;

    public ScaleTransformation(float animatedScale) {
        targetScale = animatedScale;
    }

    @Override
    public void transform(float slideOffset, View target) {
        float scale = Interpolation.lerp(slideOffset, START_SCALE, targetScale);
        // X and Y get the same value, so the view keeps its aspect ratio.
        target.setScaleX(scale);
        target.setScaleY(scale);
    }
}
