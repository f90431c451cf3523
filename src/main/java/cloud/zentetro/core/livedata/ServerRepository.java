/*
 * Keeps one process-wide LiveData of the current server, fed by StateRepository. The mediator
 * watches the shared state, and each time that state is connected it asks the connector for the
 * bound service and publishes the service's current server. MediatorLiveData only listens to its
 * sources while it has active observers itself, so refreshes happen only while something observes
 * getServerData.
 */
package cloud.zentetro.core.livedata;

import android.content.Context;
import android.os.RemoteException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import cloud.zentetro.common.core.bean.VPNServer;
import cloud.zentetro.core.CoreServiceConnector;
import cloud.zentetro.core.ICoreService;
import cloud.zentetro.core.bean.CoreServiceState;
import cloud.zentetro.core.constants.ServiceStates;

/**
 * Process-wide holder of the current server, refreshed from the core service whenever the shared
 * state enters the connected state.
 */
public class ServerRepository {

    private static ServerRepository instance;

    private Context appContext;

    private StateRepository stateRepository;

    private CoreServiceConnector vpnManager;

    private MediatorLiveData<VPNServer> serverData = null;

    public LiveData<VPNServer> getServerData() {
        return serverData;
    }

    /**
     * StateRepository is obtained first so its LiveData exists, and serverData must be created
     * before observeState adds a source to it.
     */
    private ServerRepository(Context context) {
        appContext = context.getApplicationContext();

        stateRepository = StateRepository.getInstance(appContext);

        vpnManager = CoreServiceConnector.getInstance(appContext);

        initServerData();

        observeState();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. Only the application
     * context is kept, so passing an activity does not hold on to it.
     */
    public static synchronized ServerRepository getInstance(Context context) {
        if(instance == null) {
            instance = new ServerRepository(context);
        }
        return instance;
    }

    private void initServerData() {
        serverData = new MediatorLiveData<>();
    }

    private void observeState() {
        serverData.addSource(stateRepository.getStateData(), this::onStateChanged);
    }

    /**
     * A connected state triggers a fresh query of the bound service; other states leave the last
     * server value untouched.
     */
    private void onStateChanged(CoreServiceState state) {
        if(state == null)
            return;

        if(ServiceStates.isConnected(state.getState())) {
            vpnManager.requestService(this::onServerChanged);
        }
    }

    private void onServerChanged(ICoreService data) {
        if(data == null)
            return;

        try {
            serverData.setValue(data.getCurrentServer());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
