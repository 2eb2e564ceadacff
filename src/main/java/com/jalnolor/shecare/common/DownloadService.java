/*
 * Service that downloads through AppVersionHelper, using the URL from the "downloadURL" extra, and
 * stops itself when a DOWNLOAD_COMPLETE broadcast arrives. On Android O and later, onCreate first
 * posts a minimal notification on a silent channel and enters the foreground. The receiver
 * registered in onStartCommand is unregistered in onDestroy.
 */
package com.jalnolor.shecare.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.jalnolor.shecare.common.net.AppVersionHelper;

/**
 *  下载服务
 *     android.intent.action.DOWNLOAD_COMPLETE
 */
public class DownloadService extends Service {
    private BroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The foreground notification uses Integer.MAX_VALUE as its id on a channel named after
        // the package; below O no notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = getApplication().getPackageName();
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
            startForeground(Integer.MAX_VALUE, builder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {

            // downUrl is null when the extra is absent and is passed to startDownload as it is.
            String downUrl = intent.getStringExtra("downloadURL");
            // Any DOWNLOAD_COMPLETE broadcast stops the service; the field keeps only the receiver
            // from the latest start, and that is the one onDestroy unregisters.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 任务执行完后，移除任务
                    DownloadService.this.stopSelf();
                }
            };
            registerReceiver(receiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
            AppVersionHelper appVersionHelper = new AppVersionHelper(this);
            appVersionHelper.startDownload(downUrl);
            // START_STICKY asks the system to recreate the service if it is killed; such a restart
            // can deliver a null intent, which takes the else branch.
            return START_STICKY;
        } else {

            return super.onStartCommand(intent, START_FLAG_RETRY, startId);

        }
    }
}
