/*
 * Runs every connect, disconnect and tunnel close as tasks on one worker thread, so they never
 * overlap, and the tunnel and traffic ticker are touched only there. The fields read from other
 * threads (state, current server, connect time, excluded apps) are volatile and are replaced whole
 * rather than changed in place. Each state change builds a fresh CoreServiceState and sends it
 * both to the stats view model and, through CoreBinder, to the registered remote callbacks. The
 * lifecycle dispatcher lets the service observe LiveData, which is how the excluded-app list
 * reaches it.
 */
package cloud.zentetro.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ServiceLifecycleDispatcher;

import cloud.zentetro.base.handler.MainHandler;
import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.core.bean.VPNServer;
import cloud.zentetro.core.bean.CloudCfg;
import cloud.zentetro.core.bean.CoreServiceState;
import cloud.zentetro.core.constants.ServiceCodes;
import cloud.zentetro.core.constants.ServiceStates;
import cloud.zentetro.core.livedata.viewmodel.ServiceViewModel;
import cloud.zentetro.core.notification.BetterServerNotification;
import cloud.zentetro.core.notification.ConnectionNotification;
import cloud.zentetro.core.ping.PingProbe;
import cloud.zentetro.core.ping.SpeedResult;
import cloud.zentetro.core.proxyapps.ProxyAppsStore;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import tunnel.TunnelEngine;

/**
 * The VPN core. A start intent (VpnController) brings the server list and the test settings: the
 * servers are tested one by one with the progress reported, the best one (lowest kind, then lowest
 * latency) gets the tunnel, and the traffic is reported until a stop intent closes it. States go to
 * the bound clients' callbacks and, with the traffic, to {@link #getStatsSource()}, which the
 * connection notification shows. A start without the system's VPN consent asks for it first
 * ({@link VpnConsentActivity}).
 */
public class CoreService extends VpnService implements LifecycleOwner {

    private static final String TAG = "CoreService";

    /**
     * One binder for the service's lifetime, so all clients share the same callback lists.
     */
    private final CoreBinder binder = new CoreBinder();

    /**
     * Each lifecycle callback below calls its dispatcher method before super; that drives the
     * lifecycle that getLifecycle returns.
     */
    private final ServiceLifecycleDispatcher lifecycle = new ServiceLifecycleDispatcher(this);

    /**
     * Starts and stops run one after another.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /**
     * Created per connection by startTrafficTicker and shut down by closeTunnel; null while no
     * tunnel runs.
     */
    private ScheduledExecutorService trafficTicker = null;

    private ServiceViewModel statsSource;

    private ConnectionNotification connectionNotification;

    private BetterServerNotification betterServerNotification;

    /**
     * Replaced and never changed in place, so binder threads always read a complete report.
     */
    private volatile CoreServiceState state = new CoreServiceState();

    private volatile VPNServer currentServer = null;

    private volatile long connectedAt = 0;

    /**
     * Written on the main thread by the observer in onCreate and read by the worker in connect.
     */
    private volatile LinkedHashSet<String> disallowedApps = new LinkedHashSet<>();

    /**
     * Set only after a successful start and cleared by closeTunnel; used on the worker thread
     * only.
     */
    private TunnelEngine tunnel = null;

    @Override
    public void onCreate() {
        lifecycle.onServicePreSuperOnCreate();
        super.onCreate();
        // The channels are created before the notification helpers are built.
        createNotificationChannels();
        statsSource = new ServiceViewModel(getApplication());
        connectionNotification = new ConnectionNotification(this);
        betterServerNotification = new BetterServerNotification(this);
        // The apps the user keeps out of the VPN, handed to the tunnel at the next connect.
        ProxyAppsStore.getInstance(this).getLiveApps().observe(this, apps -> disallowedApps = apps);
    }

    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        lifecycle.onServicePreSuperOnBind();
        // The system binds with the VpnService action; the app's clients get the core's binder.
        return SERVICE_INTERFACE.equals(intent.getAction()) ? super.onBind(intent) : binder;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle.getLifecycle();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        lifecycle.onServicePreSuperOnStart();
        super.onStartCommand(intent, flags, startId);
        // A null intent or a missing method extra matches neither branch, so nothing is started or
        // stopped.
        final String method = intent == null ? null : intent.getStringExtra("extra_key_method");
        if ("extra_value_method_start".equals(method)) {
            // prepare returns null once the user has granted VPN consent; otherwise it returns the
            // consent intent to show.
            final Intent consent = prepare(this);
            if (consent != null) {
                // The same start comes back once the user agrees.
                startActivity(new Intent(this, VpnConsentActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(VpnConsentActivity.EXTRA_CONSENT, consent)
                        .putExtra(VpnConsentActivity.EXTRA_START, intent));
                // No connect is queued until the repeated start arrives.
                return START_NOT_STICKY;
            }
            // The list may be absent; connect then tests nothing and finishes with a timeout.
            final ArrayList<VPNServer> servers = intent.getParcelableArrayListExtra("extra_key_vpn_server_list");
            final CloudCfg cfg = intent.getParcelableExtra("extra_key_vpn_config");
            // Shown on the main thread before the connect task is queued.
            connectionNotification.show();
            // Queued behind any earlier start or stop, so a stop sent first completes before this
            // connect begins.
            worker.execute(() -> connect(servers, cfg));
        } else if ("extra_value_method_stop".equals(method)) {
            worker.execute(this::disconnect);
        }
        // Not sticky: the system does not restart the service with a null intent after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        lifecycle.onServicePreSuperOnDestroy();
        // The close is queued behind any pending tasks; shutdown still runs those queued tasks but
        // accepts no new ones.
        worker.execute(this::closeTunnel);
        worker.shutdown();
        super.onDestroy();
    }

    public ServiceViewModel getStatsSource() {
        return statsSource;
    }

    public CoreBinder getBinderManager() {
        return binder;
    }

    public CoreServiceState getState() {
        return state;
    }

    public VPNServer getCurrentServer() {
        return currentServer;
    }

    private void connect(List<VPNServer> servers, CloudCfg cfg) {
        // A start while connected moves the tunnel to the new choice.
        closeTunnel();
        // Progress starts at zero before the first server is tested.
        updateState(ServiceStates.STATE_TESTING, ServiceCodes.CODE_NONE, 0);

        final List<SpeedResult> results = new ArrayList<>();
        // A null list counts as empty, so the loop and the progress division inside it are
        // skipped.
        final int count = servers == null ? 0 : servers.size();
        for (int i = 0; i < count; i++) {
            SpeedResult result = PingProbe.speedTest(servers.get(i), cfg.getConnectTimeout(), cfg.getConnectTimeoutAlt());
            if (result.isValid()) {
                results.add(result);
            }
            // An integer percent after each server, counted whether or not its test was valid:
            // with 3 servers it reports 33, 66, then 100.
            updateState(ServiceStates.STATE_TESTING, ServiceCodes.CODE_NONE, (i + 1) * 100 / count);
        }
        if (results.isEmpty()) {
            // Covers both the no-servers case and the case where no test was valid; the state
            // becomes inactive with CODE_TIMEOUT.
            finish(ServiceCodes.CODE_TIMEOUT);
            return;
        }
        // Servers excluded in smart mode carry kind Integer.MAX_VALUE, so they come last.
        Collections.sort(results, (a, b) -> a.getServer().getKind() != b.getServer().getKind()
                ? Integer.compare(a.getServer().getKind(), b.getServer().getKind())
                : Long.compare(a.getLatency(), b.getLatency()));
        // After the sort, the lower kind wins and latency only breaks ties: kind 0 at 300 ms beats
        // kind 1 at 50 ms, and kind 0 at 120 ms beats kind 0 at 300 ms.
        final SpeedResult best = results.get(0);
        final VPNServer server = best.getServer();

        // Testing is done, so progress stays at 100 through connecting and connected.
        updateState(ServiceStates.STATE_CONNECTING, ServiceCodes.CODE_NONE, 100);
        final TunnelEngine engine = new TunnelEngine();
        try {
            // The route type field holds the server's port (as in PingProbe).
            engine.start(server.getAddress(), server.getRouteType(), server.getPassword(), disallowedApps, cfg.getConnectTimeout());
        } catch (IOException e) {
            Log.e(TAG, "tunnel failed", e);
            // The failed engine is stopped here because it was never stored in tunnel, so
            // closeTunnel would not reach it.
            engine.stop();
            finish(ServiceCodes.CODE_TIMEOUT);
            return;
        }
        // These are set only after the tunnel has started, so disconnect reports only a connection
        // that was up.
        tunnel = engine;
        currentServer = server;
        // Start of the connected time that openReport reports.
        connectedAt = System.currentTimeMillis();
        updateState(ServiceStates.STATE_CONNECTED, ServiceCodes.CODE_NONE, 100);
        // Started only once connected, with the engine that was just stored.
        startTrafficTicker(engine);

        // Even the best server answered slower than the rank delay: suggest choosing another.
        if (best.getLatency() > cfg.getRankDelay()) {
            // Shown at most once per connect, after the state is already connected.
            betterServerNotification.show();
        }
    }

    private void disconnect() {
        // Both are read before closeTunnel clears tunnel, so the report can still read the
        // engine's totals.
        VPNServer server = currentServer;
        TunnelEngine engine = tunnel;
        // When already inactive, there is no disconnecting state to report and no tunnel to close.
        if (!ServiceStates.isInactive(state.getState())) {
            updateState(ServiceStates.STATE_DISCONNECTING, ServiceCodes.CODE_NONE, 0);
            closeTunnel();
        }
        // Only a connection that completed gets a report.
        if (server != null && engine != null) {
            openReport(server, engine);
        }
        // Always ends inactive with CODE_NONE and stops the service, even when nothing was
        // connected.
        finish(ServiceCodes.CODE_NONE);
    }

    /**
     * After the user disconnects, the app's home screen opens the connection report
     * (key_extra_action 3) with the region, server, time connected and traffic.
     */
    private void openReport(VPNServer server, TunnelEngine engine) {
        // The target is the launch intent of the package that AppInfo's getAppSecret names; with
        // none, no report opens.
        final Intent intent = getPackageManager().getLaunchIntentForPackage(AppInfo.getInstance().getAppSecret());
        if (intent == null) {
            return;
        }
        // Needed because the activity is started from a service, outside any task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_extra_action", 3);
        intent.putExtra("key_extra_region_code", server.getRemark());
        intent.putExtra("key_extra_server_ip", server.getAddress());
        // Time elapsed since connect set connectedAt.
        intent.putExtra("key_extra_connected_milli_seconds", System.currentTimeMillis() - connectedAt);
        intent.putExtra("key_extra_upload_total", engine.getUploadBytes());
        intent.putExtra("key_extra_download_total", engine.getDownloadBytes());
        // disconnect runs on the worker, so the start is posted to the main thread.
        MainHandler.getMainHandler().post(() -> startActivity(intent));
    }

    /**
     * The shared end of a failed connect and of every disconnect; currentServer is cleared before
     * the inactive report goes out.
     */
    private void finish(int reason) {
        currentServer = null;
        updateState(ServiceStates.STATE_INACTIVE, reason, 0);
        connectionNotification.stopNotification();
        // stopSelf ends the started state; the service keeps running only while clients stay
        // bound.
        stopSelf();
    }

    private void closeTunnel() {
        if (trafficTicker != null) {
            // The ticker is shut down before the engine stops, so no new traffic sample is
            // scheduled against a stopped tunnel.
            trafficTicker.shutdownNow();
            trafficTicker = null;
        }
        if (tunnel != null) {
            tunnel.stop();
            tunnel = null;
        }
    }

    /**
     * Twice a second: total download at offset 0, total upload at offset 8.
     */
    private void startTrafficTicker(final TunnelEngine engine) {
        // A new scheduler per connection, tied to that connection's engine.
        trafficTicker = Executors.newSingleThreadScheduledExecutor();
        // The first sample is taken at once, then every 500 ms until shutdownNow.
        trafficTicker.scheduleAtFixedRate(() -> {
            // Two longs of 8 bytes each; the absolute puts leave the buffer's position at 0.
            ByteBuffer data = ByteBuffer.allocate(16);
            data.putLong(0, engine.getDownloadBytes());
            data.putLong(8, engine.getUploadBytes());
            statsSource.setTraffic(data);
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * The state carries the reason and, in its code, the progress.
     */
    private void updateState(int newState, int reason, int progress) {
        // A fresh object each time, so a report already handed out never changes under its holder.
        CoreServiceState data = new CoreServiceState();
        data.setState(newState);
        data.setReason(reason);
        data.setCode(progress);
        // The volatile write makes the new report visible to binder threads that read getState.
        state = data;
        statsSource.setState(data);
        // Remote clients are told after the view model, on the caller's thread.
        binder.notifyState(data);
    }

    private void createNotificationChannels() {
        // Notification channels exist only from Android O on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("channel_info",
                getString(R.string.core_notification_channel_info), NotificationManager.IMPORTANCE_LOW));
        // Same id as ServerNotification's channel, which creates that channel only when this one
        // is missing.
        manager.createNotificationChannel(new NotificationChannel("channel_important",
                getString(R.string.core_notification_channel_important), NotificationManager.IMPORTANCE_HIGH));
    }

    /**
     * The binder the clients get; it also hands the traffic totals on to them.
     */
    public class CoreBinder extends ICoreService.Stub {

        /**
         * RemoteCallbackList drops callbacks whose process has died.
         */
        private final RemoteCallbackList<ICoreServiceCallback> stateCallbacks = new RemoteCallbackList<>();

        private final RemoteCallbackList<ICoreServerLiveDataCallback> trafficCallbacks = new RemoteCallbackList<>();

        @Override
        public VPNServer getCurrentServer() {
            return currentServer;
        }

        @Override
        public CoreServiceState getState() {
            return state;
        }

        /**
         * A new callback hears the current state at once.
         */
        @Override
        public void registerCallback(ICoreServiceCallback callback) throws RemoteException {
            // Registered first and then sent the latest state, so a change broadcast in between
            // still reaches it.
            stateCallbacks.register(callback);
            CoreServiceState current = state;
            callback.onStateChanged(current.getState(), current.getReason(), current.getCode());
        }

        @Override
        public void registerLiveDataCallback(ICoreServerLiveDataCallback callback) {
            trafficCallbacks.register(callback);
        }

        /**
         * Synchronized because RemoteCallbackList allows only one broadcast in progress at a time.
         */
        synchronized void notifyState(CoreServiceState data) {
            int count = stateCallbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    stateCallbacks.getBroadcastItem(i).onStateChanged(data.getState(), data.getReason(), data.getCode());
                } catch (RemoteException e) {
                    // A failing client is logged and skipped, so the others still get the state.
                    Log.e(TAG, "state callback", e);
                }
            }
            stateCallbacks.finishBroadcast();
        }

        /**
         * Cumulative totals of the connection.
         */
        public synchronized void updateTraffic(long download, long upload) throws RemoteException {
            // Unlike notifyState, a RemoteException stops the loop and reaches the caller; finally
            // still ends the broadcast so the next one can begin.
            int count = trafficCallbacks.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    trafficCallbacks.getBroadcastItem(i).onTrafficUpdated(download, upload);
                }
            } finally {
                trafficCallbacks.finishBroadcast();
            }
        }
    }
}
