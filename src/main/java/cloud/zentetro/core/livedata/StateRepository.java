/*
 * Turns state callbacks from the core service into a process-wide LiveData of CoreServiceState.
 * Construction first seeds an empty state. It then registers a connection listener with the
 * connector and asks the connector for the service, so that the remote callback can be registered.
 * Every later connection change asks again, so a newly bound service also gets the callback. Each
 * callback builds a fresh state object and posts it.
 */
package cloud.zentetro.core.livedata;

import android.content.Context;
import android.os.RemoteException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cloud.zentetro.core.CoreServiceConnector;
import cloud.zentetro.core.ICoreService;
import cloud.zentetro.core.ICoreServiceCallback;
import cloud.zentetro.core.bean.CoreServiceState;

public class StateRepository {

    private static StateRepository instance;

    private Context appContext;

    private CoreServiceConnector vpnManager;

    private CoreServiceConnector.VpnManagerCallback connectionCallback = () -> {
        onConnectionChanged();
    };

    private MutableLiveData<CoreServiceState> stateData = null;

    /**
     * Runs whenever the service reports a change, possibly off the main thread, which is why
     * updateState posts the value instead of setting it.
     */
    private ICoreServiceCallback stateCallback = new ICoreServiceCallback.Stub() {
        @Override
        public void onStateChanged(int state, int reason, int progress) {
            updateState(state, reason, progress);
        }
    };

    public LiveData<CoreServiceState> getStateData() {
        return stateData;
    }

    private StateRepository(Context context) {
        appContext = context.getApplicationContext();

        vpnManager = CoreServiceConnector.getInstance(appContext);

        initStateData();

        registerCallbacks();
    }

    /**
     * The first call must come from the main thread, because initStateData uses setValue, which
     * LiveData only allows there.
     */
    public static synchronized StateRepository getInstance(Context context) {
        if(instance == null) {
            instance = new StateRepository(context);
        }
        return instance;
    }

    /**
     * The progress is stored as the code field; the three values are copied into a new
     * object on each call, so observers never see a shared instance mutated.
     */
    public void updateState(int state, int reason, int progress) {
        CoreServiceState data = new CoreServiceState();
        data.setState(state);
        data.setReason(reason);
        data.setCode(progress);

        // If several updates are posted before the main thread runs, observers see only the last
        // one.
        stateData.postValue(data);
    }

    private void onConnectionChanged() {
        registerServiceCallback();
    }

    private void initStateData() {
        stateData = new MutableLiveData<>();

        stateData.setValue(new CoreServiceState());
    }

    private void registerCallbacks() {
        vpnManager.addCallback(connectionCallback);

        registerServiceCallback();
    }

    private void registerServiceCallback() {
        vpnManager.requestService(this::onServiceBound);
    }

    private void onServiceBound(ICoreService data) {
        if(data == null)
            return;

        try {
            data.registerCallback(stateCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
