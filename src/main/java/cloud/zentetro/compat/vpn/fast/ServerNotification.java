/*
 * Builds one fast-server notification in the constructor and reuses it. show() stamps the current
 * time and posts it under a fixed id, and cancel() removes that id. On Android O and later, the
 * high-importance channel is created only if no channel with that id exists yet. The tap target is
 * the launch intent of the package that AppInfo's getAppSecret names, and no tap action is set
 * when that lookup gives null.
 */
package cloud.zentetro.compat.vpn.fast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.compat.R;

/**
 * Tells the user that a video is ready to unlock the fast server; a tap opens the app with
 * key_extra_action 6 (the fast-server confirm dialog).
 */
public class ServerNotification {

    /**
     * The id is fixed, so each show() replaces the earlier notification instead of adding another,
     * and cancel() can find it.
     */
    private static final int NOTIFICATION_ID = 1003;
    private static final String CHANNEL_ID = "channel_important";

    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder builder;

    public ServerNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The existence check skips creation when the channel is already registered, for example
        // by CoreService, which uses the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.compat_channel_important_name), NotificationManager.IMPORTANCE_HIGH));
        }
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(BrandConfig.getIconRes())
                .setColor(context.getResources().getColor(BrandConfig.getAccentColor()))
                .setContentTitle(context.getString(BrandConfig.getAppNameRes()))
                .setContentText(context.getString(R.string.fast_server_notification_tips))
                .setAutoCancel(true);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(AppInfo.getInstance().getAppSecret());
        if (intent != null) {
            intent.putExtra("key_extra_action", 6);
            // Request code 6 with FLAG_UPDATE_CURRENT makes a later build reuse the same
            // PendingIntent and refresh its extras; FLAG_IMMUTABLE keeps the receiver of the
            // intent from changing it.
            builder.setContentIntent(PendingIntent.getActivity(context, 6, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    public void show() {
        // The shown time is refreshed on every show rather than fixed at construction.
        builder.setWhen(System.currentTimeMillis());
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
