package cloud.zentetro.common.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cloud.zentetro.common.core.VpnUtils;

/**
 * Description: Singleton holding the status text as LiveData.
 */
public class Repository {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static Repository instance;
    /**
     * Holds the application context only, so keeping it in a static does not leak an activity.
     */
    private Context appContext;
    private MutableLiveData<String> statusData = new MutableLiveData<>();

    /**
     * Get the LiveData of the status text.
     *
     * @return The LiveData instance for status text data.
     */
    public LiveData<String> getStatus() {
        return statusData;
    }

    /**
     * Invoke this method to update the LiveData
     */
    public void refresh() {
        // Posts the current status text, and observers get a callback only while they are active.
        statusData.setValue(VpnUtils.getStatusText(appContext));
    }

    /**
     * Get the instance of Repository.
     *
     * @param context Any context; its application context is kept.
     * @return The instance of repository.
     */
    public static synchronized Repository getInstance(@NonNull Context context) {
        if (instance == null) {
            // Only the first caller's context is used, and later contexts are ignored.
            instance = new Repository(context.getApplicationContext());
        }
        return instance;
    }

    private Repository(@NonNull Context context) {
        this.appContext = context;
        // Loads the status once at construction, so the first observer sees a value without
        // calling refresh.
        refresh();
    }
}
