/*
 * Keeps the service's ongoing foreground notification in step with the service's ServiceViewModel.
 * A state change either cancels the notification or rewrites its text with the default logo.
 * Traffic buffers are turned into download and upload rates, and only in the connected state do
 * these replace that text and show the current server's flag. Every update reuses one builder and
 * the ID 1001 that show passes to startForeground, so each notify replaces the foreground
 * notification.
 */
package cloud.zentetro.core.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.country.CountryFlags;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.common.layout.Logger;
import cloud.zentetro.core.R;
import cloud.zentetro.core.CoreService;
import cloud.zentetro.core.bean.CoreServiceState;
import cloud.zentetro.core.constants.ServiceStates;
import cloud.zentetro.core.livedata.viewmodel.ServiceViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;

/**
 * This class creates and handles the foreground notification service.
 */

public class ConnectionNotification {

    /**
     * The totals hold the latest counters from the traffic buffer. The last fields keep the totals
     * and time of the last sample that produced a rate, so each rate spans the time since then.
     */
    private volatile long totalDownload = 0;
    private volatile long totalUpload = 0;
    private volatile long lastDownload = 0;
    private volatile long lastUpload = 0;
    private volatile long lastUpdateTime = 0;


    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private CoreService service;

    private ServiceViewModel viewModel;

    /**
     * Observation starts in the constructor with the service as lifecycle owner. The observers are
     * therefore dropped when the service is destroyed.
     */
    public ConnectionNotification(CoreService service) {
        this.service = service;

        viewModel = service.getStatsSource();

        notificationManager = (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);

        builder = new NotificationCompat.Builder(this.service, "channel_info")
                .setSmallIcon(BrandConfig.getIconRes())
                .setColor(service.getResources().getColor(BrandConfig.getAccentColor()))
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentTitle(service.getResources().getString(BrandConfig.getAppNameRes()));

        // The extra and request code 1 mark taps on this notification, and FLAG_CANCEL_CURRENT
        // replaces any earlier PendingIntent.
        Intent intent = this.service.getPackageManager().getLaunchIntentForPackage(AppInfo.getInstance().getAppSecret());
        if (intent != null) {
            intent.putExtra("key_extra_action", 1);
            builder.setContentIntent(PendingIntent.getActivity(this.service, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        }

        observeData();
    }


    // show the notification in the foreground
    public void show()
    {
        try{
            service.startForeground(1001, builder.build());
        }catch (Exception exception){
            Logger.error("error", exception);
        }
    }

    public void stopNotification(){
        // Passing true also removes the notification posted under the foreground ID.
        service.stopForeground(true);
    }

    private void observeData() {
        viewModel.getStateData().observe(service, this::onStateChanged);
        viewModel.getTrafficData().observe(service, this::onTrafficChanged);
    }

    private void onStateChanged(CoreServiceState state) {
        if(state == null)
            return;

        // Inactive states remove the notification. Any other state rewrites the text and passes
        // the code field as progress, which only the testing branch shows.
        if(ServiceStates.isInactive(state.getState())) {
            cancelNotification();
        } else {
            updateStateText(state.getState(), state.getCode());
        }
    }

    /**
     * Null input shows zero rates, but only while in the connected state.
     */
    private void onTrafficChanged(ByteBuffer data) {
        if(data == null) {
            updateTrafficText(0, 0);

            return;
        }


        // Absolute reads need a buffer of at least 16 bytes and use its byte order. The totals are
        // stored even when the throttle below skips the update.
        totalDownload = data.getLong(0);
        totalUpload = data.getLong(8);

        long now = System.currentTimeMillis();
        long delta = now - lastUpdateTime;
        // Samples within one second of the last computed rate are skipped, which also keeps delta
        // above zero for the division.
        if(delta <= 1000) {
            return;
        }
        // Growth since the last sample is scaled to one second. For example, totals of 3,072,000
        // now and 1,024,000 before, 2000 ms apart, give 2,048,000 * 1000 / 2000 = 1,024,000.
        long down = (totalDownload - lastDownload) * 1000 / delta;
        long up = (totalUpload - lastUpload) * 1000 / delta;

        updateTrafficText(down, up);

        // These are stored only after a rate is computed, so the next rate covers the whole
        // interval, skipped samples included.
        lastDownload = totalDownload;
        lastUpload = totalUpload;
        lastUpdateTime = now;

        // Cumulative totals are forwarded in (download, upload) order.
        if(service.getBinderManager() != null) {
            try {
                // This is reached only when the throttle passes, so the binder manager gets totals
                // at most about once per second.
                service.getBinderManager().updateTraffic(totalDownload, totalUpload);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateStateText(int state, int progress) {
        builder.setWhen(System.currentTimeMillis());
        builder.setLargeIcon(createDefaultIcon());

        if(ServiceStates.isInactive(state)) {
            builder.setContentText(service.getString(R.string.core_service_state_disconnected));
        } else if(ServiceStates.isTesting(state)) {
            // The testing text carries the progress; progress 40 appends " 40%".
            builder.setContentText(service.getString(R.string.core_service_state_testing) + " " + progress + "%");
        } else if(ServiceStates.isConnecting(state)) {
            builder.setContentText(service.getString(R.string.core_service_state_connecting));
        } else if(ServiceStates.isConnected(state)) {
            builder.setContentText(service.getString(R.string.core_service_state_connected));
        } else if(ServiceStates.isDisconnecting(state)) {
            builder.setContentText(service.getString(R.string.core_service_state_disconnecting));
        }

        try {
            notificationManager.notify(1001, builder.build());
        } catch (Exception exception){
            Logger.error("error", exception);
        }
    }

    private void updateTrafficText(long down, long up) {
        // Traffic text replaces the state text only in the connected state.
        if(!ServiceStates.isConnected(service.getState().getState()))
            return;

        // A negative rate, as when a total falls below the previous one, leaves the last text in
        // place.
        if(down < 0 || up < 0) {
            return;
        }

        builder.setWhen(System.currentTimeMillis());
        builder.setLargeIcon(createServerIcon());

        // Each rate is divided by 1024 and rounded half up to two decimals, so 1,024,000 becomes
        // 1000.0 and 1536 becomes 1.5.
        String download = String.valueOf(new BigDecimal(down).divide(new BigDecimal(1024), 2, RoundingMode.HALF_UP).doubleValue());
        String upload = String.valueOf(new BigDecimal(up).divide(new BigDecimal(1024), 2, RoundingMode.HALF_UP).doubleValue());
        builder.setContentText(service.getResources().getString(R.string.core_service_connection_info_notification_content, download, upload));

        try {
            notificationManager.notify(1001, builder.build());
        } catch (Exception exception){
            Logger.error("error", exception);
        }
    }

    private void cancelNotification()
    {
        notificationManager.cancel(1001);
    }

    @Nullable
    private Bitmap createDefaultIcon() {
        // The logo is decoded again on every state update and scaled to 80 by 80 pixels.
        final Bitmap res = BitmapFactory.decodeResource(service.getResources(), BrandConfig.getLogoRes());

        return Bitmap.createScaledBitmap(res, 80, 80, true);
    }

    @Nullable
    private Bitmap createServerIcon() {
        // With no current server the builder gets a null large icon.
        if(service.getCurrentServer() == null)
            return null;

        String flagName = service.getCurrentServer().getRemark();

        Bitmap flag = CountryFlags.getInstance(service).getFlag(flagName);
        // The flag is scaled to 80 by 56 so that padBitmap can fit it inside an 80 by 80 square.
        Bitmap res = Bitmap.createScaledBitmap(flag, 80, 56, true);

        return padBitmap(res);
    }

    // centers the flag vertically on a transparent 80x80 canvas
    @Nullable
    private static Bitmap padBitmap(final Bitmap bitmap) {
        if(bitmap == null || bitmap.isRecycled())
            return null;

        final Bitmap res = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        res.eraseColor(Color.parseColor("#00000000"));

        Bitmap padded = res.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(padded);

        Rect canvasRect = new Rect(0, 0, res.getWidth(), res.getHeight());
        // The offset 12 equals (80 - 56) / 2 for the height that createServerIcon produces, and
        // the flag is drawn at its own size, not stretched.
        Rect flagRect = new Rect(0, 12, bitmap.getWidth(), bitmap.getHeight() + 12);

        canvas.drawBitmap(res, null, canvasRect, null);
        canvas.drawBitmap(bitmap, null, flagRect, null);

        return padded;
    }

}
