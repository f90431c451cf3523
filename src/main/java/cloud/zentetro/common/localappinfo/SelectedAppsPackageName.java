/*
 * Serializable holder for the saved map of package names to match modes.
 */
package cloud.zentetro.common.localappinfo;

import java.io.Serializable;
import java.util.Map;

public class SelectedAppsPackageName implements Serializable {

    public Map<String, Integer> mAppsPack;
}
