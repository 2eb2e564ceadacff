/*
 * Keeps a repeating wake-up chain running. openAlarm schedules a one-shot broadcast to this
 * receiver 40 seconds ahead on the elapsed-realtime clock, and onReceive schedules the next alarm
 * before doing anything else, so each delivery sets up the following one. When an alarm fires
 * while the screen is off, CoreService is started, as a foreground service on Android O and later.
 */
package com.jalnolor.shecare.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * 保活闹钟设置
     */
    public static void openAlarm(Context context) {
        // 创建一个AlarmManager对象
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 设置延迟执行时间
        int delay = 40000;
        // Elapsed realtime keeps counting in deep sleep and ignores wall-clock changes, so with
        // 40000 ms the alarm fires 40 s after this call.
        long delayAt = SystemClock.elapsedRealtime() + delay;
        // 创建一个Intent对象，设置接收广播的类为AlarmReceiver.class
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender;
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call,
            // so AlarmManager replaces the pending alarm instead of adding another one.
            sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Uses the most precise call the platform offers: exact and allowed in Doze on M and
        // later, exact on KitKat and later, and plain set below that, where delivery may be
        // batched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, delayAt, sender);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, delayAt, sender);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, delayAt, sender);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Rescheduling first keeps the chain going even if the service start below throws.
        openAlarm(context);
        // 获取电源管理器对象
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // 判断是否点亮屏幕
        if (!pm.isScreenOn()) {
            Intent serviceIntent = new Intent(context, CoreService.class);
            if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }

}
