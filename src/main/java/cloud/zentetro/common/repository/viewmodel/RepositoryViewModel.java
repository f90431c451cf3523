/*
 * AndroidViewModel that exposes the shared Repository status LiveData, so every view model
 * instance observes the same data.
 */
package cloud.zentetro.common.repository.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import cloud.zentetro.common.repository.Repository;

/**
 * Description: View model exposing the status text of {@link Repository}.
 */
public class RepositoryViewModel extends AndroidViewModel {

    /**
     * Holds the process-wide singleton, not a copy; refresh calls made elsewhere reach these
     * observers too.
     */
    private Repository repository;

    public RepositoryViewModel(@NonNull Application application) {
        super(application);
        // On the first call, getInstance creates the Repository, whose constructor calls refresh
        // and sets the value through LiveData.setValue, which needs the main thread.
        repository = Repository.getInstance(getApplication().getApplicationContext());
    }

    public LiveData<String> getStatus() {
        return repository.getStatus();
    }
}
