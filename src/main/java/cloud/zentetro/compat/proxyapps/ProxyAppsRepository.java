/*
 * Holds one pair of LiveData app lists for the whole process, built on the application context.
 * loadApps must run before the setters, which otherwise hit null fields, and before the getters
 * return anything but null. It asks ProxyAppsHelper for both lists and publishes them.
 */
package cloud.zentetro.compat.proxyapps;

import android.content.Context;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cloud.zentetro.common.localappinfo.LocalAppInfo;
import cloud.zentetro.core.proxyapps.ProxyAppsHelper;

import java.util.List;

public class ProxyAppsRepository{
	private static ProxyAppsRepository instance = null;
	private Context appContext = null;
	
	private MutableLiveData<List<LocalAppInfo>> allowedAppsData = null;
	private MutableLiveData<List<LocalAppInfo>> disallowedAppsData = null;
	
	public synchronized static ProxyAppsRepository getInstance(Context context){
		if(instance == null){
			instance = new ProxyAppsRepository(context);
		}
		return instance;
	}
	
	private ProxyAppsRepository(Context context){
		this.appContext = context.getApplicationContext();
	}
	
	public void loadApps(){
		if(allowedAppsData == null){
			allowedAppsData = new MutableLiveData<>();
		}
		
		if(disallowedAppsData == null){
			disallowedAppsData = new MutableLiveData<>();
		}
		
		ProxyAppsHelper.loadAppLists(appContext, new ProxyAppsHelper.Callback() {
			@Override
			public void onLoaded(Pair<List<LocalAppInfo>, List<LocalAppInfo>> pair) {
				// A null pair changes nothing. The pair's first list goes to disallowed and its
				// second to allowed, and a null or empty list keeps that LiveData's previous
				// value.
				if(pair == null){
					return;
				}
				
				if(pair.first != null && pair.first.size() > 0){
					disallowedAppsData.setValue(pair.first);
				}
				
				if(pair.second != null && pair.second.size() > 0){
					allowedAppsData.setValue(pair.second);
				}
			}
		});
		
		
		
	}
	
	public LiveData<List<LocalAppInfo>> getAllowedApps(){
		return allowedAppsData;
	}
	
	public LiveData<List<LocalAppInfo>> getDisallowedApps(){
		return disallowedAppsData;
	}
	
	/**
	 * LiveData.setValue must be called on the main thread; observers then see the new list.
	 */
	public void setAllowedApps(List<LocalAppInfo> apps){
		allowedAppsData.setValue(apps);
	}
	
	public void setDisallowedApps(List<LocalAppInfo> apps){
		disallowedAppsData.setValue(apps);
	}
	
	public void release(){
	}
}
