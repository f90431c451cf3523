package cloud.zentetro.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide binding to {@link CoreService}. Requests made before the binding is up wait for it;
 * all callbacks run on the main thread.
 */
public class CoreServiceConnector {

    public interface ServiceConnectedCallback {
        /**
         * The service, or null when it could not be bound.
         */
        void onServiceConnected(ICoreService service);
    }

    public interface VpnManagerCallback {
        void onServiceDisconnected();
    }

    /**
     * Built from the first non-null context and kept for the process; only the application context
     * is held.
     */
    private static CoreServiceConnector instance;

    private final Context appContext;

    private ICoreService service = null;

    /**
     * Stays true after a disconnect, so bind() is not repeated; the system reconnects on its own.
     */
    private boolean bound = false;

    private boolean connected = false;

    private final List<ServiceConnectedCallback> pending = new ArrayList<>();

    private final List<VpnManagerCallback> disconnectedCallbacks = new ArrayList<>();

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ICoreService.Stub.asInterface(binder);
            connected = true;
            deliver(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays; the system connects again once the service is back.
            service = null;
            connected = false;
            // A copy, so a callback may add callbacks while the list is walked.
            for (VpnManagerCallback callback : new ArrayList<>(disconnectedCallbacks)) {
                callback.onServiceDisconnected();
            }
        }
    };

    private CoreServiceConnector(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized CoreServiceConnector getInstance(Context context) {
        // With a null context and no instance yet, this returns null.
        if (instance == null && context != null) {
            instance = new CoreServiceConnector(context);
        }
        return instance;
    }

    /**
     * The bound service, or null while there is none.
     */
    public static ICoreService getService(Context context) {
        CoreServiceConnector connector = getInstance(context);
        return connector == null ? null : connector.service;
    }

    /**
     * Calls back at once when the binding is up, else once it is (binding first if needed).
     */
    public void requestService(ServiceConnectedCallback callback) {
        if (connected) {
            callback.onServiceConnected(service);
            return;
        }
        // After a disconnect, requests wait here until the system connects again.
        pending.add(callback);
        bind();
    }

    /**
     * Same as requestService.
     */
    public void withService(ServiceConnectedCallback callback) {
        requestService(callback);
    }

    public void addCallback(VpnManagerCallback callback) {
        disconnectedCallbacks.add(callback);
    }

    /**
     * Same as addCallback.
     */
    public void addServiceDisconnectedCallback(VpnManagerCallback callback) {
        addCallback(callback);
    }

    private void bind() {
        if (bound) {
            return;
        }
        bound = appContext.bindService(new Intent(appContext, CoreService.class), connection, Context.BIND_AUTO_CREATE);
        // A failed bind answers every waiting request with null. bound stays false, so the next
        // request tries again.
        if (!bound) {
            deliver(null);
        }
    }

    private void deliver(ICoreService result) {
        // Copied and cleared first, so a callback that requests again waits for the next delivery
        // instead of joining this loop.
        List<ServiceConnectedCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (ServiceConnectedCallback callback : callbacks) {
            callback.onServiceConnected(result);
        }
    }
}
