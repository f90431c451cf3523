/*
 * An Android ViewModel bound to the Application; it adds no state or behavior beyond its base
 * class.
 */
package com.free.iab.vip.manager;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class VipViewModel extends AndroidViewModel {
    public VipViewModel(@NonNull Application application) {
        super(application);
    }
}
