/*
 * Lets the user view and edit menstruation length, cycle length, regularity and, outside the edit
 * entry, the last period date. It saves them to the user preferences and AppSession and reruns the
 * cycle algorithm. The "type" extra picks the flow. The register flow saves a first record, runs
 * the first algorithm pass, uploads cycle data, sends the physiology status and opens
 * LoadingMainActivity. The edit flow saves only when a value changed, recalculates cycles when a
 * length changed, and uploads the results. Work runs on the RxJava io scheduler, and each step
 * posts a RespCodeHolder that dealHealthInfoMsg handles on the main thread to start the next step
 * or end with a toast.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.ReservedModelF;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.al.Algorithm;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.al.DayUnitDSInput;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.al.UserUnitDS;
import com.jalnolor.shecare.common.baseview.picker.CycleRecordPicker;
import com.jalnolor.shecare.common.baseview.picker.CycleValuePicker;
import com.jalnolor.shecare.common.bean.RespCodeBean;
import com.jalnolor.shecare.common.bean.RespCodeHolder;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.HealthInfoSyncTask;
import com.jalnolor.shecare.common.dialog.DateAlertDialog;
import com.jalnolor.shecare.common.dialog.MyInfoPickerDialog;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.curve.CustomerData;
import com.jalnolor.shecare.curve.WebViewCfg;
import com.jalnolor.shecare.http.model.AllTaskInfo;
import com.jalnolor.shecare.http.postreq.ALCycleOutputBean;
import com.jalnolor.shecare.http.postreq.ALDayOutputBean;
import com.jalnolor.shecare.http.postreq.ALUserDataBean;
import com.jalnolor.shecare.http.postreq.AllTaskReq;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.main.n.AllTaskContract;
import com.jalnolor.shecare.main.p.AllTaskPresenter;
import com.jalnolor.shecare.personal.contract.UserInfoContract;
import com.jalnolor.shecare.personal.contract.UserStatusContract;
import com.jalnolor.shecare.personal.presenter.UserInfoPresenter;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.stickycalendar.save.bean.CycleDataUploader;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as an ARouter route so it can be opened by path. It is also the callback view for the
 * user-info, user-status and all-task presenters, so server results arrive through the overridden
 * methods near the end of the class.
 */
@Route(path = "/app/health/info")
@Deprecated
public class HealthInfoActivity extends BaseActivity implements OnClickListener, UserInfoContract.View2,UserStatusContract.View2,AllTaskContract.View2 {
    private WebView webView;
    private TopBar topBar;
    private LinearLayout mensesDurationLayout;
    private TextView mensesDurationText;
    private LinearLayout mensesPeriodLayout;
    private TextView mensesPeriodText;
    private LinearLayout mensesRegularLayout;
    private TextView mensesRegularText;
    private LinearLayout lastMensesTimeLayout;
    private TextView lastMensesTimeText;

    /**
     * Menstruation length in days shown in the first row. It is seeded from the session in
     * loadHealthInfo (5 when the session holds 0), replaced by the picker, and persisted by
     * saveLocalHealthInfo.
     */
    private int mensesLength;
    /**
     * Cycle length in days, seeded from the session average (28 when it holds 0) and replaced by
     * the period picker.
     */
    private int periodLength;
    /**
     * Regularity choice. The picker handler only sets 0 or 1, while loadHealthInfo copies any
     * nonzero session value and uses it as an index into the picker's display options.
     */
    private int mensesType;
    /**
     * Value of the "type" extra, defaulting to MYINFO_INTO. It decides whether the last-period row
     * is shown and which save path onClick takes.
     */
    private int sourceType;
    private Button saveButton;
    /**
     * Last period date in the dashed form returned by DateUtils.getDateByLine or
     * DateAlertDialog.dateResult. saveLocalHealthInfo converts it to seconds for storage, and
     * saveFirstRecord appends a noon time to it.
     */
    private String lastPeriodDate;

    /**
     * Sent as the "fromFlag" extra when navigateToLoading starts LoadingMainActivity.
     */
    public static final int ACTIVITY_FROM_HEALTHINFOACTIVITY = 9;
    /**
     * Values of the "type" extra. MYINFO_INTO hides the last-period row and takes the edit path;
     * REGISTER_INTO also stores a first record and runs the first algorithm pass.
     */
    public static final int MYINFO_INTO = 106;
    public static final int REGISTER_INTO = 107;
    /**
     * Result codes posted on the EventBus as RespCodeHolder and matched in dealHealthInfoMsg. 200
     * and 500 are separate codes outside this set.
     */
    private static final int RESULT_STATS_FAILED_CODE = 1;
    private static final int RESULT_SAVE_SUCCESS_CODE = 2;

    private static final int RESULT_UPLOAD_SUCCESS_CODE = 3;
    private static final int RESULT_UPLOAD_FAILED_CODE = 4;
    private static final int RESULT_TASK_IDS_SUCCESS_CODE = 5;
    private static final int RESULT_TASK_IDS_FAILED_CODE = 6;
    private static final int RESULT_REGISTER_UPLOAD_SUCCESS_CODE = 7;
    private static final int RESULT_FINISH_CODE = 8;

    private UserDataDao recordDataSource;
    private Algorithm algorithm;
    /**
     * Seconds value of the confirmed menses start for today's cycle, read once in loadHealthInfo;
     * the non-empty branch there rewrites the session's last period date from it.
     */
    private long selectedCycleStart;
    private JSONArray dayJsonArray, cycleJsonArray;
    private JSONObject pendingJson;
    private int defaultMensesLengthCode = 55;
    private int defaultPeriodLengthCode = 5;
    /**
     * Read from the "status" extra only for REGISTER_INTO, otherwise left at 0; saveStatus writes
     * it into the request sent to the server.
     */
    private int physiologyStatus;
    /**
     * Algorithm results captured by firstExecAlgorithm or recalculateCycles. They must be filled
     * before a CycleDataUploader is built from them.
     */
    private List<ALCycleOutputBean> cycleOutputs;
    private List<ALDayOutputBean> dayOutputs;
    private ALUserDataBean userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_health_info);

        // A missing "type" extra falls back to MYINFO_INTO, so an activity started without extras
        // takes the edit path.
        sourceType = getIntent().getIntExtra("type", MYINFO_INTO);
        if (sourceType == REGISTER_INTO) {
            physiologyStatus = getIntent().getIntExtra("status", 0);
        }

        // Algorithm and the DAO must exist before loadHealthInfo, which queries recordDataSource
        // for the cycle start.
        algorithm = new Algorithm(this);
        recordDataSource = new UserDataDao(this);
        initView();
        loadHealthInfo();

        // The network sync runs only when a connection is present; without one the screen works
        // from the stored values alone.
        if (NetworkUtils.hasInternet()) {
            new HealthInfoSyncTask(this).syncHealthInfoWithNetwork();
        }
    }

    /**
     * Swaps the layout's WebView for the one configured by WebViewCfg and exposes a CustomerData
     * object to page scripts under the name "CustomerData", then loads the bundled initData page.
     * The interface is added before loadUrl so page scripts can reach it from the start.
     */
    private void initWebView() {
        webView = findViewById(R.id.webview);
        webView = new WebViewCfg(webView).getCfgedWebView(this, false);

        AppLogger.i("devuser LoginActivity initData.html");
        webView.addJavascriptInterface(new CustomerData(this, AppSession.getInstance().getUserName()), "CustomerData");
        webView.loadUrl("file:///android_asset/health/initData.html");
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        // Only the left button has behaviour: it closes the screen without saving anything.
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

        // Each row layout is the click target and its TextView holds the displayed value; onClick
        // switches on these layout ids.
        mensesDurationLayout = (LinearLayout) findViewById(R.id.mensesDuration);
        mensesDurationLayout.setOnClickListener(this);
        mensesDurationText = (TextView) findViewById(R.id.mensesDurationTv);

        mensesPeriodLayout = (LinearLayout) findViewById(R.id.mensesPeriod);
        mensesPeriodLayout.setOnClickListener(this);
        mensesPeriodText = (TextView) findViewById(R.id.mensesPeriodTv);

        mensesRegularLayout = (LinearLayout) findViewById(R.id.mensesRegular);
        mensesRegularLayout.setOnClickListener(this);
        mensesRegularText = (TextView) findViewById(R.id.mensesRegularTv);

        lastMensesTimeLayout = (LinearLayout) findViewById(R.id.lastMensesTime);
        lastMensesTimeLayout.setOnClickListener(this);
        lastMensesTimeText = (TextView) findViewById(R.id.lastMensesTimeTv);

        saveButton = (Button) findViewById(R.id.healthInfo_save_button);
        saveButton.setOnClickListener(this);
    }

    /**
     * Fills the four rows and their backing fields from AppSession, using 5 and 28 days when the
     * stored lengths are 0. The Chinese locale appends the day suffix to the lengths; other
     * locales show bare numbers.
     */
    private void loadHealthInfo() {
        //获取周期起始日
        selectedCycleStart = recordDataSource.getSelectedDayCycleUnitDSMensesStartConfirm(AppSession.getInstance().getUserName(),
                DateUtils.getStringToDate(DateUtils.getSimpleDate() + " 12:00:00"));
        // The edit path cannot change the last period date: the row is hidden and its listener
        // removed, so no picker opens.
        if (sourceType == MYINFO_INTO) {
            lastMensesTimeLayout.setVisibility(View.GONE);
            lastMensesTimeLayout.setOnClickListener(null);
        }
        String currentLanguage = AppSession.getInstance().getCurrentLanguate();
        switch (currentLanguage) {
            case "zh":
                if (AppSession.getInstance().getMemory_preference_mensesLen() == 0) {
                    mensesDurationText.setText("5" + getResources().getString(R.string.day));
                    mensesLength = 5;
                } else {
                    mensesLength = AppSession.getInstance().getMemory_preference_mensesLen();
                    mensesDurationText.setText(String.valueOf(AppSession.getInstance().getMemory_preference_mensesLen()) + getResources().getString(R.string.day));
                }

                if (AppSession.getInstance().getAveragePeriodLen() == 0) {
                    mensesPeriodText.setText("28" + getResources().getString(R.string.day));
                    periodLength = 28;
                } else {
                    periodLength = AppSession.getInstance().getAveragePeriodLen();
                    mensesPeriodText.setText(String.valueOf(AppSession.getInstance().getAveragePeriodLen()) + getResources().getString(R.string.day));
                }

                if (AppSession.getInstance().getMensType() == 0) {
                    if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
                        mensesRegularText.setText(CycleRecordPicker.displayOptions[0]);
                    } else {
                        mensesRegularText.setText(CycleValuePicker.displayOptions[0]);
                    }
                    mensesType = 0;
                } else {
                    // A nonzero stored type is used directly as an array index, so it must stay
                    // within the picker's option count.
                    mensesType = AppSession.getInstance().getMensType();
                    mensesRegularText.setText(CycleRecordPicker.displayOptions[AppSession.getInstance().getMensType()]);
                }

                // With no stored date, today's date is used. date2 is built as year-month-day
                // without zero padding (Calendar months start at 0, hence the +1) and passed
                // through DateUtils.getDateByLine. The displayed text is assembled with the
                // localized year, month and day suffixes.
                if ("".equals(AppSession.getInstance().getLastPeriodDate()) || AppSession.getInstance().getLastPeriodDate() == null) {
                    Calendar cal = Calendar.getInstance();
                    String date = cal.get(Calendar.YEAR) + getString(R.string.year) + (cal.get(Calendar.MONTH) + 1) + getString(R.string.month) + cal.get(Calendar.DAY_OF_MONTH) + getString(R.string.day);
                    String date2 = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
                    lastPeriodDate = DateUtils.getDateByLine(date2);
                    String currTime = DateUtils.getCurrentTime();
                    lastMensesTimeText.setText(DateUtils.getDateNYR(date));
                } else {
                    // A stored date is overwritten with the date of selectedCycleStart, then split
                    // on "-". The display code needs year, month and day at indexes 0 to 2.
                    AppSession.getInstance().setLastPeriodDate(DateUtils.getSimpleCircleCalendarTopDate(selectedCycleStart));
                    String[] strs = AppSession.getInstance().getLastPeriodDate().split("-");
                    lastMensesTimeText.setText(DateUtils.getDateNYR(strs[0] + getString(R.string.year) + strs[1] + getString(R.string.month) + strs[2] + getString(R.string.day)));
                    lastPeriodDate = AppSession.getInstance().getLastPeriodDate();
                }
                break;
            default:
                if (AppSession.getInstance().getMemory_preference_mensesLen() == 0) {
                    mensesDurationText.setText("5");
                    mensesLength = 5;
                } else {
                    mensesLength = AppSession.getInstance().getMemory_preference_mensesLen();
                    mensesDurationText.setText(String.valueOf(AppSession.getInstance().getMemory_preference_mensesLen()));
                }

                if (AppSession.getInstance().getAveragePeriodLen() == 0) {
                    mensesPeriodText.setText("28");
                    periodLength = 28;
                } else {
                    periodLength = AppSession.getInstance().getAveragePeriodLen();
                    mensesPeriodText.setText(String.valueOf(AppSession.getInstance().getAveragePeriodLen()));
                }

                if (AppSession.getInstance().getMensType() == 0) {
                    mensesRegularText.setText(CycleValuePicker.displayOptions[0]);
                    mensesType = 0;
                } else {
                    mensesType = AppSession.getInstance().getMensType();
                    mensesRegularText.setText(CycleValuePicker.displayOptions[AppSession.getInstance().getMensType()]);
                }

                // Same fallback as the Chinese branch, but the display and the field both use the
                // dashed form.
                if ("".equals(AppSession.getInstance().getLastPeriodDate()) || AppSession.getInstance().getLastPeriodDate() == null) {
                    Calendar cal = Calendar.getInstance();
                    String date = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
                    lastPeriodDate = DateUtils.getDateByLine(date);
                    lastMensesTimeText.setText(DateUtils.getDateByLine(date));

                } else {
                    AppSession.getInstance().setLastPeriodDate(DateUtils.getSimpleCircleCalendarTopDate(selectedCycleStart));
                    lastMensesTimeText.setText(AppSession.getInstance().getLastPeriodDate());
                    lastPeriodDate = AppSession.getInstance().getLastPeriodDate();
                }
                break;
        }
    }

    /**
     * The save button has two paths chosen by sourceType. Each row opens a picker whose positive
     * button updates both the row text and the matching field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.healthInfo_save_button:
                // Any type other than MYINFO_INTO, including REGISTER_INTO, takes this path and
                // never reaches the unchanged-values check below.
                if (sourceType != MYINFO_INTO) {
                    showProgressDialog();
                    AppLogger.e("register and saveHealthInfo start!");
                    // Database, algorithm and network calls run on the RxJava io scheduler so the
                    // main thread stays free; results come back as EventBus posts handled in
                    // dealHealthInfoMsg.
                    Schedulers.io().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            saveLocalHealthInfo(0);
                            recordDataSource.updateUserPreference(AppSession.getInstance().getUserName(), "lastPeriodDate", String.valueOf(DateUtils.getDateToSencond(lastPeriodDate)));
                            AppSession.getInstance().setLastPeriodDate(lastPeriodDate);

                            // saveFirstRecord and firstExecAlgorithm run before the 200 post, so
                            // cycleOutputs, dayOutputs and userData are set by the time
                            // dealHealthInfoMsg starts uploadCycleForRegister.
                            if (sourceType == REGISTER_INTO) {//first record
                                saveFirstRecord();
                                firstExecAlgorithm();
                            }

                            RespCodeHolder respCodeHolder = new RespCodeHolder();
                            respCodeHolder.setRespCode(200);
                            // requestAllTasks always returns true, so the 200 code is posted as
                            // soon as the task request has been started, not after its reply.
                            if (requestAllTasks()) {
                                EventBus.getDefault().post(respCodeHolder);
                            }
                           syncUserInfo();
                        }
                    });
                    // Returning here skips the unchanged-values check and the analytics event
                    // below.
                    return;
                }

                // Nothing is saved and no progress dialog is shown when all three values equal the
                // session's, for example 5, 28 and 0 against stored 5, 28 and 0. The analytics
                // event after this block is still recorded.
                if (mensesLength == AppSession.getInstance().getMemory_preference_mensesLen() && periodLength == AppSession.getInstance().getAveragePeriodLen()
                        && mensesType == AppSession.getInstance().getMensType()) {

                } else {
                    showProgressDialog();
                    AppLogger.e("changeAndUpdateHealthInfo start!");
                    Schedulers.io().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            // saveHealthInfo's chain posts the code that dismisses the dialog.
                            // saveUserInfoToServer is started right after it on the same thread.
                            saveHealthInfo(0);
                            saveUserInfoToServer();
                        }
                    });
                }
                MobclickAgent.onEvent(this, "kAppMethod_UM_PersionalInformation");
                break;

            case R.id.mensesDuration:
                baseShecareDialogs.add(new MyInfoPickerDialog(this, 1).builder()
                        .setTitle(getString(R.string.personal_health_info_menses_duration_str))
                        .setPositiveButton(getString(R.string.sure), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The day suffix is appended in every locale here, which is why
                                // firstExecAlgorithm and recalculateCycles strip it before
                                // parsing.
                                mensesDurationText.setText(MyInfoPickerDialog.myInfoResult() + getString(R.string.day));
                                mensesLength = Integer.valueOf(MyInfoPickerDialog.myInfoResult());
                            }
                        }).setNegativeButton(getString(R.string.cancel), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setCancelable(true).show());
                break;

            case R.id.mensesPeriod:
                baseShecareDialogs.add(new MyInfoPickerDialog(this, 2).builder()
                        .setTitle(getString(R.string.personal_health_info_menses_period_str))
                        .setPositiveButton(getString(R.string.sure), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mensesPeriodText.setText(MyInfoPickerDialog.myInfoResult() + getString(R.string.day));
                                periodLength = Integer.valueOf(MyInfoPickerDialog.myInfoResult());
                            }
                        }).setNegativeButton(getString(R.string.cancel), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setCancelable(true).show());
                break;

            case R.id.mensesRegular:
                baseShecareDialogs.add(new MyInfoPickerDialog(this, 3).builder()
                        .setTitle(getString(R.string.personal_health_info_menses_regular_str))
                        .setPositiveButton(getString(R.string.sure), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only results 0 and 1 change the row; any other result leaves the
                                // text and mensesType as they were.
                                if (MyInfoPickerDialog.myInfoResult() == 1) {
                                    mensesRegularText.setText(getString(R.string.personal_health_info_menses_irregular_text));
                                    mensesType = 1;
                                } else if (MyInfoPickerDialog.myInfoResult() == 0) {
                                    mensesRegularText.setText(getString(R.string.personal_health_info_menses_regular_text));
                                    mensesType = 0;
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancel), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setCancelable(true).show());
                break;

            case R.id.lastMensesTime:
                showLastMensesDatePicker();
                break;

            default:
                break;
        }
    }

    private void syncUserInfo() {
        String userId = AppSession.getInstance().getUserName();
        UserShecareInfoReq shecareInfoReq = ServerManager.getInstance(this).getDBManager().getUserShecareInfo(userId);

        UserInfoPresenter userInfoPresenter = new UserInfoPresenter(this);
        userInfoPresenter.onSaveUserinfo(shecareInfoReq);
    }

    //show the last menses time picker dialog
    private void showLastMensesDatePicker() {
        // The dialog is seeded with the row's current text. The positive button turns the chosen
        // result into a display string and keeps the raw dashed result in lastPeriodDate.
        DateAlertDialog dialog = new DateAlertDialog(HealthInfoActivity.this, lastMensesTimeText.getText().toString());
        DateAlertDialog builder = dialog.builder();
        builder.setTitle(getString(R.string.date_setting)).setPositiveButton(getString(R.string.sure),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String date = DateAlertDialog.dateResult();
                        String currLanguage = AppSession.getInstance().getCurrentLanguate();
                        if (currLanguage.equals("zh")) {

                            // The substrings assume a four-digit year at 0-3 and a two-digit month
                            // at 5-6, so the result must be zero-padded yyyy-MM-dd.
                            String showYear = date.substring(0, 4)
                                    + HealthInfoActivity.this.getString(R.string.year);
                            String showMouth = date.substring(5, 7)
                                    + HealthInfoActivity.this.getString(R.string.month);
                            String showDay = date.substring(8)
                                    + HealthInfoActivity.this.getString(R.string.day);
                            date = showYear + showMouth + showDay;
                        }
                        lastMensesTimeText.setText(date);
                        lastPeriodDate = DateAlertDialog.dateResult();
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        }).setCancelable(false).show();
    }

    /**
     * Runs on the main thread whatever thread posted the code, so dialogs and toasts can be
     * touched here after io-thread work. Each case advances or ends one of the save flows. The 200
     * code continues only the register flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealHealthInfoMsg(RespCodeHolder respCodeHolder) {
        switch (respCodeHolder.getRespCode()) {
            case 200:
                if (sourceType == REGISTER_INTO) {
                    uploadCycleForRegister();
                }
                break;
            case RESULT_STATS_FAILED_CODE:
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), R.string.stats_fail, Toast.LENGTH_SHORT).show();
                break;
            // Reached after the status has reached the server: the data is marked downloaded and
            // LoadingMainActivity is started.
            case RESULT_SAVE_SUCCESS_CODE:
                Toast.makeText(getApplicationContext(), R.string.save_success, Toast.LENGTH_SHORT).show();
                markDataDownloaded();
                navigateToLoading();
                break;

            // A successful register upload goes on to send the status; saveStatus's callback later
            // posts RESULT_SAVE_SUCCESS_CODE or RESULT_STATS_FAILED_CODE.
            case RESULT_UPLOAD_SUCCESS_CODE:
                saveStatus();
                initDayOutputsToMemory();
                break;

            // On upload failure the register flow stops here, but day outputs are still reloaded
            // into memory from the database.
            case RESULT_UPLOAD_FAILED_CODE:
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(), R.string.upload_failed, Toast.LENGTH_SHORT).show();
                initDayOutputsToMemory();
                break;

            case RESULT_TASK_IDS_SUCCESS_CODE:
                AppLogger.i("update task ids onResponse success!");
                break;

            case RESULT_TASK_IDS_FAILED_CODE:
                AppLogger.i("update task ids onResponse failed!");
                break;

            // Both this case and RESULT_FINISH_CODE end the edit flow with a RespCodeBean of 1 and
            // a success toast. Only this one, reached after a successful cycle upload, also posts
            // ReservedModelF.
            case RESULT_REGISTER_UPLOAD_SUCCESS_CODE:
                dismissProgressDialog();
                initDayOutputsToMemory();
                RespCodeBean respCodeBean = new RespCodeBean();
                respCodeBean.setRespCode(1);
                EventBus.getDefault().post(respCodeBean);

                EventBus.getDefault().post(new ReservedModelF());
                ToastUtils2.show(this.getApplicationContext(), getString(R.string.save_success));
                break;

            case RESULT_FINISH_CODE:
                dismissProgressDialog();
                initDayOutputsToMemory();
                RespCodeBean respCodeBean1 = new RespCodeBean();
                respCodeBean1.setRespCode(1);
                EventBus.getDefault().post(respCodeBean1);
                ToastUtils2.show(this.getApplicationContext(), getString(R.string.save_success));
                break;

            case 500:
                Toast.makeText(getApplicationContext(), R.string.save_fail, Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Starts the all-task request through AllTaskPresenter with this activity as callback; the
     * task callbacks further down have empty bodies.
     */
    private Boolean requestAllTasks() {
        AllTaskReq allTaskReq = new AllTaskReq(AppSession.getInstance().getAuthToken(), "ch");
        AllTaskPresenter allTaskPresenter = new AllTaskPresenter(this);
        allTaskPresenter.onGetAllTask(allTaskReq);
        return true;
    }

    /**
     * Dismisses the dialog, opens LoadingMainActivity with fromFlag 9, then stores the current
     * user name under both "userName" and "history_userName". This activity is not finished here.
     */
    private void navigateToLoading() {
        dismissProgressDialog();
        Intent intent = new Intent(HealthInfoActivity.this, LoadingMainActivity.class);
        intent.putExtra("fromFlag", ACTIVITY_FROM_HEALTHINFOACTIVITY);
        startActivity(intent);
        AppSession.getInstance().saveUserPreference("userName", AppSession.getInstance().getUserName());
        AppSession.getInstance().saveUserPreference("history_userName", AppSession.getInstance().getUserName());
    }

    /**
     * Returns epoch milliseconds; firstExecAlgorithm divides the result by 1000 to get the seconds
     * the algorithm takes.
     */
    private long parseDateToMillis(String time) {
        // Parses the dashed form or the zh display form (year, month, day with Chinese suffixes).
        // Any other text throws ParseException, which is caught, so the current time is returned
        // instead.
        SimpleDateFormat sdf = new SimpleDateFormat(time.contains("-") ? "yyyy-MM-dd" : "yyyy年MM月dd日");
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Builds the user averages from the row texts rather than the fields. The day suffix is
     * removed and the rest parsed as a float, so "28" plus the suffix becomes 28.0; text that is
     * not a number after stripping throws NumberFormatException. The last-period text is turned
     * into seconds and passed through DateUtils.getDateZeroTime2bit before the first algorithm
     * run.
     */
    private void firstExecAlgorithm() {
        UserUnitDS userUnitDS = new UserUnitDS();
        userUnitDS.averageMenstruationLength = Float.parseFloat(mensesDurationText.getText().toString().replace(getResources().getString(R.string.day), ""));
        userUnitDS.averageCycleLength = Float.parseFloat(mensesPeriodText.getText().toString().replace(getResources().getString(R.string.day), ""));
        long currentTime = parseDateToMillis(lastMensesTimeText.getText().toString()) / 1000;
        algorithm.firstExecAL(userUnitDS, (DateUtils.getDateZeroTime2bit(currentTime)));
        cycleOutputs = algorithm.getCycleOutput();
        dayOutputs = algorithm.getDayOutputLists();
        userData = algorithm.getALUserDataList();
    }

    /**
     * Reloads the user's stored day outputs into memory through the DAO; it runs after every
     * upload result and both finishing codes.
     */
    private void initDayOutputsToMemory() {
        recordDataSource.initDayUnitDSOutputsList2Memory(AppSession.getInstance().getUserName());
    }

    /**
     * Worked case: stored 5 and 28 days, and the user changes only regularity from 0 to 1. Both
     * lengths still match, so the values are saved and RESULT_FINISH_CODE is posted with no
     * algorithm run. Changing the cycle to 30 days takes the else branch. The comparison runs
     * before saveLocalHealthInfo updates the session.
     */
    private void saveHealthInfo(int isShecareSynced) {
        if (mensesLength == AppSession.getInstance().getMemory_preference_mensesLen() && periodLength == AppSession.getInstance().getAveragePeriodLen()) {
            saveLocalHealthInfo(isShecareSynced);
            postResultCode(RESULT_FINISH_CODE);
        } else {
            saveLocalHealthInfo(isShecareSynced);
            recalculateCycles(isShecareSynced);
        }
    }

    /**
     * Reruns the algorithm for the new lengths from the confirmed menses start at the current time
     * in seconds. When chgHealthInfoAL returns 234, firstLoginAlgorithm runs before the outputs
     * are read. The outputs are then copied into the fields that uploadCycleResult hands to its
     * uploader.
     */
    private void recalculateCycles(int isShecareSynced) {
        UserUnitDS userUnitDS = new UserUnitDS();
        userUnitDS.averageMenstruationLength = Float.parseFloat(mensesDurationText.getText().toString().replace(getResources().getString(R.string.day), ""));
        userUnitDS.averageCycleLength = Float.parseFloat(mensesPeriodText.getText().toString().replace(getResources().getString(R.string.day), ""));
        long startDate = recordDataSource.getSelectedDayCycleUnitDSMensesStartConfirm(AppSession.getInstance().getUserName(), System.currentTimeMillis() / 1000);
        if (algorithm.chgHealthInfoAL(algorithm.getModifyHealthInfoMensesInput(startDate),
                algorithm.getAllMensesConfirmStartHaveALCycleOutput(), userUnitDS, isShecareSynced)
                == 234) {
            firstLoginAlgorithm();
        }
        cycleOutputs = algorithm.getCycleOutput();
        dayOutputs = algorithm.getDayOutputLists();
        userData = algorithm.getALUserDataList();
        uploadCycleResult();
    }

    /**
     * Unlike the other passes, reads the menses length and average cycle length from AppSession
     * rather than from the rows. It feeds g1FirstLoginG2 the day inputs built from the user's
     * stored records, with 0 as the last argument.
     */
    private void firstLoginAlgorithm() {
        UserUnitDS userUnitDS = new UserUnitDS();
        userUnitDS.averageMenstruationLength = (AppSession.getInstance().getMemory_preference_mensesLen());
        userUnitDS.averageCycleLength = (AppSession.getInstance().getAveragePeriodLen());
        DayUnitDSInput[] dayUnitDSInputs = recordDataSource.getDayInputListFromG1Record(AppSession.getInstance().getUserName());
        algorithm.g1FirstLoginG2(userUnitDS, dayUnitDSInputs, 0);
    }

    /**
     * Success stores the algorithm data with flag 1 and posts RESULT_REGISTER_UPLOAD_SUCCESS_CODE.
     * Failure stores it with flag 0 and posts RESULT_FINISH_CODE, so both outcomes end the edit
     * flow.
     */
    private void uploadCycleResult() {
        CycleDataUploader cycleDataUploader = new CycleDataUploader(this,cycleOutputs, dayOutputs, userData);
        cycleDataUploader.uploadCycleDatas();
        cycleDataUploader.setResultListener(new CycleDataUploader.ResultListener() {
            @Override
            public void onSuccess() {
                saveAlDataToSqlite(1);
                postResultCode(RESULT_REGISTER_UPLOAD_SUCCESS_CODE);
                AppLogger.i("UploadCycleData onResponse success!");
            }

            @Override
            public void onFaliure() {
                saveAlDataToSqlite(0);
                postResultCode(RESULT_FINISH_CODE);
            }
        });
    }

    /**
     * Register counterpart of uploadCycleResult. Success stores the data with flag 1 and posts
     * RESULT_UPLOAD_SUCCESS_CODE; failure posts RESULT_UPLOAD_FAILED_CODE without writing
     * algorithm data.
     */
    private void uploadCycleForRegister() {
        CycleDataUploader cycleDataUploader = new CycleDataUploader(this,cycleOutputs, dayOutputs, userData);
        cycleDataUploader.uploadCycleDatas();
        cycleDataUploader.setResultListener(new CycleDataUploader.ResultListener() {
            @Override
            public void onSuccess() {
                saveAlDataToSqlite(1);
                postResultCode(RESULT_UPLOAD_SUCCESS_CODE);
                AppLogger.i("UploadCycleData onResponse success!");
            }

            @Override
            public void onFaliure() {
                postResultCode(RESULT_UPLOAD_FAILED_CODE);
            }
        });
    }

    /**
     * Stores one record for the current user with a random UUID id, dated at noon of
     * lastPeriodDate and with menses info 1. lastPeriodDate must be in a form
     * DateUtils.getStringToDate accepts once " 12:00:00" is appended.
     */
    private void saveFirstRecord() {
        UserRecordData recordData = new UserRecordData();
        recordData.setId(UUID.randomUUID().toString());
        recordData.setRecordDate(DateUtils.getStringToDate(lastPeriodDate + " 12:00:00"));
        recordData.setMensesInfo(1);
        recordData.setUserName(AppSession.getInstance().getUserName());
        recordDataSource.saveRecordData(recordData);
    }

    /**
     * Keys and values are matched by position, so both lists must keep the same order and length;
     * isShecareSynced is written under "isHealthInfoSynced" alongside them. After the DAO write
     * the same values go into AppSession, with periodLength stored through setPeriodMinLen.
     */
    private void saveLocalHealthInfo(int isShecareSynced) {
        ArrayList<String> preference_key = new ArrayList<>();
        preference_key.add("mensesLen");
        preference_key.add("periodLen");
        preference_key.add("mensesType");
        preference_key.add("lastPeriodDate");

        ArrayList<String> preference_value = new ArrayList<>();
        preference_value.add(String.valueOf(mensesLength));
        preference_value.add(String.valueOf(periodLength));
        preference_value.add(String.valueOf(mensesType));
        preference_value.add(String.valueOf(DateUtils.getDateToSencond(lastPeriodDate)));
        recordDataSource.updateUserPrefList(AppSession.getInstance().getUserName(), preference_key, preference_value, "isHealthInfoSynced", isShecareSynced);

        AppSession.getInstance().setMemory_preference_mensesLen(mensesLength);
        AppSession.getInstance().setPeriodMinLen(periodLength);
        AppSession.getInstance().setMensType(mensesType);
        AppSession.getInstance().setLastPeriodDate(lastPeriodDate);
    }

    /**
     * Sets the user's "isDataDownloaded" preference to "true"; the register flow calls it when its
     * status save succeeds.
     */
    private void markDataDownloaded() {
        recordDataSource.updateUserPreference(AppSession.getInstance().getUserName(), "isDataDownloaded", "true");
    }


    private void saveAlDataToSqlite(int isShecareSynced) {// 1: uploaded successfully, 0: upload failed or not uploaded
        algorithm.saveALData2Sqlite(isShecareSynced);
    }

    /**
     * Sets ovulationDayUserRecordBasis to -99 on every stored cycle output and
     * periodAchieveForecast to 99 on every day output, writes both back with 0, then saves the
     * algorithm data with flag 0. Null or empty lists are skipped.
     */
    private void clearAlOutputs() {
        CycleUnitDS[] CycleUnitDS = recordDataSource.getALCycleOutput(AppSession.getInstance().getUserName(), null);
        if (CycleUnitDS != null && CycleUnitDS.length > 0) {
            for (int i = 0; i < CycleUnitDS.length; i++) {
                CycleUnitDS[i].ovulationDayUserRecordBasis = -99L;
            }
            recordDataSource.saveALCycleOutput(CycleUnitDS, 0);
        }

        List<DayUnitDSOutput> dayUnitDSOutputs = recordDataSource.getALDayUnitDSOutputList(AppSession.getInstance().getUserName());
        if (dayUnitDSOutputs != null && dayUnitDSOutputs.size() > 0) {
            for (int i = 0; i < dayUnitDSOutputs.size(); i++) {
                dayUnitDSOutputs.get(i).periodAchieveForecast = 99;
            }
            recordDataSource.saveALDayOutput(dayUnitDSOutputs, 0);
        }

        saveAlDataToSqlite(0);
    }

    /**
     * Loads the user's stored info request and sends it through UserInfoPresenter with this
     * activity as callback, so a success reaches onSuccess, which re-saves the local values with
     * flag 1.
     */
    private void saveUserInfoToServer() {
        String userId = AppSession.getInstance().getUserName();
        UserShecareInfoReq shecareInfoReq = ServerManager.getInstance(this).getDBManager().getUserShecareInfo(userId);

        UserInfoPresenter userInfoPresenter = new UserInfoPresenter(this);
        userInfoPresenter.onSaveUserinfo(shecareInfoReq);
    }

    /**
     * Sends the stored info with physiologyStatus placed in its shecare part. The anonymous
     * callback routes success to onStatusSuccess and errors to showStatusError, which post codes 2
     * and 1 back to dealHealthInfoMsg.
     */
    private void saveStatus() {
        String userId = AppSession.getInstance().getUserName();
        UserShecareInfoReq shecareInfoReq = ServerManager.getInstance(App.context).getDBManager().getUserShecareInfo(userId);
        shecareInfoReq.getShecare().setShecarePhysiologyStatus(physiologyStatus);
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter(new UserInfoContract.View2() {
            @Override
            public void onSuccess() {
                onStatusSuccess();
            }

            @Override
            public void showError(int code) {
                showStatusError();

            }
        });
        userInfoPresenter.onSaveUserinfo(shecareInfoReq);
    }

    /**
     * Acts only when the in-memory day output for the confirmed start exists and has
     * periodAchieveForecast 1. It then takes today's zero time in seconds and steps back 12 hours
     * (12 * 60 * 60 = 43200 seconds). It runs executeAL with 7 on the change-forecast input built
     * from that time.
     */
    private void updateMensesStartForecast() {
        long startDate = recordDataSource.getSelectedDayCycleUnitDSMensesStartConfirm(AppSession.getInstance().getUserName(), System.currentTimeMillis() / 1000);
        if (App.DayUnitDSOutputMap.get(startDate) == null || App.DayUnitDSOutputMap.get(startDate).periodAchieveForecast != 1) {
            return;
        }
        long todayDate = DateUtils.getDateZeroTime2bit(System.currentTimeMillis() / 1000);
        todayDate -= (12 * 60 * 60);
        algorithm.executeAL(7, algorithm.getChangeForecastMensesStartDayInput(todayDate),
                algorithm.getAllMensesConfirmStartHaveALCycleOutput(), 0);
    }

    /**
     * Wraps a code in a RespCodeHolder and posts it, so io-thread steps hand control to
     * dealHealthInfoMsg on the main thread.
     */
    private void postResultCode(int resultCode) {
        RespCodeHolder respCodeHolder = new RespCodeHolder();
        respCodeHolder.setRespCode(resultCode);
        EventBus.getDefault().post(respCodeHolder);
    }

    /**
     * Success callback of UserInfoPresenter instances built with this activity; rewrites the local
     * health values with the synced flag set to 1.
     */
    @Override
    public void onSuccess() {
        saveLocalHealthInfo(1);
    }

    @Override
    public void showError(int errorCode) {

    }

    /**
     * Stores the session status under "state" with "isStateSynced" 1 and sets "bindType" before
     * posting RESULT_SAVE_SUCCESS_CODE, which opens the loading screen.
     */
    @Override
    public void onStatusSuccess() {
        AppLogger.i("save status onResponse success!");
        recordDataSource.updateUserPreference(AppSession.getInstance().getUserName(), "state", String.valueOf(AppSession.getInstance().getStatus()), "isStateSynced", 1);
        AppSession.getInstance().saveUserPreference("bindType", "bindThermometer");

        RespCodeHolder respCodeHolder = new RespCodeHolder();
        respCodeHolder.setRespCode(RESULT_SAVE_SUCCESS_CODE);
        EventBus.getDefault().post(respCodeHolder);
    }

    /**
     * Posts RESULT_STATS_FAILED_CODE so the main thread dismisses the dialog and shows the failure
     * toast.
     */
    @Override
    public void showStatusError() {
        AppLogger.i("save status onResponse failed! ");
        RespCodeHolder respCodeHolder = new RespCodeHolder();
        respCodeHolder.setRespCode(RESULT_STATS_FAILED_CODE);
        EventBus.getDefault().post(respCodeHolder);
    }

    @Override
    public void showStatusError(int errorCode) {

    }

    /**
     * The task reply takes no part in this screen's flow; the 200 code is posted without waiting
     * for it.
     */
    @Override
    public void onAllTaskSuccess(AllTaskInfo allTaskInfo) {

    }

    @Override
    public void showAllTaskError() {

    }

    @Override
    public void showAllTaskError(int errorCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
