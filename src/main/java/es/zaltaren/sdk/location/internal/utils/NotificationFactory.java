/*
 * Builds the notification shown by a foreground service. Tapping it opens the app's system details
 * settings page. Title, text and icon come from SDK resources, and on API 26 and above a
 * low-importance channel is registered and assigned to the notification.
 */
package es.zaltaren.sdk.location.internal.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import es.zaltaren.sdk.R;

/**
 * Creates notifications.
 */
public final class NotificationFactory {

    @SuppressLint("NewApi")
    public static Notification createForegroundNotification(Context context) {

        Notification.Builder builder = new Notification.Builder(context);

        Intent notificationIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        notificationIntent.setData(Uri.parse("package:" + context.getPackageName()));
        // The fixed request code 32 combined with FLAG_UPDATE_CURRENT means every call reuses and
        // updates the same PendingIntent. FLAG_IMMUTABLE stops other apps that send it from
        // changing the intent.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 32, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        builder.setContentTitle(context.getString(R.string.zaltaren_notification_title));
        builder.setContentText(context.getString(R.string.zaltaren_notification_message));
        builder.setSmallIcon(R.drawable.zaltaren_ic_notification);

        // Notification channels exist only from API 26. Registering an existing channel id again
        // does not create a duplicate channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = context.getString(R.string.zaltaren_sdk_foreground);
            String channelName = context.getString(R.string.app_background);
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW);
            // If the manager is null, the channel is not registered, but the notification still
            // carries its id.
            if(mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
            builder.setChannelId(mChannel.getId());
        }

        return builder.build();
    }

}
