/*
 * Manages a set of package names stored through AppInitializer under KEY_APPS as one '|'-joined
 * string, with an enabled flag under KEY_APPS_INIT. loadAppLists builds, on a background thread,
 * the selected apps from InstalledApps and all apps from InstalledAppLoader. It removes the
 * selected packages from the full list and hands both lists to the callback on the main thread.
 * saveSelectedApps writes the string and then refreshes ProxyAppsStore, so its LiveData observers
 * receive the new set.
 */
package cloud.zentetro.core.proxyapps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import cloud.zentetro.base.util.AppContext;
import cloud.zentetro.base.util.LogUtils;
import cloud.zentetro.common.config.AppInitializer;
import cloud.zentetro.common.localappinfo.InstalledAppLoader;
import cloud.zentetro.common.localappinfo.LocalAppInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

public class ProxyAppsHelper {
    private static final String TAG = "b";

    //返回 List(已选择的app信息), list(未选择的app信息)
    public static void loadAppLists(final Context context, final Callback callback) {
        // doInBackground runs on the executor, and onPostExecute runs on the main thread, so
        // Callback.onLoaded is called there. Each call creates a new cached thread pool.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                List<LocalAppInfo> selectedApps = getInstalledApps(context);
                List<LocalAppInfo> installedApps = InstalledAppLoader.getInstalledApps(context);
                // remove selected apps from installed.
                Iterator<LocalAppInfo> iterator = installedApps.iterator();
                while (iterator.hasNext()) {
                    LocalAppInfo installedApp = iterator.next();
                    for (LocalAppInfo selectedApp : selectedApps) {
                        if (TextUtils.equals(installedApp.packageName, selectedApp.packageName)) {
                            iterator.remove();
                            break;
                        }
                    }
                }

                // first holds the selected apps; second holds the installed apps that are not
                // selected.
                return new Pair<>(selectedApps, installedApps);
            }

            @Override
            protected void onPostExecute(Object result) {
                // The unchecked cast matches the Pair built in doInBackground.
                callback.onLoaded((Pair<List<LocalAppInfo>, List<LocalAppInfo>>) result);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    private static List<LocalAppInfo> getInstalledApps(Context context) {
        return InstalledApps.getInstalledAppInfos(context);
    }

    /**
     * Uses the same name ordering as InstalledApps.sortApps, through LocalAppInfo.compareName.
     */
    public static void sortApps(List<LocalAppInfo> apps) {
        Collections.sort(apps, new Comparator<LocalAppInfo>() {
            @Override
            public int compare(LocalAppInfo lapp, LocalAppInfo rapp) {
                return compareApps(lapp, rapp);
            }

            public int compareApps(LocalAppInfo lapp, LocalAppInfo rapp) {
                return lapp.compareName(rapp);
            }
        });
    }

    public static LinkedHashSet<String> getSelectedApps() {
        LinkedHashSet<String> apps = new LinkedHashSet<>();
        String value = AppInitializer.getString(ProxyAppsKeys.KEY_APPS);
        if (!TextUtils.isEmpty(value)) {
            // The pipe is escaped because split takes a regex, and a bare '|' would match the
            // empty string. For example, "a|b|a" splits to a, b, a, and the set keeps a, b.
            // Trailing empty pieces are dropped by split, but "a||b" still yields an empty name,
            // which InstalledApps skips.
            final String[] names = value.split("\\" + "|");
            apps.addAll(Arrays.asList(names));
        }
        LogUtils.verbose(TAG, "get proxy apps details: " + value);
        return apps;
    }

    public static void saveSelectedApps(LinkedHashSet<String> apps) {
        String value = "";
        // A null or empty set is stored as "", which getSelectedApps reads back as an empty set.
        // For example, {a, b} round-trips through "a|b".
        if (apps != null && apps.size() != 0) {
            value = StringUtils.join(apps.toArray(), "|");
        }
        LogUtils.verbose(TAG, "set proxy apps details: " + value);
        AppInitializer.putString(ProxyAppsKeys.KEY_APPS, value);
        // The refresh runs after the write, so the value it posts is read from the updated
        // preference.
        ProxyAppsStore.getInstance(AppContext.getAppContext()).refresh();
    }

    public static boolean isSdkSupported() {
        // Lollipop is API level 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isEnabled() {
        return AppInitializer.getBoolean(ProxyAppsKeys.KEY_APPS_INIT);
    }

    public static void setEnabled(boolean enabled) {
        AppInitializer.putBoolean(ProxyAppsKeys.KEY_APPS_INIT, enabled);
    }

    /**
     * Receives the Pair built by loadAppLists: selected apps first, then unselected installed
     * apps.
     */
    public interface Callback {
        void onLoaded(Pair<List<LocalAppInfo>, List<LocalAppInfo>> pair);
    }
}
