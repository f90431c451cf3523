/*
 * Hands the repository's two app lists to the UI through an AndroidViewModel. It never calls
 * loadApps itself, so both getters return null until something else has loaded the repository.
 */
package cloud.zentetro.compat.proxyapps;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import cloud.zentetro.common.localappinfo.LocalAppInfo;

import java.util.List;

public class ProxyAppsViewModel extends AndroidViewModel{
	private ProxyAppsRepository repository = null;
	
	public ProxyAppsViewModel(@NonNull Application application){
		super(application);
		repository = ProxyAppsRepository.getInstance(getApplication().getApplicationContext());
	}
	
	public LiveData<List<LocalAppInfo>> getAllowedApps(){
		return repository.getAllowedApps();
	}
    
	public LiveData<List<LocalAppInfo>> getDisallowedApps(){
		return repository.getDisallowedApps();
	}
	
	
}
