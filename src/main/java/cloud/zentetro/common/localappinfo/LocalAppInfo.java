/*
 * Holds one app's package name, label, icon, version and selection flag; instances order by label
 * ignoring case, which CommonArrayList and the loaders use for sorting.
 */
package cloud.zentetro.common.localappinfo;

import android.graphics.drawable.Drawable;

import cloud.zentetro.base.util.LogUtils;

public class LocalAppInfo implements Comparable {

    public String packageName;
    public String appName;
    public Drawable icon;
    public String versionName;
    public int versionCode;
    public boolean selected = true;

    @Override
    public int compareTo(Object other) {
        return compareName((LocalAppInfo) other);
    }

    public void logInfo() {
        LogUtils.error("LocalAppInfo===", "mAppName==" + appName + ";;mAppPackageName==" + packageName);
    }

    /**
     * Both labels must be non-null, or this throws.
     */
    public int compareName(LocalAppInfo other) {
        return this.appName.compareToIgnoreCase(other.appName);
    }
}
