/*
 * Final step (3/3) of a health profile setup. The user ticks which devices they use from three
 * checkboxes, and the done button is enabled while at least one is ticked. Pressing done starts
 * two independent paths. One stores the choices in AppSession and routes to a guide screen or to
 * the loading screen. The other runs a background save that writes the choices to the local user
 * prefs as a comma list and posts the user's profile to the server. For an average period of 21 to
 * 38 days, the route waits for an asynchronous calendar lookup, which picks a guide_type and
 * sometimes a reminder time in epoch seconds.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.home.circlecalendar.CalendarDay;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BirthdayInfo;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.CalendarResolve;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HealthRecordsMoreCActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These mirror the three checkboxes and are written by their change listeners;
     * updateDoneButton, navigateAfterSave and syncPrefs read these flags instead of the views.
     */
    private boolean testStripChecked;
    private boolean tempChecked;
    private boolean otherChecked;

    private TopBar topBar;
    private Button doneButton;
    private CheckBox testStripCheckBox;
    private CheckBox tempCheckBox;
    private CheckBox otherCheckBox;

    /**
     * Created in onCreate before initViews; syncPrefs uses it to write the device choice for the
     * current user.
     */
    private UserDataDao prefManager;

    /**
     * Enables done exactly while at least one flag is true, so done can only be pressed with some
     * device chosen.
     */
    private void updateDoneButton() {
        if (testStripChecked || tempChecked || otherChecked) {
            doneButton.setEnabled(true);
        } else {
            doneButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Navigation starts before the save is subscribed, and neither waits for the other, so
            // the next screen can open before the server answers. The save runs on the io
            // scheduler; its Boolean is delivered on the main thread and only logged, whatever its
            // value.
            case R.id.button_health_more_done:
                navigateAfterSave();
                AppLogger.e("对用户的注册信息进行保存");
                saveHealthInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        AppLogger.i("保存成功");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_records_more_c);
        // prefManager must exist before initViews wires the checkbox listeners and done button
        // that lead to syncPrefs.
        initPrefManager();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The test strip flag is read back from AppSession after being stored there. Without test
     * strips the user goes to the loading screen with fromFlag 9 and this screen finishes. With
     * test strips, a guide Intent flagged as registration is built, and its guide_type comes from
     * the average period length: below 21 gives 0, above 38 gives 1, and 21 to 38 inclusive waits
     * for the calendar lookup. Example: 28 takes the lookup branch, 40 gives 1.
     */
    private void navigateAfterSave() {
        AppSession.getInstance().setTestStripCheck(testStripChecked);
        AppSession.getInstance().setTempCheck(tempChecked);
        AppSession.getInstance().setOtherCheck(otherChecked);
        if (AppSession.getInstance().isTestStripCheck()) {
            final Intent i = new Intent(HealthRecordsMoreCActivity.this, BeiyunGuideActivity.class);
            i.putExtra("register", true);
            if (AppSession.getInstance().getPeriodAverageLen() < 21) {//月经周期小于21天
                i.putExtra("guide_type", 0);
            } else if (AppSession.getInstance().getPeriodAverageLen() <= 38) {//月经周期在21到38天之间
                // The lookup runs on io and its callback on the main thread, where the Intent gets
                // its guide_type and is started; the return below keeps the synchronous
                // startActivity from also launching it.
                CalendarResolve.guideCalendarObservable(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CalendarDay>() {
                    @Override
                    public void accept(CalendarDay calendarDay) throws Exception {
                        AppLogger.i("处理当日周期信息结束:" + calendarDay.getState());
                        // Today's state tag being one of these three values makes the choice
                        // depend on the clock; any other tag schedules from the next ovulation
                        // date.
                        if (TextUtils.equals(calendarDay.getStateTag(), "plr")
                                || TextUtils.equals(calendarDay.getStateTag(), "plq")
                                || TextUtils.equals(calendarDay.getStateTag(), "wxq")) {
                            Calendar cd = Calendar.getInstance();
                            int hour = cd.get(Calendar.HOUR_OF_DAY);
                            int minute = cd.get(Calendar.MINUTE);
                            // True from 22:01 onward; at exactly 22:00 hour is 22 and minute 0, so
                            // this is false and the final else gives guide_type 3.
                            if (hour > 22 || (hour == 22 && minute > 0)) {//过了晚上10点
                                // Late in the evening, tomorrow's tag decides. One of the same
                                // three tags gives a reminder at the current day's value plus
                                // 122400 seconds (34 hours).
                                if (TextUtils.equals(calendarDay.getNextStateTag(), "wxq")
                                        || TextUtils.equals(calendarDay.getNextStateTag(), "plr")
                                        || TextUtils.equals(calendarDay.getNextStateTag(), "plq")) {
                                    i.putExtra("guide_type", 2);
                                    //明天上午10点提醒
                                    i.putExtra("remind_test_date", DateUtils.getDateToSencond(DateUtils.getCurrentDay()) + 3600 * 34);
                                } else if (calendarDay.getHomePageNextOvulationDate() > 0) {
                                    i.putExtra("guide_type", 2);
                                    // The reminder is set 7200 seconds before the next ovulation
                                    // time and pushed one day later if that moment is already
                                    // past. Example: ovulation at T with now at T minus one hour
                                    // gives T minus 7200, which is past, so rt becomes T plus
                                    // 79200.
                                    long rt = calendarDay.getHomePageNextOvulationDate() - 3600 * 2;
                                    if (rt < (System.currentTimeMillis() / 1000)) {
                                        rt += 3600 * 24;
                                    }
                                    i.putExtra("remind_test_date", rt);
                                } else {
                                    // No later ovulation date (value 0 or less) gives guide_type 4
                                    // with no reminder extra.
                                    i.putExtra("guide_type", 4);
                                }
                            } else if (hour < 10) {
                                // Before 10:00, the reminder is the current day's value plus 36000
                                // seconds (10 hours).
                                i.putExtra("guide_type", 2);
                                //今天上午10点提醒
                                i.putExtra("remind_test_date", DateUtils.getDateToSencond(DateUtils.getCurrentDay()) + 3600 * 10);
                            } else {
                                // Between 10:00 and 22:00, guide_type 3 is used with no reminder
                                // extra.
                                i.putExtra("guide_type", 3);
                            }
                        } else {//按下次排卵时间安排提醒
                            if (calendarDay.getHomePageNextOvulationDate() > 0) {
                                i.putExtra("guide_type", 2);
                                long rt = calendarDay.getHomePageNextOvulationDate() - 3600 * 2;
                                if (rt < (System.currentTimeMillis() / 1000)) {
                                    rt += 3600 * 24;
                                }
                                i.putExtra("remind_test_date", rt);
                            } else {//没有下次排卵时间
                                i.putExtra("guide_type", 4);
                            }
                        }

                        // Reached once per successful lookup, after exactly one guide_type was
                        // put; this activity is not finished on this path.
                        startActivity(i);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed lookup routes as if no test strips were chosen: loading screen
                        // with fromFlag 9, then finish.
                        AppLogger.i("出现异常:" + throwable.getMessage());
                        Intent i = new Intent(HealthRecordsMoreCActivity.this, LoadingMainActivity.class);
                        i.putExtra("fromFlag", 9);
                        startActivity(i);
                        finish();
                    }
                });
                return;
            } else {//月经周期大于38天
                i.putExtra("guide_type", 1);
            }
            startActivity(i);
        } else {
            final Intent i = new Intent(HealthRecordsMoreCActivity.this, LoadingMainActivity.class);
            i.putExtra("fromFlag", 9);
            startActivity(i);
            finish();
        }
    }

    /**
     * Nothing runs until subscribed, and then it runs on the subscribing scheduler (io in
     * onClick). It first writes the device choice locally with sync flag 0, then loads the stored
     * profile request by user name and posts it to "replaceBirthdayMsg" with the auth token as a
     * parameter. The emitter gets true for a 200 response and false for a non-200 response or a
     * transport failure, each only while still undisposed.
     */
    private Observable<Boolean> saveHealthInfo() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                syncPrefs(0);
                String userName = AppSession.getInstance().getUserName();
                UserShecareInfoReq userShecareInfo = ServerManager.getInstance(HealthRecordsMoreCActivity.this).getDBManager().getUserShecareInfo(userName);
                String authToken = AppSession.getInstance().getAuthToken();
                Map<String, String> params = new HashMap<>();
                params.put("token", authToken);
                DataManager.sendPostHttpRequest("replaceBirthdayMsg", params, userShecareInfo, new BaseCallback<BirthdayInfo>() {
                    @Override
                    protected void on200Resp(BirthdayInfo birthdayInfo) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(true);
                        }
                    }

                    @Override
                    protected void onNon200Resp(BirthdayInfo birthdayInfo) {
                        super.onNon200Resp(birthdayInfo);
                        AppLogger.i("修改device信息出现异常");
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        super.onFailure(t);
                        AppLogger.i("修改device信息出现异常:" + t.getMessage());
                        if (!emitter.isDisposed()) {
                            emitter.onNext(false);
                        }
                    }
                });
            }
        });
    }

    private void initPrefManager() {
        prefManager = new UserDataDao(this);
    }

    private void initViews() {
        topBar = findViewById(R.id.topBar);
        // The step label "3/3" is inserted into the profile title format string.
        topBar.setText(String.format(getString(R.string.health_profile_0), "3/3"));
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        doneButton = findViewById(R.id.button_health_more_done);
        doneButton.setOnClickListener(this);
        testStripCheckBox = findViewById(R.id.personal_health_use_device_test_strip);
        tempCheckBox = findViewById(R.id.personal_health_use_device_temp);
        otherCheckBox = findViewById(R.id.personal_health_use_device_other);
        testStripCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                testStripChecked = isChecked;
                updateDoneButton();
            }
        });
        tempCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tempChecked = isChecked;
                updateDoneButton();
            }
        });
        otherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                otherChecked = isChecked;
                updateDoneButton();
            }
        });

        // The flag starts true, so updateDoneButton enables done on first display before any box
        // is toggled.
        testStripChecked = true;
        updateDoneButton();
    }

    /**
     * Writes one pref named "device" for the current user, listing chosen devices as codes 1, 2
     * and 3 joined by commas, along with isHealthInfoSynced set to isSynced. Example: strip and
     * other give "1,3"; temp alone first builds ",2", and the leading comma is stripped to "2".
     * With none chosen the value is empty.
     */
    private void syncPrefs(int isSynced) {
        ArrayList<String> prefVaList = new ArrayList<>();
        ArrayList<String> prefNaList = new ArrayList<>();
        prefNaList.add("device");
        String needSyncDevice = "";
        if (testStripChecked) needSyncDevice += "1";
        if (tempChecked) needSyncDevice += ",2";
        if (otherChecked) needSyncDevice += ",3";
        if (needSyncDevice.startsWith(",")) needSyncDevice = needSyncDevice.substring(1);
        prefVaList.add(needSyncDevice);
        prefManager.updateUserPrefList(AppSession.getInstance().getUserName(), prefNaList, prefVaList,
                "isHealthInfoSynced", isSynced);
    }
}
