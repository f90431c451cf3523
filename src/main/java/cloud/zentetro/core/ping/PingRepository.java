/*
 * Keeps one shared LiveData of SpeedResult per server key from getExtra, so screens can observe a
 * server and trigger speed tests that post into it. An entry must exist before a test posts to it,
 * which observeResult and startPing both ensure first.
 */
package cloud.zentetro.core.ping;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cloud.zentetro.base.util.AppExecutors;
import cloud.zentetro.common.core.bean.VPNServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PingRepository {
    private static PingRepository instance;
    /**
     * Keyed by server.getExtra(); servers with equal keys share one LiveData.
     */
    private Map<String, MutableLiveData<SpeedResult>> results;

    private PingRepository() {
        results = Collections.synchronizedMap(new HashMap<>());
    }

    public @Nullable static synchronized PingRepository getInstance() {
        if (instance == null) {
            instance = new PingRepository();
        }
        return instance;
    }

    /***
     * Get the observer of specific server.
     */
    public LiveData<SpeedResult> observeResult(@NonNull VPNServer server) {
        ensureEntry(server);
        return results.get(server.getExtra());
    }

    /***
     * Do a speed test asynchronously.
     */
    public void startPing(@NonNull VPNServer server) {
        ensureEntry(server);
        // The blocking speedTest runs on the background executor, and postValue hands the result
        // to observers on the main thread.
        AppExecutors.backgroundExecutor().execute(() -> doPing(server));
    }

    private void doPing(@NonNull VPNServer server) {
        // Connect and read each wait at most 1000 ms.
        SpeedResult result = PingProbe.speedTest(server, 1000, 1000);
        results.get(server.getExtra()).postValue(result);
    }

    private void ensureEntry(@NonNull VPNServer server) {
        if (results.containsKey(server.getExtra())) {
            return;
        }
        results.put(server.getExtra(), new MutableLiveData<>());
    }
}
