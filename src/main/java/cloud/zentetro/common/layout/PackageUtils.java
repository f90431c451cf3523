/*
 * Null-tolerant wrappers over PackageManager. They return this app's package name, version code
 * and PackageInfo, check whether another package is installed, and start a package's launcher
 * activity. A null context or empty package name gives null, 0, false or no action instead of an
 * exception.
 */
package cloud.zentetro.common.layout;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {

    public static String getPackageName(Context context) {
        if (context == null) {
            return null;
        }

        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }

        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo == null) {
            return 0;
        }

        // The result is also 0 when the PackageInfo lookup fails.
        return packageInfo.versionCode;
    }

    public static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }

    public static boolean isPackageInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // the catch turns that into false.
            PackageInfo pckInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (pckInfo != null) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static void launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        try {
            // getLaunchIntentForPackage returns null for a package without a launcher activity.
            // startActivity then throws, and the exception is only logged.
            Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            appContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
