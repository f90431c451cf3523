package cloud.zentetro.compat.moremenu.slidingrootnav.transform;

import android.view.View;

import java.util.List;

/**
 * Composes list of {@link ViewTransformation} objects in one.
 * Calls {@link ViewTransformation#transform(float, View)} of each object in the constructor list
 */
public class CompositeTransformation implements ViewTransformation {
    /**
     * Held by reference, so later changes to the caller's list change what transform applies.
     */
    private List<ViewTransformation> transformations;

    public CompositeTransformation(List<ViewTransformation> transformations) {
        this.transformations = transformations;
    }

    @Override
    public void transform(float slideOffset, View target) {
        // Applied in list order, so a later entry that sets the same property wins. An empty list
        // does nothing.
        for (ViewTransformation transformation : transformations) {
            transformation.transform(slideOffset, target);
        }
    }
}
