/*
 * Schedules up to seven weekly alarms through AlarmManager, with one PendingIntent per weekday
 * told apart by its request code. When any alarm fires, this receiver posts the same fixed
 * notification. schedule always cancels all seven alarms first, so calling it again replaces the
 * earlier set instead of adding to it.
 */
package com.jalnolor.shecare.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.helper.NotificationHelper;

import java.util.Calendar;

/**
 * The local measuring reminder: one weekly alarm per repeat day (all seven when none is picked),
 * each showing a notification when it goes off.
 */
public class RemindAlarmReceiver extends BroadcastReceiver {

    private static final int REQUEST_CODE_BASE = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.pushMessage(context, true, context.getString(R.string.remind_measure_title),
                context.getString(R.string.chart_temp_remind), null);
    }

    /** repeat[i] is the day Calendar.SUNDAY + i; the alarms are cancelled when on is false. */
    public static void schedule(Context context, boolean on, int hour, int minute, boolean[] repeat) {
        // True if at least one day is picked; when none is picked, every weekday is scheduled.
        // When on is true, repeat is read at indices 0 to 6, so it needs seven entries.
        boolean anyDay = false;
        for (boolean day : repeat) {
            anyDay |= day;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < 7; i++) {
            int weekday = Calendar.SUNDAY + i;
            // Request codes 101 to 107 (Calendar.SUNDAY is 1) give one PendingIntent per weekday.
            // The intents are otherwise identical, so the request code alone tells them apart.
            PendingIntent alarm = PendingIntent.getBroadcast(context, REQUEST_CODE_BASE + weekday,
                    new Intent(context, RemindAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(alarm);
            if (on && (repeat[i] || !anyDay)) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTime(weekday, hour, minute),
                        AlarmManager.INTERVAL_DAY * 7, alarm);
            }
        }
    }

    /** The next time (ms) at hour:minute on the weekday (-1: any day) that is still to come. */
    public static long nextTime(int weekday, int hour, int minute) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Moves ahead one day at a time until the time is strictly later than now and, when
        // weekday is above 0, falls on that weekday. For example, on a Wednesday at 10:00, asking
        // for Monday at 08:00 moves five days ahead, to the next Monday.
        while (!next.after(now) || (weekday > 0 && next.get(Calendar.DAY_OF_WEEK) != weekday)) {
            next.add(Calendar.DATE, 1);
        }
        return next.getTimeInMillis();
    }
}
