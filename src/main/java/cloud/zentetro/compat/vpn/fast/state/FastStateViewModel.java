package cloud.zentetro.compat.vpn.fast.state;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

/**
 * A screen's view of the fast-server states held by ConnectionStateManager.
 */
public class FastStateViewModel extends ViewModel {

    /**
     * Hands out the process-wide LiveData, so all screens see the same values and clearing this
     * ViewModel leaves them in place.
     */
    public LiveData<Boolean> getLoadingState() {
        return ConnectionStateManager.getInstance().getLoadingState();
    }

    public LiveData<Boolean> getConnectedState() {
        return ConnectionStateManager.getInstance().getConnectedState();
    }
}
