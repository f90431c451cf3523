/*
 * Shares one binding to the Play billing service among callers. withService hands over a held
 * service at once; otherwise it queues the listener and, unless a bind is already pending, starts
 * one. deliver releases every queued listener, with the service when binding succeeds and with
 * null when bindService fails or yields no interface. The fields are unsynchronized, so calls and
 * callbacks must stay on the main thread.
 */
package com.free.iab.vip.iab;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the Play billing service and hands it to callers on the main thread; null when it cannot
 * be bound.
 */
public class IabHelper {

    public interface OnServiceReadyListener {
        void onServiceReady(@Nullable IInAppBillingService service);
    }

    private final Context context;
    /**
     * Non-null only between a successful connect and a disconnect.
     */
    private IInAppBillingService service;
    /**
     * Non-null while a bind is pending or held, which makes later calls wait instead of binding
     * again.
     */
    private ServiceConnection connection;
    private final List<OnServiceReadyListener> waiting = new ArrayList<>();

    private IabHelper(Context context) {
        this.context = context;
    }

    public static IabHelper create(Context context) {
        return new IabHelper(context.getApplicationContext());
    }

    /** Call on the main thread; a bind already under way is shared. */
    public void withService(OnServiceReadyListener listener) {
        if (service != null) {
            listener.onServiceReady(service);
            return;
        }
        waiting.add(listener);
        if (connection != null) {
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // With no usable interface, the binding is dropped so a later call binds afresh,
                // and the waiting listeners receive null.
                if (service == null) {
                    unbind();
                }
                deliver();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The connection is kept, so later calls queue until onServiceConnected runs
                // again.
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        // Covers both a false return and a SecurityException: connection is cleared so the next
        // call retries, and the queued listeners are released with null.
        if (!bound) {
            unbind();
            deliver();
        }
    }

    /**
     * unbindService throws IllegalArgumentException when nothing is bound, as after a failed bind;
     * that case is ignored.
     */
    private void unbind() {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            // not bound
        }
        connection = null;
    }

    private void deliver() {
        // Copies the queue and empties it first, so a listener that calls withService again does
        // not alter the list being walked.
        List<OnServiceReadyListener> listeners = new ArrayList<>(waiting);
        waiting.clear();
        for (OnServiceReadyListener listener : listeners) {
            listener.onServiceReady(service);
        }
    }
}
