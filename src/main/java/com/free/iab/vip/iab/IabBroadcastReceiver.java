package com.free.iab.vip.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the billing service's "purchases updated" broadcast and asks the listener to refresh.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface BroadcastListener {
        void forceRefresh();
    }

    private final BroadcastListener listener;

    public IabBroadcastReceiver(BroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read, so any broadcast this receiver is registered for triggers a
        // refresh. Without a listener it does nothing.
        if (listener != null) {
            listener.forceRefresh();
        }
    }
}
