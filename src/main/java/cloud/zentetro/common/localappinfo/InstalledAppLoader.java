/*
 * Builds a name-sorted list of installed apps: it asks the PackageManager for installed
 * applications, keeps user-installed and updated system apps, and turns each into a LocalAppInfo
 * with label, icon and package name. Entries that fail to build, or whose package name equals
 * AppInfo.getInstance().getAppSecret(), are left out, and every kept entry is marked selected.
 * Each call rescans the device and returns a new list.
 */
package cloud.zentetro.common.localappinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cloud.zentetro.base.util.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InstalledAppLoader {


    public static List<LocalAppInfo> getInstalledApps(Context context) {
        List<LocalAppInfo> targetApps = new ArrayList();

        PackageManager pm = context.getApplicationContext().getPackageManager();

        List<ApplicationInfo> packInfos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (int i = 0; i < packInfos.size(); i++) {
            ApplicationInfo packInfo = packInfos.get(i);
            if (packInfo == null){
                continue;
            }
            // A clear FLAG_SYSTEM bit means a user-installed app; a system app is kept only when
            // FLAG_UPDATED_SYSTEM_APP is set, and plain system apps are skipped.
            if ((packInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                //get users's app
            } else if ((packInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                //get updated system app
            } else {
                continue;
            }

            LocalAppInfo tmpInfo=createAppInfo(packInfo, pm);
            if (tmpInfo != null && !TextUtils.equals(tmpInfo.packageName, AppInfo.getInstance().getAppSecret()) && !TextUtils.isEmpty(tmpInfo.packageName)){
                tmpInfo.selected = true;
                targetApps.add(tmpInfo);
            }
        }

        // The sort is by label ignoring case; labels are non-empty here because createAppInfo
        // rejects empty ones.
        sortApps(targetApps);

        return targetApps;
    }

    private static void sortApps(List apps){

        Collections.sort(apps, new Comparator() {
            @Override
            public int compare(Object app1, Object app2) {
                return compareApps((LocalAppInfo)app1, (LocalAppInfo)app2);
            }

            public int compareApps(final LocalAppInfo app1, final LocalAppInfo app2){
                return app1.compareName(app2);
            }

        });
    }

    /**
     * Returns null when the label, icon or package name is missing, or when loading the label or
     * icon runs out of memory.
     */
    private static LocalAppInfo createAppInfo(final ApplicationInfo packInfo, final PackageManager pm){
        LocalAppInfo tmpInfo = null;
        try {
            tmpInfo = new LocalAppInfo();
            tmpInfo.appName = (String) packInfo.loadLabel(pm);
            tmpInfo.icon = packInfo.loadIcon(pm);
            tmpInfo.packageName = packInfo.packageName;

            if (TextUtils.isEmpty(tmpInfo.appName) || tmpInfo.icon == null || TextUtils.isEmpty(tmpInfo.packageName)){
                tmpInfo = null;
            }
            return tmpInfo;
        } catch (OutOfMemoryError error){
            // skip apps that cannot be loaded
        }
        return null;
    }

}
