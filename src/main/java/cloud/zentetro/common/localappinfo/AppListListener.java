package cloud.zentetro.common.localappinfo;

import java.util.List;

/**
 * Receives app lists from LocalAppInfoManager; for selected apps the call may come on a background
 * thread.
 */
public interface AppListListener {

    /**
     * Called with the loaded app list.
     */
    void onAppsLoaded(final List<LocalAppInfo> apps);
}
