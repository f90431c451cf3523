/*
 * Preference key names for the proxy-app package list and its enabled flag.
 */
package cloud.zentetro.core.proxyapps;

public class ProxyAppsKeys {
    public static String KEY_APPS = "key_disallow_proxy_apps_pkg_names";
    public static String KEY_APPS_INIT = "key_disallow_proxy_apps_pkg_names_init";
}
