/*
 * Gives a screen lifecycle-scoped access to the cumulative traffic totals by delegating to the
 * TrafficMonitor singleton. Every instance wraps that same monitor, so all screens observe one
 * shared LiveData, and nothing is released when the view model is cleared.
 */
package com.valtavo.express.viewmodel;

import android.app.Application;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.valtavo.express.traffic.TrafficMonitor;

public class TrafficViewModel extends AndroidViewModel {
    private TrafficMonitor trafficMonitor = null;

    public TrafficViewModel(@NonNull Application application) {
        super(application);
        trafficMonitor = TrafficMonitor.getInstance(getApplication().getApplicationContext());
    }

    public LiveData<Pair<Long, Long>> getTrafficData() {
        return trafficMonitor.getTrafficData();
    }
}
