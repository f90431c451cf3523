package cloud.zentetro.compat.vpn.fast.state;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Process-wide fast-server states: loading (a video got ready) and connected (the user went for
 * the fast server). Either may be told from any thread.
 */
public class ConnectionStateManager {

    private static final ConnectionStateManager instance = new ConnectionStateManager();

    /**
     * Both hold no value until first told, so observers hear nothing before then.
     */
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> connectedState = new MutableLiveData<>();

    public static ConnectionStateManager getInstance() {
        return instance;
    }

    public void notifyLoadingChanged(boolean loading) {
        // postValue works from any thread. Values posted before the main thread runs collapse to
        // the last one.
        loadingState.postValue(loading);
    }

    public void notifyConnectedChanged(boolean connected) {
        connectedState.postValue(connected);
    }

    /**
     * Package-private: screens reach these through FastStateViewModel.
     */
    LiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    LiveData<Boolean> getConnectedState() {
        return connectedState;
    }
}
