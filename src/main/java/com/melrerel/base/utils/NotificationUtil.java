/*
 * Builds notification builders for an upgrade and for a print service, and ties both to one
 * channel named after the app package. One NotificationManager, taken from the application
 * context, is cached in a static field and reused by every later call. The builders are returned
 * unposted, so callers still set any extra fields and hand them to the manager themselves.
 */
package com.melrerel.base.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.melrerel.base.R;

public class NotificationUtil {
    public static final int ID_UPGRADE = 11;
    public static final int ID_PRINT = 12;

    private static NotificationManager mManager;

    /**
     * The manager is looked up only on the first call; later calls ignore the context they are
     * given and return the cached manager.
     */
    public static NotificationManager getManager(Context context) {
        if (mManager == null) {
            mManager = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * On API 26 and above, registers a high-importance channel whose id and name are both
     * "channel_" plus the package name, with no vibration or sound and public lock-screen
     * visibility, and returns that id; calling it again with the same id does not create a second
     * channel. Below 26 it returns null, which the builders accept because channels do not exist
     * there.
     */
    public static String createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "channel_" + context.getApplicationContext().getPackageName();
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelId, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager(context).createNotificationChannel(channel);
            return channelId;
        }
        return null;
    }

    public static NotificationCompat.Builder createUpgradeNotification(Context context, String title, String content, PendingIntent pendingIntent) {
        String channelId = createNotificationChannel(context.getApplicationContext());
        // The progress call with (0, 0, true) adds an indeterminate bar, so the notification shows
        // activity without a percentage, and auto-cancel removes the notification once it is
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(context, R.color.main_title_color))
                .setCategory(Notification.CATEGORY_REMINDER)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSound(null)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setProgress(0, 0, true);
        return builder;
    }

    public static NotificationCompat.Builder createPrintServiceNotification(Context context, String title, String content, PendingIntent pendingIntent) {
        String channelId = createNotificationChannel(context);
        // Same settings as the upgrade builder, but without a progress bar.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setColor(ContextCompat.getColor(context, R.color.main_title_color))
                .setCategory(Notification.CATEGORY_REMINDER)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setSound(null)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setAutoCancel(true);
        return builder;
    }
}
