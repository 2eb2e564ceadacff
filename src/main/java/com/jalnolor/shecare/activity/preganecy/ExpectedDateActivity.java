/*
 * Lets the user set a pregnancy due date and, when none is stored, the start and length of the
 * last period, then saves them and switches the app state to 3. On creation the activity loads
 * stored values through RecordObservableHelper.expectedObservable on an IO thread. It fills an
 * ExpectedDateInfo on the main thread, and that object later drives the date-picker range. The
 * picker dialogs write their results into both the TextViews and that shared ExpectedDateInfo.
 * Save checks the fields, runs one or two chained server observables, and then onSuccess stores
 * the due-date record. After that it posts a StateHolder event and either opens
 * LoadingMainActivity or returns result code 2.
 */
package com.jalnolor.shecare.activity.preganecy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.bean.StateHolder;
import com.jalnolor.shecare.common.dialog.HealthRecordDialog;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.LoadingMainActivity;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 预产期调整
 */
@Route(path = "/app/expected/date")
public class ExpectedDateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True only when the launching Intent carries "bindType" equal to "register"; it picks the
     * post-save observable and the screen shown after saving.
     */
    private boolean registerMode;
    /**
     * Stays null until the load callback runs, so the due-date picker and save both return early
     * before then.
     */
    private ExpectedDateInfo expectedDateInfo;
    private TopBar topBar;

    private LinearLayout expectedDateSetLayout;        // 预产期时间
    private LinearLayout lastMensLayout;               // 末次经期开始
    private TextView lastMensStartTitle;               // 末次经期开始标题
    private TextView lastMensStart;                    // 末次经期开始
    private TextView expectedDate;                     // 预产期时间
    private LinearLayout lastMensDaysLayout;           // 末次经期持续天数layout
    private TextView lastMensDays;                     // 末次经期持续天数

    private Button saveButton;                         // 保存
    private HealthRecordDialog keepDaysDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is read before super.onCreate, so it is already set while the base class runs
        // its own onCreate.
        final String type = getIntent().getStringExtra("bindType");
        if (!TextUtils.isEmpty(type) && type.equals("register")) {
            registerMode = true;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_expected_date);

        topBar = findViewById(R.id.topBar);
        expectedDateSetLayout = findViewById(R.id.expectedDateSetLayout);
        lastMensLayout = findViewById(R.id.lastMensLayout);
        lastMensStartTitle = findViewById(R.id.lastMenstartTitle);
        lastMensStart = findViewById(R.id.lastMenstart);
        expectedDate = findViewById(R.id.expecteDate);

        lastMensDaysLayout = findViewById(R.id.lastMensDaysLayout);
        lastMensDays = findViewById(R.id.lastMensDays);
        saveButton = findViewById(R.id.save);


        expectedDateSetLayout.setOnClickListener(this);
        // onClick has no branch for this layout, so tapping it does nothing unless the load
        // callback later replaces this listener with the last-period picker.
        lastMensLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }
        });

        // Outside registration the stored last-period date is shown greyed; it becomes editable
        // only when no stored value exists.
        if (!registerMode) {
            lastMensStartTitle.setTextColor(Color.parseColor("#FFB2B2B2"));
            lastMensStart.setTextColor(Color.parseColor("#FFB2B2B2"));
        }

        // 获取预产期
        loadExpectedDate();
    }

    /**
     * 加载预产期相关信息
     */
    private void loadExpectedDate() {
        // The emitted Boolean is ignored; the callback reads the values the fetch left in
        // AppSession and builds a fresh ExpectedDateInfo each time.
        RecordObservableHelper.expectedObservable(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ret) throws Exception {
                // Built here, after the fetch, because its average period length field is read
                // from AppSession when it is constructed.
                expectedDateInfo = new ExpectedDateInfo();
                // 上次经期开始时间
                long lastMensStartTime = AppSession.getInstance().getLastConfirmMens();
                // 预产期相关信息
                long preProductEndTime = AppSession.getInstance().getPreProductEndTime();
                // 默认距离天数
                int defaultVal = 280;
                // With a known last period the offset drops from 280 to 252 days; showTime then
                // adds averagePeriodLen, so with an average of 28 the default due date is still
                // last period plus 280 days.
                if (lastMensStartTime > 0) {
                    defaultVal = 252;
                }

                // 最后一次经期开始时间
                if (lastMensStartTime > 0) {
                    lastMensStart.setText(DateUtils.getSimpleDate(lastMensStartTime));
                    expectedDateInfo.setStartValue(0);
                    expectedDateInfo.setEndValue(340);
                    expectedDateInfo.setDefaultValue(defaultVal);
                    expectedDateInfo.setLastConfirmMensToSecond(lastMensStartTime);
                } else {
                    //没有上次经期信息
                    if (lastMensLayout != null) {
                        // Without a stored last period the row becomes a date picker and the
                        // duration row is shown; save later treats that visible duration row as
                        // the sign that a new period record must be created.
                        lastMensLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showLastMensPicker();
                            }
                        });
                    }
                    if (lastMensDaysLayout != null) {
                        lastMensDaysLayout.setVisibility(View.VISIBLE);
                        lastMensDaysLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setLastMenKeepDays();
                            }
                        });
                    }
                    // The picker range spans 0 to 340 days, and showTime adds these offsets to the
                    // last-period time or, without one, to now.
                    expectedDateInfo.setStartValue(0);
                    expectedDateInfo.setEndValue(340);
                    expectedDateInfo.setDefaultValue(defaultVal);
                }

                // 预产期
                if (preProductEndTime > 0) {
                    String preProductEndTimeStr = DateUtils.getSimpleDate(preProductEndTime);
                    expectedDate.setText(preProductEndTimeStr);
                    expectedDateInfo.setPreProductDate(preProductEndTimeStr);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLogger.i("出现异常:" + throwable.getMessage());
            }
        });
    }

    /**
     * Opens a date picker for the last period start, preset to two days ago and capped at
     * yesterday.
     */
    private void showLastMensPicker() {
        String today = DateUtils.getSimpleDate(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000l);
        long maxDate = System.currentTimeMillis() - 24 * 60 * 60 * 1000l;
        long minDate;
        long lastCycleEndTimeSecond = AppSession.getInstance().getLastCycleEndTime();
        if (lastCycleEndTimeSecond > 0) {
            // The last cycle end is stored in seconds, so it is scaled to milliseconds and moved
            // one day later, giving the earliest allowed start.
            minDate = lastCycleEndTimeSecond * 1000l + 24 * 60 * 60 * 1000l;
            // If the last cycle ended today, the minimum is tomorrow and lies past the yesterday
            // maximum; swapping the two keeps the range ordered instead of empty.
            if (minDate > maxDate) {
                long temp = maxDate;
                maxDate = minDate;
                minDate = temp;
            }
        } else {
            // With no known cycle end, the earliest choice is 340 days back, matching the due-date
            // range width.
            minDate = System.currentTimeMillis() - 340 * 24 * 60 * 60 * 1000l;
        }

        new HealthRecordDialog(ExpectedDateActivity.this, 3, today, null, -1).setMaxDate(maxDate).setMinDate(minDate).builder().setTitle(getString(R.string.last_mens_title)).setCancelable(true).setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date is read through the static HealthRecordDialog.dateResult(), not
                // from the dialog instance.
                String date = HealthRecordDialog.dateResult();
                if (lastMensStart != null) {
                    lastMensStart.setText(date);
                    if (expectedDateInfo != null) {
                        expectedDateInfo.setLastConfirmMensToSecond(DateUtils.getStringToDate(date));
                    }
                }

            }
        }).show();
    }

    /**
     * View的点击事件
     *
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        if (view == expectedDateSetLayout) {
            if (expectedDateInfo == null) return;
            // 设置预产期
            new HealthRecordDialog(ExpectedDateActivity.this, 3, expectedDateInfo.showTime(), null, -1).setMaxDate(expectedDateInfo.getMaxDate()).setMinDate(expectedDateInfo.getMinDate()).builder().setTitle(getString(R.string.set_expected_date)).setCancelable(true).setCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).setSave(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String date = HealthRecordDialog.dateResult();
                    if (expectedDate != null) {
                        expectedDate.setText(date);
                        if (expectedDateInfo != null) {
                            // Goes through setPreProductDate so the seconds value used by
                            // getConfinementStart is updated together with the text.
                            expectedDateInfo.setPreProductDate(date);
                        }
                    }
                }
            }).show();
        }
        if (view == saveButton) {
            // Checks run in order: due date text first, then last-period text, each with its own
            // toast. The two object checks after them return silently, before any progress dialog
            // is shown.
            if (expectedDate != null && TextUtils.isEmpty(expectedDate.getText().toString())) {
                ToastUtils2.show(getApplicationContext(), getString(R.string.input_expected_date));
                return;
            }
            if (lastMensStart != null && TextUtils.isEmpty(lastMensStart.getText().toString())) {
                ToastUtils2.show(getApplicationContext(), getString(R.string.please_inout_last_mens_time));
                return;
            }
            if (expectedDateInfo == null) return;
            if (TextUtils.isEmpty(expectedDateInfo.getPreProductDate())) return;
            MobclickAgent.onEvent(ContextUtil.getContext(), "UM_My_Save_Preproduction");
            // 保存预产期记录
            showProgressDialog();
            Observable<Boolean> observable;
            // The visible duration row means no last period was stored, so a period record is
            // created first and concat starts the second observable only after the first
            // completes.
            if (lastMensDaysLayout.getVisibility() == View.VISIBLE) {
                String lastMensStartDate = lastMensStart.getText().toString();
                // Defaults to 1 when no duration was picked; the text is only ever set from the
                // dialog's integer value.
                int lastMensDaysCount = 1;
                if (!(TextUtils.isEmpty(lastMensDays.getText().toString()))) {
                    lastMensDaysCount = Integer.valueOf(lastMensDays.getText().toString());
                }

                if (registerMode) {
                    // Registration ends with the user-preference call, while editing from an
                    // existing account switches the state to 3 instead.
                    observable = Observable.concat(RecordObservableHelper.createRecordObservable(this, lastMensStartDate, lastMensDaysCount), RecordObservableHelper.userPreObservable(this));

                } else {
                    observable = Observable.concat(RecordObservableHelper.createRecordObservable(this, lastMensStartDate, lastMensDaysCount), RecordObservableHelper.changeStateObservable(this, 3));
                }
            } else {
                observable = RecordObservableHelper.changeStateObservable(this, 3);
            }
            if (observable != null) {
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ret) throws Exception {
                        // Runs for each Boolean emitted. A false value shows the failure toast but
                        // still calls onSuccess with flag 0, so the due-date record is saved
                        // either way.
                        if (ret) {
                            onSuccess(1);
                        } else {
                            showError(0);
                            onSuccess(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error only dismisses the progress dialog and logs; no toast is
                        // shown on this path.
                        dismissProgressDialog();
                        AppLogger.i("出现异常:" + throwable.getMessage());
                    }
                });

            }
        }
    }

    /**
     * 保存信息
     *
     * @param flag 标志
     */
    public void onSuccess(int flag) {
        // Sets status 3 in the session before the save call, and that status is what the
        // StateHolder event carries. The save passes the start date from getConfinementStart, the
        // due-date text and the flag from the caller.
        if (expectedDateInfo == null) return;
        AppSession.getInstance().setStatus(3);
        RecordObservableHelper.saveExpectedDateInfo(this, expectedDateInfo.getConfinementStart(), expectedDateInfo.getPreProductDate(), flag).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ret) throws Exception {
                dismissProgressDialog();
                EventBus.getDefault().post(new StateHolder(AppSession.getInstance().getStatus()));
                if (registerMode) {
                    // Registration moves on to the loading screen; editing returns result code 2
                    // to the caller.
                    navigateToLoading();
                    finish();
                } else {
                    setResult(2);
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // If this save fails, the progress dialog is dismissed and a toast is shown.
                showError(0);
                AppLogger.i("出现异常:" + throwable.getMessage());
            }
        });
    }

    /**
     * 显示保存失败提示
     *
     * @param errorCode 错误码
     */
    public void showError(int errorCode) {
        // errorCode does not change the outcome: every call dismisses the progress dialog and
        // shows the same save-failure toast.
        dismissProgressDialog();
        ToastUtils2.show(getApplicationContext(), getString(R.string.save_info_fail));
    }

    /**
     * 设置经期持续天数
     */
    public void setLastMenKeepDays() {
        // The dialog is kept in a field so the save listener can read its value. The field is
        // assigned before show(), and the listener only runs on a later click.
        keepDaysDialog = new HealthRecordDialog(ExpectedDateActivity.this, 1, null, null, -1).builder().setTitle(getString(R.string.personal_health_menstrual_periods)).setCancelable(true).setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setSave(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int period = keepDaysDialog.getValue();
                if (lastMensDays != null) {
                    // Writes only the text; save parses this text back to an integer when it
                    // builds the period record.
                    lastMensDays.setText(String.valueOf(period));
                }
            }
        });
        keepDaysDialog.show();
    }

    /**
     * Dismisses the progress dialog before starting LoadingMainActivity, then copies the session
     * user name into two preference keys.
     */
    private void navigateToLoading() {
        this.dismissProgressDialog();
        Intent intent = new Intent(this, LoadingMainActivity.class);
        startActivity(intent);
        AppSession.getInstance().saveUserPreference("userName", AppSession.getInstance().getUserName());
        AppSession.getInstance().saveUserPreference("history_userName", AppSession.getInstance().getUserName());
    }

    /**
     * 预计日期，用于设置日历
     */
    public static class ExpectedDateInfo {
        private String title;                   // 标题
        private String preProductDate;            // 预产期
        /**
         * Derived in setPreProductDate from preProductDate and never set on its own, so the two
         * stay in step only through that setter.
         */
        private long preProductToSecond;          // 预产期(秒)
        /**
         * Treated as seconds by showTime, where day offsets of 24 * 3600 are added to it; 0 means
         * no known last period.
         */
        private long lastConfirmMens;
        private int startValue;
        private int endValue;
        private int defaultValue;
        /**
         * Seconds, filled only by showTime; the getters turn them into milliseconds for the
         * picker.
         */
        private long minDate;
        private long maxDate;
        private int distance;
        private String expectedDateDistance;
        private String expectedWeekDay;
        // 记录平均经期天数
        private int averagePeriodLen = AppSession.getInstance().getAveragePeriodLen();
        // 经期长度
        private int mensesLen = AppSession.getInstance().getMemory_preference_mensesLen();

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public String getExpectedWeekDay() {
            return expectedWeekDay;
        }

        public void setExpectedWeekDay(String expectedWeekDay) {
            this.expectedWeekDay = expectedWeekDay;
        }

        public void setExpectedDateDistance(String expectedDateDistance) {
            this.expectedDateDistance = expectedDateDistance;
        }

        public String getExpectedDateDistance() {
            return expectedDateDistance;
        }

        public void setDefaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
        }


        public void setStartValue(int startValue) {
            this.startValue = startValue;
        }

        public void setEndValue(int endValue) {
            this.endValue = endValue;
        }

        public long getPreProductToSecond() {
            return preProductToSecond;
        }

        public void setLastConfirmMensToSecond(long lastConfirmMens) {
            this.lastConfirmMens = lastConfirmMens;
        }

        public long getMaxDate() {
            // Returns 0 until showTime has run.
            return maxDate * 1000l;
        }

        public long getMinDate() {
            return minDate * 1000l;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getConfinementStart() {
            try {
                // Without a last period, the start is back-dated 280 days from the due date, that
                // is 24,192,000 seconds before preProductToSecond.
                if (lastConfirmMens != 0) {     //优先使用距离上次经期开始时间
                    return DateUtils.getSimpleDate(lastConfirmMens);
                } else {                    //使用预产期大约时间
                    return DateUtils.getSimpleDate(preProductToSecond - 280 * 24 * 3600l);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception it falls back to today's date.
                return DateUtils.getSimpleDate(System.currentTimeMillis() / 1000l);
            }
        }

        public String getPreProductDate() {
            return preProductDate;
        }

        public void setPreProductDate(String preProductDate) {
            this.preProductDate = preProductDate;
            // The date string is converted by DateUtils.getDateToSencond and then normalized by
            // getDateZeroTime2bit before it is stored as seconds.
            this.preProductToSecond = DateUtils.getDateZeroTime2bit(DateUtils.getDateToSencond(preProductDate));

        }

        /**
         * 根据上次经期时间，确定预产期范围，以及默认预产期
         *
         * @return 预产期
         */
        public String showTime() {
            try {
                String preProductDate;
                if (lastConfirmMens != 0) {
                    // Example: default 252 plus an average of 28 gives 280 days, or 24,192,000
                    // seconds added to the last-period time. Int arithmetic holds here because 340
                    // plus the average stays far below the overflow point.
                    long time = lastConfirmMens + 24 * 3600 * (defaultValue + averagePeriodLen);
                    // The average period length shifts both range ends as well, so the allowed
                    // window is last period plus average through 340 days plus average.
                    minDate = lastConfirmMens + 24 * 3600 * (startValue + averagePeriodLen);
                    // 如果有上次经期记录，则最大日期=上次经期开始+结束天数+平均经期天数
                    maxDate = lastConfirmMens + 24 * 3600 * (endValue + averagePeriodLen);
                    preProductDate = DateUtils.getSimpleDate(time);
                } else {
                    // Without a last period, the default is now plus 280 days and the range is now
                    // through now plus 340 days, since startValue is 0 as set at load.
                    long time = System.currentTimeMillis() / 1000l + 24 * 3600 * defaultValue;
                    minDate = System.currentTimeMillis() / 1000l + 24 * 3600 * startValue;
                    maxDate = System.currentTimeMillis() / 1000l + 24 * 3600 * endValue;
                    preProductDate = DateUtils.getSimpleDate(time);
                }
                return preProductDate;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty string is returned only when the date conversion throws, and the picker
            // then gets no preset date.
            return "";
        }
    }
}
