/*
 * Shifts a view vertically from no offset at slide 0 to targetTranslationY at slide 1. With a
 * target of 100 px, offset 0.25 moves the view down 25 px.
 */
package cloud.zentetro.compat.moremenu.slidingrootnav.transform;

import android.view.View;

import cloud.zentetro.compat.moremenu.slidingrootnav.util.Interpolation;

/**
 * Transforms child's translation along Y axis by implementing of {@link ViewTransformation} interface
 */
public class TranslationTransformation implements ViewTransformation {
    private static final float START_TRANSLATION = 0;
    private final float targetTranslationY;

    public TranslationTransformation(float animatedTranslationY) {
        targetTranslationY = animatedTranslationY;
    }

    @Override
    public void transform(float slideOffset, View target) {
        // Only Y is written; any X translation set elsewhere is left as it is.
        target.setTranslationY(Interpolation.lerp(slideOffset, START_TRANSLATION, targetTranslationY));
    }
}
