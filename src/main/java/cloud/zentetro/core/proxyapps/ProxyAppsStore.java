/*
 * Process-wide singleton that holds the current package-name set in LiveData. refresh re-reads the
 * set through ProxyAppsHelper.getSelectedApps and posts it, so observers receive it later on the
 * main thread. The first getInstance call creates the store and triggers the initial load; the
 * context argument is not used.
 */
package cloud.zentetro.core.proxyapps;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.LinkedHashSet;

/**
 * This store is storing disallow apps from proxy.
 */
public class ProxyAppsStore {
    private static ProxyAppsStore instance;

    private MutableLiveData<LinkedHashSet<String>> liveApps = null;

    public LiveData<LinkedHashSet<String>> getLiveApps() {
        return liveApps;
    }

    public void refresh() {
        liveApps.postValue(ProxyAppsHelper.getSelectedApps());
    }

    /**
     * synchronized keeps concurrent first calls from creating two stores.
     */
    public static synchronized ProxyAppsStore getInstance(Context context) {
        if (instance == null) {
            instance = new ProxyAppsStore(context);
        }
        return instance;
    }

    private ProxyAppsStore(Context context) {
        init();
    }

    private void init() {
        liveApps = new MutableLiveData<>();
        refresh();
    }

    public void release() {

    }
}
