package cloud.zentetro.compat.moremenu.slidingrootnav.transform;

import android.view.View;

/**
 * Transforms a view depending on how far the menu drawer is slid
 */
public interface ViewTransformation {
    /**
     * Applies the transformation for the given slide offset
     *
     * @param slideOffset how far the menu drawer is slid
     * @param target      the view to be transformed
     */
    void transform(float slideOffset, View target);
}
