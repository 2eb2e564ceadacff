/*
 * Lets the user pick a time, a day and two switches, then saves both strip reminders together.
 * onCreate starts the switches from per-user preference keys. save builds a daily request
 * (recurrence 1) and a one-day request (recurrence 0) from the same hour and minute and sends
 * both. It then runs the timer-push sync and closes the screen only if all three calls succeeded.
 * An unchecked switch still sends its request, with disable set to 1.
 */
package com.jalnolor.shecare.teststrip;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.RemindAlarmReceiver;
import com.jalnolor.shecare.http.postreq.RemindPushReq;
import com.jalnolor.shecare.server.PushSettingApi;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

/**
 * The strip test reminders of the strip list: every day at a time, and once on a day at that
 * time. Saving sends both as the server's timer pushes ("appPaperList", recurrence 1 and 0) and
 * mirrors them back into the session as the app does on sync, which the strip list reads.
 */
@Route(path = "/app/test/strip/set_remind")
public class StripRemindActivity extends BaseActivity {

    private TimePicker timePicker;
    private CheckBox dailyView;
    private CheckBox onceView;
    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strip_remind);
        timePicker = findViewById(R.id.strip_remind_time);
        // Only the display changes; getHour returns 0–23 either way.
        timePicker.setIs24HourView(true);
        dailyView = findViewById(R.id.strip_remind_daily);
        onceView = findViewById(R.id.strip_remind_once);
        datePicker = findViewById(R.id.strip_remind_date);
        findViewById(R.id.strip_remind_save).setOnClickListener(v -> save());

        String userName = AppSession.getInstance().getUserName();
        // Keys are the user name plus a suffix; a missing key reads as 0, so the box starts
        // unchecked.
        dailyView.setChecked(AppSession.getInstance().getIntUserPreference(userName + "_teststrip_remind_day_date_switch") == 1);
        onceView.setChecked(AppSession.getInstance().getIntUserPreference(userName + "_teststrip_remind_one_date_switch") == 1);
    }

    private void save() {
        int hour = timePicker.getHour();
        int minute = timePicker.getMinute();
        RemindPushReq daily = RemindPushReq.defaultRemindPushReq();
        daily.setEvent("appPaperList");
        daily.setRecurrence(1);
        // An unchecked box is sent with disable 1 rather than left out, so both reminders always
        // reach the server.
        daily.setDisable(dailyView.isChecked() ? 0 : 1);
        // nextTime gives milliseconds; the request carries seconds, hence the division.
        daily.setAppSchedulePushTime(RemindAlarmReceiver.nextTime(-1, hour, minute) / 1000L);

        Calendar day = Calendar.getInstance();
        // DatePicker's 0-based month matches Calendar's. Seconds are set to 0, while milliseconds
        // keep the current value, which the division by 1000 below drops.
        day.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minute, 0);
        RemindPushReq once = RemindPushReq.defaultRemindPushReq();
        once.setEvent("appPaperList");
        once.setRecurrence(0);
        once.setDisable(onceView.isChecked() ? 0 : 1);
        once.setAppSchedulePushTime(day.getTimeInMillis() / 1000L);

        // The dialog is dismissed on both the result path and the error path below.
        showProgressDialog();
        // take(1) makes each call emit once, so zip pairs exactly one response from each. The pair
        // is true only if both codes are CODE_OK, and the sync runs after both whatever their
        // outcome. The final value is true only when the sync also reports true. Any error along
        // the chain goes to the failure toast instead.
        compositeDisposable.add(Observable.zip(PushSettingApi.operateObservable(daily).take(1), PushSettingApi.operateObservable(once).take(1),
                (a, b) -> a.getCode() == PushSettingApi.CODE_OK && b.getCode() == PushSettingApi.CODE_OK)
                .flatMap(ok -> PushSettingApi.syncTimerPushObsrvable().take(1).map(synced -> ok && synced))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    dismissProgressDialog();
                    // Only full success closes the screen; otherwise it stays open with the user's
                    // choices still set, so Save can be pressed again.
                    if (saved) {
                        Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, R.string.save_fail, Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    Toast.makeText(this, R.string.save_fail, Toast.LENGTH_SHORT).show();
                }));
    }
}
