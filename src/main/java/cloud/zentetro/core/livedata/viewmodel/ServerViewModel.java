/*
 * Exposes the current server to UI code by delegating to the process-wide ServerRepository. Every
 * instance of this view model returns the same LiveData and keeps no state of its own.
 */
package cloud.zentetro.core.livedata.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import cloud.zentetro.common.core.bean.VPNServer;
import cloud.zentetro.core.livedata.ServerRepository;

public class ServerViewModel extends AndroidViewModel {

    private ServerRepository repository = null;

    public LiveData<VPNServer> getServerData() {
        return repository.getServerData();
    }

    public ServerViewModel(@NonNull Application application) {
        super(application);

        repository = ServerRepository.getInstance(getApplication().getApplicationContext());
    }

}
