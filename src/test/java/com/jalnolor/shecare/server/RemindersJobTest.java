/*
 * Sets reminders as a signed-in user and checks where each one lands. These outlets are alarms
 * scheduled for RemindAlarmReceiver, posted notifications, AppSession preferences keyed by the
 * user name plus a suffix, and rows in the message centre's list. Each screen is launched through
 * an ARouter path and then taken from Screens.started, so every step works on the activity that
 * route opened. The first test is one ordered sequence: measuring reminder, then strip reminders,
 * then today's reminder list. The second test changes StubServer's app config and restores it in a
 * finally block so other tests see the "-1" value again.
 */
package com.jalnolor.shecare.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.Screens;
import com.jalnolor.shecare.activity.bbt.BbtRemindActivity;
import com.jalnolor.shecare.activity.bbt.StudyTestTempActivity;
import com.jalnolor.shecare.activity.message.MessageActivity;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.RemindAlarmReceiver;
import com.jalnolor.shecare.personal.AlertRepeatListActivity;
import com.jalnolor.shecare.personal.login.SignedIn;
import com.jalnolor.shecare.stubserver.StubServer;
import com.jalnolor.shecare.teststrip.StripRemindActivity;
import com.jalnolor.shecare.user.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The measuring reminder with repeat days (local alarms that notify, and the server's daily timer
 * push), the strip reminders (server timer pushes the strip list reads; a one-day reminder in the
 * past is refused), and today's reminder from remind.js in the message centre. A newer remind.js
 * named by the server's config is kept in the app's own files.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersJobTest {

    @Test
    public void remindersReachAlarmsServerAndMessageCentre() {
        SignedIn.as("reminders@example.com", "secret12");
        Application app = RuntimeEnvironment.getApplication();
        // The preference keys below are this user name followed by a suffix, so reminders stay per
        // account.
        String user = AppSession.getInstance().getUserName();

        // Measuring reminder at 07:30 on Mondays and Wednesdays, from the chart's reminder link.
        ARouterNavigator.go("/app/bbt/set_remind");
        ActivityController<BbtRemindActivity> bbt = Screens.started(BbtRemindActivity.class);
        ((CheckBox) bbt.get().findViewById(R.id.bbt_remind_switch)).setChecked(true);
        TimePicker time = bbt.get().findViewById(R.id.bbt_remind_time);
        time.setHour(7);
        time.setMinute(30);
        bbt.get().findViewById(R.id.bbt_remind_repeat).performClick();
        AlertRepeatListActivity repeat = Screens.started(AlertRepeatListActivity.class).get();
        repeat.findViewById(R.id.Mon).performClick();
        repeat.findViewById(R.id.Wed).performClick();
        // The save is the word on the top bar.
        Screens.find(repeat.findViewById(R.id.topBar), repeat.getString(R.string.save)).performClick();
        assertTrue(repeat.isFinishing());
        // The repeat label is read only after the pause and resume, which is when the screen shows
        // the days chosen on the repeat list.
        bbt.pause().resume();
        String days = ((TextView) bbt.get().findViewById(R.id.bbt_remind_repeat)).getText().toString();
        assertTrue(days, days.contains("Mon") && days.contains("Wed") && !days.contains("Tue"));
        bbt.get().findViewById(R.id.bbt_remind_save).performClick();
        Screens.waitFor(() -> bbt.get().isFinishing());

        // Only alarms whose PendingIntent targets RemindAlarmReceiver count, so any other
        // scheduled alarm is left out of the tally.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (RemindAlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.add(alarm);
            }
        }
        // There is one alarm per chosen weekday: Monday and Wednesdays give 2. Each repeats every
        // INTERVAL_DAY × 7, which is 604,800,000 ms, one week.
        assertEquals(2, alarms.size());
        List<Integer> weekdays = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            weekdays.add(at.get(Calendar.DAY_OF_WEEK));
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at.get(Calendar.MINUTE));
            assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.interval);
        }
        assertTrue(weekdays.contains(Calendar.MONDAY) && weekdays.contains(Calendar.WEDNESDAY));
        // Firing the first alarm delivers its intent to RemindAlarmReceiver. The notification
        // appears later, hence the wait.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarms.get(0));
        Screens.waitFor(() -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.remind_measure_title), shadowOf(shown).getContentTitle().toString());
        // What the server keeps, mirrored back into the session by the timer-push sync.
        assertEquals(1, AppSession.getInstance().getIntUserPreference(user + "_temp_remind_day_date_switch"));
        Calendar pushed = Calendar.getInstance();
        // The server-side time is kept in seconds and multiplied by 1000L to get milliseconds. The
        // long factor keeps the product from overflowing an int.
        pushed.setTimeInMillis(AppSession.getInstance().getLongUserPreference(user + "_temp_remind_day_date") * 1000L);
        assertEquals(7, pushed.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, pushed.get(Calendar.MINUTE));

        // Strip reminders from the strip list's reminder link: daily at 10:00 and once, first on
        // yesterday by mistake (refused, the screen stays), then on tomorrow.
        assertFalse(AppSession.getInstance().testStripListRemindSwitch());
        // The list-level strip switch is off before any strip reminder is saved, and the last
        // check of this part expects it on.
        ARouterNavigator.go("/app/test/strip/set_remind");
        StripRemindActivity strip = Screens.started(StripRemindActivity.class).get();
        TimePicker stripTime = strip.findViewById(R.id.strip_remind_time);
        stripTime.setHour(10);
        stripTime.setMinute(0);
        ((CheckBox) strip.findViewById(R.id.strip_remind_daily)).setChecked(true);
        ((CheckBox) strip.findViewById(R.id.strip_remind_once)).setChecked(true);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        DatePicker date = strip.findViewById(R.id.strip_remind_date);
        // DatePicker months are zero-based like Calendar.MONTH, so Calendar's fields pass straight
        // through.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        strip.findViewById(R.id.strip_remind_save).performClick();
        Screens.waitFor(() -> app.getString(R.string.save_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(strip.isFinishing());
        // A refused save leaves the one-day switch at 0.
        assertEquals(0, AppSession.getInstance().getIntUserPreference(user + "_teststrip_remind_one_date_switch"));
        // Adding 2 to yesterday gives tomorrow.
        day.add(Calendar.DATE, 2);
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        strip.findViewById(R.id.strip_remind_save).performClick();
        Screens.waitFor(strip::isFinishing);
        assertEquals(1, AppSession.getInstance().getIntUserPreference(user + "_teststrip_remind_day_date_switch"));
        assertEquals(1, AppSession.getInstance().getIntUserPreference(user + "_teststrip_remind_one_date_switch"));
        Calendar once = Calendar.getInstance();
        once.setTimeInMillis(AppSession.getInstance().getLongUserPreference(user + "_teststrip_remind_one_date") * 1000L);
        // Only the day of the year and the hour are compared for the one-day reminder.
        assertEquals(day.get(Calendar.DAY_OF_YEAR), once.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, once.get(Calendar.HOUR_OF_DAY));
        assertTrue(AppSession.getInstance().testStripListRemindSwitch());

        // Today's reminders from remind.js, as the main screen asks for them after sign-in; the
        // floating reminder ball opens the message centre, which lists them.
        MessageRemindManager.getInstance(app).studyTestTempRemind(AppSession.getInstance().getCourseThermometer());
        // The reminder info is filled in asynchronously after the request, so the message centre
        // opens only once it is non-null.
        Screens.waitFor(() -> MessageRemindManager.getInstance(app).getRemindInfo() != null);
        ARouterNavigator.go("/app/message/center");
        MessageActivity centre = Screens.started(MessageActivity.class).get();
        RecyclerView reminders = centre.findViewById(R.id.today_remind_list);
        Screens.waitFor(() -> reminders.getAdapter() != null && reminders.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = reminders.getAdapter();
        // The first row is created and bound directly through the adapter with view type 0 and
        // position 0, rather than read from the list's laid-out children.
        RecyclerView.ViewHolder row = adapter.createViewHolder(reminders, 0);
        adapter.bindViewHolder(row, 0);
        TextView detail = row.itemView.findViewById(R.id.remindMessageDetail);
        assertTrue(detail.getText().toString(), detail.getText().toString().contains("3-step course"));
        Spanned text = (Spanned) detail.getText();
        // Clicking the first ClickableSpan in the detail text must open StudyTestTempActivity.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(detail);
        Screens.nextIntent(StudyTestTempActivity.class);
    }

    @Test
    public void newerRemindScriptIsKeptInTheAppsOwnFiles() {
        SignedIn.as("remindjs@example.com", "secret12");
        Application app = RuntimeEnvironment.getApplication();
        // The server's config names a newer remind.js; the app fetches it after reading the config.
        StubServer.setAppConfig("message_reminder_js", StubServer.baseUrl() + "h5/remind.html", "remind js", "string");
        try {
            UserInfoResolve.handleAppConfig(app);
            Screens.waitFor(() -> new File(app.getFilesDir(), "remind.js").exists());
            // The script must sit in internal files only. A copy under the external files dir
            // fails the test.
            assertFalse(new File(app.getExternalFilesDir(null), "remind.js").exists());
        } finally {
            // Restoring "-1" runs even when a check above fails, so a failing run still resets the
            // shared config.
            StubServer.setAppConfig("message_reminder_js", "-1", "remind js", "string");
        }
    }
}
