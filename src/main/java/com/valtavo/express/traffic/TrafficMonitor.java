/*
 * Keeps one process-wide feed of cumulative download and upload totals from the core VPN service.
 * The constructor stores the application context, creates LiveData seeded with (0, 0), then
 * registers a disconnect callback and requests the service; once bound, an AIDL callback pushes
 * each pair of totals into the LiveData. When the service disconnects, the same request runs again
 * so the callback is registered anew.
 */
package com.valtavo.express.traffic;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cloud.zentetro.core.CoreServiceConnector;
import cloud.zentetro.core.ICoreService;
import cloud.zentetro.core.ICoreServerLiveDataCallback;

public class TrafficMonitor {
    private Context context = null;
    private CoreServiceConnector coreService = null;
    private MutableLiveData<Pair<Long, Long>> trafficData = null;

    private CoreServiceConnector.VpnManagerCallback disconnectListener = new CoreServiceConnector.VpnManagerCallback() {
        @Override
        public void onServiceDisconnected() {
            connectService();
        }
    };

    /**
     * Binder callbacks can run off the main thread, so values go through postValue; several posts
     * before the main thread runs collapse into the latest pair.
     */
    private ICoreServerLiveDataCallback trafficCallback = new ICoreServerLiveDataCallback.Stub() {
        @Override
        public void onTrafficUpdated(long download, long upload) throws RemoteException {
            // download, upload为累计总流量
            Log.d("serverlivedata", "download:" + download + ";; upload:" + upload);
            trafficData.postValue(new Pair<>(download, upload));
        }
    };

    private static TrafficMonitor instance;

    /**
     * synchronized so concurrent first calls build only one monitor; later calls ignore their
     * context argument.
     */
    public static synchronized TrafficMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new TrafficMonitor(context);
        }
        return instance;
    }

    private TrafficMonitor(Context context) {
        this.context = context.getApplicationContext();
        this.coreService = CoreServiceConnector.getInstance(this.context);
        initTrafficData();
        register();
    }

    private void initTrafficData() {
        trafficData = new MutableLiveData<>();
        trafficData.setValue(new Pair<>(0L, 0L));
    }

    private void register() {
        coreService.addServiceDisconnectedCallback(disconnectListener);
        connectService();
    }

    public LiveData<Pair<Long, Long>> getTrafficData() {
        return trafficData;
    }


    private void connectService() {
        coreService.requestService(new CoreServiceConnector.ServiceConnectedCallback() {
            @Override
            public void onServiceConnected(ICoreService service) {
                // A null service is skipped with no retry until the next disconnect callback
                // triggers another request.
                if (service == null) {
                    return;
                }
                try {
                    service.registerLiveDataCallback(trafficCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
