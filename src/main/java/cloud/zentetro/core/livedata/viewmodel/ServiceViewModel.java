/*
 * Holds two LiveData values that start empty: the service state and a traffic buffer. Both setters
 * use postValue, so they may be called from any thread, and rapid posts collapse to the latest
 * value. ConnectionNotification observes both values and reads two longs at byte offsets 0 and 8
 * of the buffer.
 */
package cloud.zentetro.core.livedata.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cloud.zentetro.core.bean.CoreServiceState;

import java.nio.ByteBuffer;

public class ServiceViewModel extends AndroidViewModel {

    private MutableLiveData<CoreServiceState> stateData = null;

    private MutableLiveData<ByteBuffer> trafficData = null;

    public LiveData<CoreServiceState> getStateData() {
        return stateData;
    }

    public void setState(CoreServiceState data) {
        stateData.postValue(data);
    }

    public LiveData<ByteBuffer> getTrafficData() {
        return trafficData;
    }

    public void setTraffic(ByteBuffer data) {
        trafficData.postValue(data);
    }

    public ServiceViewModel(@NonNull Application application) {
        super(application);

        initData();
    }

    private void initData() {
        stateData = new MutableLiveData<>();
        trafficData = new MutableLiveData<>();
    }

}
