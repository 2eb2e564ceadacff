/*
 * Posts system notifications in two ways. pushMessage builds a notification from a title, text and
 * optional target intent. On Android O and later it creates a channel per call, splitting wake-up
 * messages onto their own channel that carries a raw sound resource. showNotification posts a
 * fixed-title notification whose tap opens a given activity with its manifest parent stack, using
 * a caller-chosen id.
 */
package com.jalnolor.shecare.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jalnolor.shecare.R;

import java.io.File;
import java.util.Random;

public class NotificationHelper {
    /**
     * Reflects the user's app-level notification setting through the compat library, so it also
     * works on versions before O.
     */
    public static boolean isNotificationEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void pushMessage(Context context, boolean wakeUp, String title, String content, Intent jumpIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Both null and empty titles fall back to the default app name.
        if (TextUtils.isEmpty(title)) {
            title = "孕橙";
        }

        String pkg = context.getPackageName();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + pkg + File.separator + R.raw.notification_sound);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            // Wake-up messages get a separate channel id, because a channel's sound is fixed per
            // channel. Other messages share the package-name channel with showNotification.
            String channelId = wakeUp ? pkg + ".wakeup" : pkg;
            // The title is also used as the channel's user-visible name.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.parseColor("#9559a4"));
            if (wakeUp) {
                notificationChannel.setSound(uri, audioAttributes);
            }
            notificationChannel.setShowBadge(true);
            manager.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(context, channelId)
                    .setAutoCancel(true)
                    .setContentText(content)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setTicker(title)
                    .setSmallIcon(R.drawable.login_shecare_logo, 3)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title);

        } else {
            builder = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setContentText(content)
                    .setTicker(title)
                    .setSmallIcon(R.drawable.login_shecare_logo, 3)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title);
            // Before O there are no channels, so the wake-up sound is set on the builder itself.
            if (wakeUp) {
                builder.setSound(uri);
            }
        }

        if (jumpIntent == null) {
            // With no target given, a tap launches the app's launcher activity.
            jumpIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A random id serves both as the request code and the notification id. Each call therefore
        // posts a separate notification, and FLAG_UPDATE_CURRENT cannot overwrite another call's
        // PendingIntent.
        int notifyId = new Random().nextInt(Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        manager.notify(notifyId, builder.build());
    }

    /**
     * The id serves as the icon level, the request code and the notification id. A second call
     * with the same id replaces the earlier notification and its intent.
     */
    public static void showNotification(final Context context, final String copywriter, final int id, final Class<?> clazz) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getPackageName();
            NotificationChannel channel = new NotificationChannel(channelId, "孕橙", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.parseColor("#9559a4"));
            channel.enableVibration(true);
            channel.setShowBadge(true);
            // Per Android's convention, the values alternate between off and on durations in
            // milliseconds, starting with an initial delay.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(channel);        //channelId为channel的id，channelName为channel的名字,importance为channel的优先级

            mBuilder = new NotificationCompat.Builder(context, channelId)
                    .setAutoCancel(true)
                    .setContentText(copywriter)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.login_shecare_logo, id)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("孕橙");
        } else {
            mBuilder = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setContentText(copywriter)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.login_shecare_logo, id)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("孕橙");
        }

        Intent notificationIntent = new Intent(context, clazz);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared in the manifest for clazz, so Back from the opened
        // screen leads to its parents instead of leaving the app.
        stackBuilder.addParentStack(clazz);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(id, mBuilder.build());
    }

}
