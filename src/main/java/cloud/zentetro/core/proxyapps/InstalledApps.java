/*
 * Turns the stored set of selected package names into LocalAppInfo entries, using PackageManager
 * for label, icon and version, and returns them sorted by name. Names are read only while the
 * proxy-apps flag in ProxyAppsHelper is enabled; otherwise the result is empty. Packages that
 * cannot be resolved, or whose name equals AppInfo's getAppSecret value, are left out.
 */
package cloud.zentetro.core.proxyapps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.localappinfo.LocalAppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class InstalledApps {
    //获取已被选择的apps(名字与图标)
    public static List<LocalAppInfo> getInstalledAppInfos(Context context) {
        List<LocalAppInfo> apps = new ArrayList<>();
        // The set keeps its stored insertion order, but sortApps reorders the entries afterwards.
        LinkedHashSet<String> selectedAppNames = getSelectedAppNames();
        if (selectedAppNames != null) {
            for (String name : selectedAppNames) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                LocalAppInfo info = getAppInfo(name, context);
                // Entries are kept only when the lookup succeeded, the package name is non-empty
                // and it differs from getAppSecret.
                if (info != null && !TextUtils.equals(info.packageName, AppInfo.getInstance().getAppSecret()) && !TextUtils.isEmpty(info.packageName)) {
                    // The entry's selected flag is cleared here, overriding the true value that
                    // getAppInfo sets.
                    info.selected = false;
                    apps.add(info);
                }
            }
        }
        sortApps(apps);
        return apps;
    }

    private static void sortApps(List<LocalAppInfo> apps) {
        // Delegates to LocalAppInfo.compareName. Collections.sort is stable, so entries that
        // compare equal keep their prior order.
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

    //获取已被选择的app名字
    private static LinkedHashSet<String> getSelectedAppNames() {
        // When the feature is disabled, an empty set is returned rather than null, so the caller's
        // null check never triggers for this path.
        if (ProxyAppsHelper.isEnabled()) {
            return ProxyAppsHelper.getSelectedApps();
        }
        return new LinkedHashSet<>();
    }

    public static LocalAppInfo getAppInfo(String packageName, Context context) {
        try {
            // The context must be non-null. Only NameNotFoundException is caught, which turns an
            // uninstalled package into a null result, while other exceptions reach the caller.
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            if (info == null || packageInfo == null) {
                return null;
            }
            LocalAppInfo appInfo = new LocalAppInfo();
            appInfo.icon = info.loadIcon(pm);
            appInfo.packageName = packageName;
            appInfo.appName = info.loadLabel(pm).toString();
            appInfo.versionName = packageInfo.versionName;
            appInfo.versionCode = packageInfo.versionCode;
            // Freshly built entries are marked selected; callers may reset this flag.
            appInfo.selected = true;
            return appInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
