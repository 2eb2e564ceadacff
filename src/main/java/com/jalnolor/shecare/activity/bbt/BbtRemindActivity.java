/*
 * Loads the saved switch and time from per-user preferences, refreshes the repeat-day summary each
 * time the screen resumes, and on save chains a push update and a resync before touching local
 * alarms. The server request always recurs daily; the weekday choice reaches only the local alarms
 * that RemindAlarmReceiver.schedule sets. Local alarms change, and the success toast shows, only
 * when the update returned CODE_OK and the resync emitted true.
 */
package com.jalnolor.shecare.activity.bbt;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.CommonConstants;
import com.jalnolor.shecare.common.RemindAlarmReceiver;
import com.jalnolor.shecare.http.postreq.RemindPushReq;
import com.jalnolor.shecare.personal.AlertRepeatListActivity;
import com.jalnolor.shecare.server.PushSettingApi;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The daily measuring reminder: on/off, time of day and the weekdays it repeats on (picked on
 * AlertRepeatListActivity, none picked = every day). Saving sends the server's timer push
 * ("appMeasureTemperature", every day), mirrors it back into the session as the app does on sync,
 * and sets the local alarms of the repeat days.
 */
@Route(path = "/app/bbt/set_remind")
public class BbtRemindActivity extends BaseActivity {

    /** ALERT_REPEAT_* keys in Calendar.SUNDAY..SATURDAY order. */
    static final String[] REPEAT_KEYS = {CommonConstants.alertRepeatSunday, CommonConstants.alertRepeatMonday,
            CommonConstants.alertRepeatTuesday, CommonConstants.alertRepeatWednesday, CommonConstants.alertRepeatThursday,
            CommonConstants.alertRepeatFriday, CommonConstants.alertRepeatSaturday};

    private CheckBox switchView;
    private TimePicker timePicker;
    private TextView repeatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbt_remind);
        switchView = findViewById(R.id.bbt_remind_switch);
        timePicker = findViewById(R.id.bbt_remind_time);
        // Uses the 24-hour view regardless of the device's setting.
        timePicker.setIs24HourView(true);
        repeatView = findViewById(R.id.bbt_remind_repeat);
        // Repeat days are edited on another screen and read back in onResume, so the summary is
        // current when the user returns.
        repeatView.setOnClickListener(v -> startActivity(new Intent(this, AlertRepeatListActivity.class)));
        findViewById(R.id.bbt_remind_save).setOnClickListener(v -> save());

        String userName = AppSession.getInstance().getUserName();
        // Keys carry the user name as a prefix so each account has its own settings; the switch is
        // stored as 1 for on.
        switchView.setChecked(AppSession.getInstance().getIntUserPreference(userName + "_temp_remind_day_date_switch") == 1);
        long pushTime = AppSession.getInstance().getLongUserPreference(userName + "_temp_remind_day_date");
        // The time is stored in seconds, hence the multiplication by 1000. A value of 0 or a
        // missing value keeps the picker's default time. Only the hour and minute are used, read
        // in the device time zone.
        if (pushTime > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(pushTime * 1000L);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getShortWeekdays is indexed by Calendar.SUNDAY..SATURDAY (1..7), so names[day] lines up
        // with the loop, while REPEAT_KEYS needs day - 1.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        StringBuilder days = new StringBuilder();
        // Example: with Monday and Friday picked, an English locale shows "Mon Fri"; with no day
        // picked, the every-day text is shown.
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            if (AppSession.getInstance().getBooleanUserPreference(REPEAT_KEYS[day - 1])) {
                days.append(days.length() == 0 ? "" : " ").append(names[day]);
            }
        }
        repeatView.setText(getString(R.string.remind_repeat_days,
                days.length() == 0 ? getString(R.string.remind_repeat_every_day) : days.toString()));
    }

    private void save() {
        final boolean on = switchView.isChecked();
        // TimePicker.getHour and getMinute exist only from API level 23 onward.
        final int hour = timePicker.getHour();
        final int minute = timePicker.getMinute();
        RemindPushReq req = RemindPushReq.defaultRemindPushReq();
        req.setEvent("appMeasureTemperature");
        req.setRecurrence(1);
        // The flag is the inverse of the switch: 0 enables the push and 1 disables it.
        req.setDisable(on ? 0 : 1);
        // nextTime returns milliseconds, and the server takes seconds, the same unit that onCreate
        // reads back.
        req.setAppSchedulePushTime(RemindAlarmReceiver.nextTime(-1, hour, minute) / 1000L);
        showProgressDialog();
        // take(1) on each call ends the chain after one reply. The resync starts only after the
        // update answers, and saved is true only when both succeeded.
        compositeDisposable.add(PushSettingApi.operateObservable(req).take(1)
                .flatMap(result -> PushSettingApi.syncTimerPushObsrvable().take(1)
                        .map(synced -> result.getCode() == PushSettingApi.CODE_OK && synced))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    dismissProgressDialog();
                    // On failure the screen stays open and the local alarms are left as they were.
                    // If only the resync failed, the server may already hold the new setting.
                    if (!saved) {
                        Toast.makeText(this, R.string.save_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The repeat preferences are read at the moment of saving, in Calendar order,
                    // so index 0 is Sunday.
                    boolean[] repeat = new boolean[7];
                    for (int i = 0; i < 7; i++) {
                        repeat[i] = AppSession.getInstance().getBooleanUserPreference(REPEAT_KEYS[i]);
                    }
                    // Called for both switch states, with on passed along together with the chosen
                    // time and repeat days.
                    RemindAlarmReceiver.schedule(this, on, hour, minute, repeat);
                    Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
                    finish();
                }));
    }
}
