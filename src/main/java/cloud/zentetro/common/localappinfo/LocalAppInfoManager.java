/*
 * Holds process-wide static state about installed apps: a map from package name to match mode, the
 * apps built from that map (selectedApps) and all visible installed apps (allApps).
 * loadInBackground reads the map on an executor thread from a serialized file, or else from
 * resource defaults. It then fires the registered callback, which fills selectedApps and hands it
 * to the listener. loadSelectedApps and loadAllApps fill their lists lazily under the class lock,
 * and only while the list is empty; both lists stay sorted by app name whatever index entries are
 * added at.
 */
package cloud.zentetro.common.localappinfo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.text.TextUtils;

import cloud.zentetro.base.util.AppContext;
import cloud.zentetro.base.util.AppExecutors;
import cloud.zentetro.base.util.AppPaths;
import cloud.zentetro.base.util.FileUtil;
import cloud.zentetro.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocalAppInfoManager {

    private final static String CONF_FILE_NAME = "/local_info.conf";
    private final static String CONF_VER1_FILE_NAME = "/local_info_ver_1.conf";

    private static final int MODE_EXACT = 1;
    private static final int MODE_SUBSTRING = MODE_EXACT + 1;
    /**
     * Shares the value 2 with MODE_SUBSTRING, so filterApp's MODE_CONTAINS case handles entries
     * saved under either name.
     */
    private static final int MODE_CONTAINS = MODE_SUBSTRING;

    /**
     * Both paths are fixed when the class is first loaded, from the app context's data directory;
     * the file at oldConfigPath is removed on every load, and configPath holds the current map.
     */
    private static final String oldConfigPath = AppPaths.getDataDir(AppContext.getAppContext()) + CONF_FILE_NAME;
    private static final String configPath = AppPaths.getDataDir(AppContext.getAppContext()) + CONF_VER1_FILE_NAME;

    /**
     * Fired once loadConfig finishes, on the executor thread rather than the caller's.
     */
    public interface Callback{
        void onLoaded();
    }

    public static void loadInBackground(){
        AppExecutors.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadConfig();
            }
        });
    }

    /**
     * Only one callback is held; registerListener replaces any earlier one.
     */
    private static Callback sCallback;

    /**
     * Keys are package names and values a match mode: 1 exact, 2 contains. The whole map is
     * swapped for the saved one, or the defaults are added to it.
     */
    public static Map<String, Integer> selectedPackages = new HashMap<>();

    private static void loadConfig(){
        SelectedAppsPackageName saved = null;
        try {
            deleteOldConfig();
            File file = new File(configPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (file.exists()) {
                // A file holding another type throws ClassCastException here, which the catch
                // below turns into the default path.
                saved = (SelectedAppsPackageName) FileUtil.readObject(new File(configPath));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // A missing, unreadable or empty-mapped file all fall back to the resource defaults. The
        // map is set under the same lock as the readers that walk it.
        synchronized (LocalAppInfoManager.class){
            if (saved != null && saved.mAppsPack != null){
                selectedPackages = saved.mAppsPack;
            } else {
                loadDefaultConfig();
            }
        }
        // The listener is reached from here, so it runs on the executor's thread; with no listener
        // registered the load just finishes.
        if (sCallback != null){
            sCallback.onLoaded();
        }
    }

    /**
     * Static lists shared by all callers and handed to listeners directly; once filled, they are
     * not rebuilt while non-empty.
     */
    public static List<LocalAppInfo> selectedApps = new CommonArrayList();
    public static List<LocalAppInfo> allApps = new CommonArrayList();

    /**
     * The listener is only called after a config load, so register before loadInBackground or the
     * load may finish with no callback set.
     */
    public static void registerListener(final AppListListener listener){
        sCallback = new Callback() {
            @Override
            public void onLoaded() {
                deliverSelectedApps(listener);
            }
        };
    }

    public static void unregisterListener(){
        sCallback = null;
    }

    /**
     * Builds selectedApps if it is empty, then passes the shared list itself, even when it ends up
     * empty.
     */
    public static void deliverSelectedApps(AppListListener listener){
        loadSelectedApps();
        if (selectedApps != null && listener != null){
            listener.onAppsLoaded(selectedApps);
        }
    }

    /**
     * Unlike deliverSelectedApps, an empty allApps is not delivered.
     */
    public static void deliverAllApps(AppListListener listener){
        loadAllApps();
        if (allApps != null && allApps.size() > 0 && listener != null){
            listener.onAppsLoaded(allApps);
        }
    }

    public static void loadSelectedApps(){
        synchronized (LocalAppInfoManager.class){
            // Only an empty list is rebuilt, so edits to selectedPackages after the first build do
            // not show up here.
            if (selectedApps.size() <= 0){
                selectedApps.clear();
                Iterator it = selectedPackages.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String pck = (String) entry.getKey();
                    int mode = (int) entry.getValue();
                    // An uninstalled package makes getApplicationInfo throw NameNotFoundException,
                    // so buildAppInfo returns null and the entry is skipped.
                    LocalAppInfo info = buildAppInfo(pck, mode);
                    if (info != null) {
                        selectedApps.add(info);
                    }
                }
            }
        }
    }

    public static void loadAllApps(){
        synchronized (LocalAppInfoManager.class){
            if (allApps.size() <= 0){
                // The class lock is reentrant, so calling loadSelectedApps while holding it does
                // not block.
                if (selectedApps.size() == 0){
                    loadSelectedApps();
                }
                allApps.clear();

                PackageManager pm = AppContext.getAppContext().getPackageManager();
                List<ApplicationInfo> packInfos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
                for (int i = 0; i < packInfos.size(); i++) {
                    ApplicationInfo packInfo = packInfos.get(i);
                    LocalAppInfo tmpInfo = null;
                    // Same rule as InstalledAppLoader: user apps and updated system apps are
                    // built, while plain system apps leave tmpInfo null.
                    if ((packInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        //user app
                        tmpInfo =createAppInfo(packInfo, pm);
                    } else if ((packInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                        //updated system app
                        tmpInfo =createAppInfo(packInfo, pm);
                    }
                    if (tmpInfo != null){
                        allApps.add(tmpInfo);
                    }
                }

                if (selectedApps != null && selectedApps.size() != 0){
                    // Index 0 does not hold, because CommonArrayList re-sorts after addAll and the
                    // selected apps end up mixed in by name. Exact-mode packages were filtered out
                    // of the scan above, so they appear only through this step.
                    allApps.addAll(0, selectedApps);
                }
            }
        }
    }

    /**
     * Applies the match modes to one app. An exact entry equal to the app's package drops it; a
     * contains entry found in the package keeps it at once, e.g. key com.x keeps com.x.mail.
     * Entries with other modes are ignored. HashMap order is unspecified, so when both kinds
     * match, whichever entry is reached first decides.
     */
    private static LocalAppInfo filterApp(LocalAppInfo info){
        if (info == null){
            return null;
        }
        Iterator it = selectedPackages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String pck = (String) entry.getKey();
            int mode = (int) entry.getValue();

            switch (mode){
                case MODE_EXACT:
                    if (info.packageName == null || info.packageName.equals(pck)){
                        info = null;
                    }
                    break;
                case MODE_CONTAINS:
                    // a match stops the scan but keeps the app
                    if (info.packageName == null || info.packageName.contains(pck)){
                        return info;
                    }
                    break;
            }

            if (info == null){
                break;
            }
        }
        return info;
    }

    /**
     * Returns null when the label, package name or icon is missing, when filterApp drops the app,
     * or when loading runs out of memory.
     */
    private static LocalAppInfo createAppInfo(final ApplicationInfo packInfo, final PackageManager pm){
        LocalAppInfo tmpInfo = null;
        try {
            tmpInfo = new LocalAppInfo();
            tmpInfo.appName = (String) packInfo.loadLabel(pm);
            tmpInfo.icon = packInfo.loadIcon(pm);
            tmpInfo.packageName = packInfo.packageName;

            if (TextUtils.isEmpty(tmpInfo.appName) || TextUtils.isEmpty(tmpInfo.packageName) || tmpInfo.icon == null){
                tmpInfo = null;
            }
            tmpInfo = filterApp(tmpInfo);
        } catch (OutOfMemoryError error){
            // an entry left half built is dropped, as one that fails the checks above
            tmpInfo = null;
        }
        return tmpInfo;
    }

    /**
     * Starts the first ACTION_MAIN activity the package manager lists for the package, and does
     * nothing if that one is not exported. NEW_TASK is needed because the start comes from the
     * application context, not an activity. An unknown package or any other exception is printed
     * and swallowed.
     */
    public static void launchApp(final String packageName) {
        try {
            PackageManager pm = AppContext.getAppContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);

            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);

            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(resolveIntent, 0);

            if (resolveInfoList != null && resolveInfoList.size() >0){
                Iterator<ResolveInfo> iter = resolveInfoList.iterator();
                ResolveInfo resolveInfo = iter.next();
                if (resolveInfo != null) {
                    String appPackage = resolveInfo.activityInfo.packageName;
                    if (!resolveInfo.activityInfo.exported){
                        return;
                    }
                    String appLaunchActivity = resolveInfo.activityInfo.name;

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName(appPackage, appLaunchActivity));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getAppContext().startActivity(intent);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills target with the same LocalAppInfo objects as source, not copies; a null source leaves
     * target as it was.
     */
    public static void copyList(List<LocalAppInfo> source, List<LocalAppInfo> target){
        if (source == null){
            return;
        }
        if (target == null){
            target = new ArrayList<LocalAppInfo>();
        } else {
            target.clear();
        }

        for (LocalAppInfo info : source){
            target.add(info);
        }
    }

    /**
     * Reads R.array.local_app_info_ids, whose items are ids of further arrays holding a package
     * name at index 0 and a mode at index 1, which defaults to MODE_EXACT. Arrays with fewer than
     * two items are skipped. Entries are added to the existing map, which is not cleared first.
     */
    private static void loadDefaultConfig(){
        int configArrayId = R.array.local_app_info_ids;
        TypedArray appIds = AppContext.getAppContext().getResources().obtainTypedArray(configArrayId);
        int count = appIds.length();
        for (int i = 0; i < count; ++i) {
            int id = appIds.getResourceId(i, 0);
            TypedArray ta = AppContext.getAppContext().getResources().obtainTypedArray(id);
            if (ta.length() >= 2){
                String pck = ta.getString(0);
                int mode = ta.getInt(1, MODE_EXACT);
                selectedPackages.put(pck, mode);
            }
            // Every TypedArray is recycled after use, skipped ones included.
            ta.recycle();
        }
        appIds.recycle();
    }

    /**
     * Builds a LocalAppInfo with icon, label and version for an installed package, or returns null
     * when getApplicationInfo throws NameNotFoundException.
     */
    private static LocalAppInfo buildAppInfo(String packageName, int type){
        LocalAppInfo info = null;
        PackageManager packageManager;
        try {
            packageManager = AppContext.getAppContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo ==null){
                return null;
            }

            info = new LocalAppInfo();
            info.icon = applicationInfo.loadIcon(packageManager);
            info.packageName = packageName;
            info.appName = applicationInfo.loadLabel(packageManager).toString();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            info.versionName = packageInfo.versionName;
            info.versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Also creates the data directory if it is absent; any failure is printed and ignored.
     */
    private static void deleteOldConfig(){
        try {
            File oldFileConf = new File(oldConfigPath);
            if (!oldFileConf.getParentFile().exists()) {
                oldFileConf.getParentFile().mkdirs();
            }

            if (oldFileConf.exists()) {
                oldFileConf.delete();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
