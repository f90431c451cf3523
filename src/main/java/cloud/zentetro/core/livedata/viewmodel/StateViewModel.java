/*
 * Gives UI code the shared service state from StateRepository, and every instance returns the same
 * LiveData.
 */
package cloud.zentetro.core.livedata.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import cloud.zentetro.core.bean.CoreServiceState;
import cloud.zentetro.core.livedata.StateRepository;

public class StateViewModel extends AndroidViewModel {

    /**
     * Field initializers run after super(application), so getApplication() already returns the
     * application here.
     */
    private StateRepository repository = StateRepository.getInstance(getApplication().getApplicationContext());

    public LiveData<CoreServiceState> getStateData() {
        return repository.getStateData();
    }

    public StateViewModel(@NonNull Application application) {
        super(application);
    }

}
