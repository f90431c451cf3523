/*
 * Builds a dismissible notification once per instance, on the important channel, with a custom
 * layout that shows the app name. It posts or removes that notification under the fixed ID 1002.
 * Because show and cancel act on the same ID, repeated show calls replace the previous
 * notification instead of stacking.
 */
package cloud.zentetro.core.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.core.R;
import cloud.zentetro.core.CoreService;

/**
 * This class creates and handles the notification to inform the user about an available better server
 */

public class BetterServerNotification {


    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;


    public BetterServerNotification(@NonNull CoreService service) {
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews remoteViews = new RemoteViews(service.getPackageName(), R.layout.better_server_notification);
        remoteViews.setTextViewText(R.id.app_name, service.getResources().getString(BrandConfig.getAppNameRes()));

        // The notification is not ongoing and is auto-cancelled, so the user can swipe it away and
        // a tap removes it. DEFAULT_ALL asks for the default sound, vibration and lights.
        builder = new NotificationCompat.Builder(service, "channel_important")
                .setSmallIcon(BrandConfig.getIconRes())
                .setColor(service.getResources().getColor(BrandConfig.getAccentColor()))
                .setOngoing(false)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContent(remoteViews);
        // Without a launch intent there is no tap action. With one, the extra and request code 5
        // keep this PendingIntent apart from the connection notification's, which uses 1.
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent so the extras are fresh.
        Intent intent = service.getPackageManager().getLaunchIntentForPackage(AppInfo.getInstance().getAppSecret());
        if (intent != null) {
            intent.putExtra("key_extra_action", 5);
            builder.setContentIntent(PendingIntent.getActivity(service, 5, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        }
    }

    // show the notification
    public void show()
    {
        // The timestamp is reset on each show, so a re-shown notification sorts as new.
        builder.setWhen(System.currentTimeMillis());
        try {
            // Throwable is caught, so a failed post is printed instead of reaching the caller.
            notificationManager.notify(1002, builder.build());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void cancel()
    {
        notificationManager.cancel(1002);
    }

}
