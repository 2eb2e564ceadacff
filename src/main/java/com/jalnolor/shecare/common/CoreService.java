/*
 * Service that puts a low-importance notification in the foreground or withdraws it, depending on
 * whether the screen is on. onStartCommand posts the notification when the screen is off and none
 * is held. When the screen is on, it enters the foreground again, then leaves it, removing the
 * notification, and stops itself. The nested CoreInnerService does the same enter-then-leave
 * sequence every time it starts, and both use createForegroundNotification, which calls
 * startForeground itself.
 */
package com.jalnolor.shecare.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.jalnolor.shecare.log.AppLogger;

/**
 * 常驻服务
 */
public class CoreService extends Service {
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Non-null while the notification created in onStartCommand is held; cleared when the
     * screen-on branch stops the service.
     */
    private Notification foregroundNotification;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 创建通知并以前台服务方式运行
     */
    private static Notification createForegroundNotification(int id, Service service) {
        Notification notification;
        // From Android O a notification needs a channel, so a silent, badge-less channel hidden on
        // the lock screen and named after the package is created first; older versions use a bare
        // Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = service.getPackageName();
            Notification.Builder builder = new Notification.Builder(service.getApplicationContext()
                    , service.getApplicationContext().getPackageName());
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "孕橙", NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder.setChannelId(CHANNEL_ID);
            notification = builder.build();
            // startForeground is called inside both branches, so callers are already in the
            // foreground when this returns.
            service.startForeground(id, notification);
        } else {
            notification = new Notification();
            service.startForeground(id, notification);
        }
        return notification;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 获取处于锁屏幕状态
        PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean on = powerMgr.isScreenOn();

        // Three cases: screen on leaves the foreground and stops the service; screen off with no
        // notification held starts one; screen off with a notification already held does nothing.
        if (foregroundNotification != null || on) {
            if (on) {
                AppLogger.debug("取消常驻通知");
                // Entering the foreground before stopForeground meets the platform rule that a
                // service started with startForegroundService must call startForeground before it
                // stops.
                createForegroundNotification(NOTIFICATION_ID, this);
                stopForeground(true);
                stopSelf();

                foregroundNotification = null;
            }
        } else {
            AppLogger.debug("创建常驻通知");
            foregroundNotification = createForegroundNotification(NOTIFICATION_ID, this);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 内部Service, 用来消除通知
     */
    public static class CoreInnerService extends Service {

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            //设置空的通知呢用来将CoreService的通知消除掉
            createForegroundNotification(NOTIFICATION_ID, this);
            // stopForeground(true) removes the notification posted under NOTIFICATION_ID, and then
            // this helper service stops itself.
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
