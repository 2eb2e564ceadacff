/*
 * Runs a four-page tutorial on measuring basal body temperature with a Bluetooth thermometer while
 * also receiving and processing real thermometer readings. A peripheral listener formats each
 * reading and routes it by timestamp: readings after the moment the user confirmed step 0 are only
 * shown on the current step page, and the rest are deduplicated, filtered by time and range,
 * checked against the local database, saved and uploaded off the callback thread. Each step page
 * reports its entered temperature through updateTemp, and on the last page nextFragment uploads
 * the three step values and opens a result page based on the response. A one-second self-reposting
 * timer ends the tutorial with a dialog after five idle minutes on steps 2 and 3. onCreate must
 * call initView after setContentView and initFragments before startTimer.
 */
package com.jalnolor.shecare.activity.bbt;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.bluetoothsdk.ScPeripheralManager;
import com.jalnolor.bluetoothsdk.listener.ReceiveDataListenerAdapter;
import com.jalnolor.bluetoothsdk.model.ScPeripheralData;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.bbt.tempupload.TempUploadContract;
import com.jalnolor.shecare.activity.bbt.tempupload.TempUploadPresenterImpl;
import com.jalnolor.shecare.activity.bbt.studytemp.TempFragmentBase;
import com.jalnolor.shecare.activity.bbt.studytemp.TempStepOneFragment;
import com.jalnolor.shecare.activity.bbt.studytemp.TempStepTwoFragment;
import com.jalnolor.shecare.activity.bbt.studytemp.TempStepThreeFragment;
import com.jalnolor.shecare.activity.bbt.studytemp.TestTempStepsFragment;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.event.ConnectState;
import com.jalnolor.shecare.base.event.OpenState;
import com.jalnolor.shecare.base.event.RestartScanEvent;
import com.jalnolor.shecare.base.event.ReservedModelG;
import com.jalnolor.shecare.base.util.ApiErrorMessages;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.baseview.NoScrollViewPager;
import com.jalnolor.shecare.common.bean.BbtRecord;
import com.jalnolor.shecare.common.bean.TemperatureNotifyBean;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.dialog.CommonAlertDialog;
import com.jalnolor.shecare.common.dialog.SingleOptionDialog;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.StudyTestTempResp;
import com.jalnolor.shecare.http.postreq.StudyTestTempReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.log.LogTrigger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.user.AppSession;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学习如何测量基础体温界面
 */
@Route(path = "/app/bbt/study_test_temp")
public class StudyTestTempActivity extends BaseActivity {

    public static Map<String, Boolean> deviceFoundMap = new HashMap<>();
    public static int TEST_TEMP_FROM_INFO = 1; // 测试体温从蓝牙传感器绑定页面跳转
    public static int TEST_TEMP_FROM_TODAY_MESSAGE = 2; // 测试体温从首页消息提醒跳转

    private static boolean sTempSyncing;

    /**
     * 5 * 60 * 1000 = 300,000 ms; the timer compares the current time minus lastActivityTime
     * against this, only on steps 2 and 3.
     */
    private final static int TIMEOUT_MS = 5 * 60 * 1000;

    private TopBar topBar;
    private ImageView progressImage;
    public String deviceAddr;
    private String pendingMessage;
    private UserDataDao recordDao;

    /**
     * Mirrors the ViewPager page index (0 to 3), set in onPageSelected; it picks the fragment to
     * update, the title, the statistics key and the branch taken in nextFragment.
     */
    private int currentStep = 0;
    private TextView exitTextView;
    public Map<String, Boolean> deviceConnMap = new HashMap<>();

    // 蓝牙体温计数据
    public List<UserTemperatureInfo> temperatureInfoList = new CopyOnWriteArrayList<>(); // 接收的体温数据
    /**
     * Filled by filterTemperatureforSync with readings not yet uploaded, and emptied by
     * syncAndUploadRecordDatas after the upload is started.
     */
    public List<UserTemperatureInfo> syncTemperatureInfoList = new CopyOnWriteArrayList<>(); // 需要同步到服务器的体温数据
    /**
     * Holds readings stamped after testStartTimeSec; notifyShowTemp shows the newest one and
     * clears the list.
     */
    public List<UserTemperatureInfo> testTemperatureInfoList = new CopyOnWriteArrayList<>(); // 测试期间体温
    /**
     * Stays 0 until the step-0 dialog is confirmed, which makes saveTemperatureData2List send
     * every reading to the normal sync path.
     */
    private long testStartTimeSec; // 测试起始时间（秒）
    private ScPeripheralManager peripheralManager;
    private ReceiveDataListenerAdapter receiveDataListener;
    /**
     * Created in initFragments and set to null in onDestroy; startTimer returns without posting
     * when it is null, so the tick loop ends at the next tick.
     */
    private Handler timerHandler;

    /**
     * Written by showBleState each time the connection state is refreshed.
     */
    private boolean thermometerConnected;
    /**
     * True while an exit confirmation is open; each timer tick then moves lastActivityTime forward
     * by 1000 ms so the time spent in the dialog does not count as idle. Only the cancel button
     * sets it back to false.
     */
    private boolean exitDialogShown;
    /**
     * Milliseconds; set when leaving step 1 or 2 through nextFragment and on every updateTemp, so
     * entering step 2 always starts the idle countdown from a fresh value.
     */
    private long lastActivityTime;
    private NoScrollViewPager studyViewPager;
    /**
     * Index matches currentStep; pages 1 to 3 are cast to TempFragmentBase wherever a value or
     * status is pushed to the current page.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Keyed by step number 1 to 3; a key holds null when the user cleared that step's value, and
     * get returns null for a step never entered.
     */
    private HashMap<Integer, Double> stepTemperatures;

    /**
     * Looks up the views and wires the top bar and the exit text; it must run after setContentView
     * or findViewById returns null.
     */
    private void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                // Set before the dialog is shown so the timer stops counting idle time while the
                // user decides.
                exitDialogShown = true;
                new CommonAlertDialog(StudyTestTempActivity.this).builder().
                        setTitle(getString(R.string.warm_prompt))
                        .setMsg(getString(R.string.bind_result_exit_hint))
                        .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirming opens the main route and reports which step was
                                // skipped; this handler does not finish the activity itself.
                                ARouterNavigator.go("/app/main");
                                switch (currentStep) {
                                    case 0:
                                        StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS_HOME_SKIP");
                                        break;
                                    case 1:
                                        StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS1_SKIP");
                                        break;
                                    case 2:
                                        StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS2_SKIP");
                                        break;
                                    case 3:
                                        StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS3_SKIP");
                                        break;
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitDialogShown = false;
                    }
                }).show();
            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }

            @Override
            public void rightClick() {
                // Opens the help page with the tutorial URL; the right button is hidden in
                // onCreate and shown only once step 0 is confirmed.
                ARouterNavigator.go("/app/test/paper/help", "url", UrlConstants.helpStudyTestTempUrl);
            }
        });

        progressImage = findViewById(R.id.study_test_temp_steps_progress);
        exitTextView = findViewById(R.id.study_test_temp_exit_tv);
        exitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirmation dialog and skip statistics as the top bar's left button and
                // onBackPressed.
                exitDialogShown = true;
                new CommonAlertDialog(StudyTestTempActivity.this).builder().
                        setTitle(getString(R.string.warm_prompt))
                        .setMsg(getString(R.string.bind_result_exit_hint))
                        .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ARouterNavigator.go("/app/main");
                                switch (currentStep) {
                                    case 0:
                                        StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS_HOME_SKIP");
                                        break;
                                    case 1:
                                        StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS1_SKIP");
                                        break;
                                    case 2:
                                        StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS2_SKIP");
                                        break;
                                    case 3:
                                        StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS3_SKIP");
                                        break;
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitDialogShown = false;
                    }
                }).show();
            }
        });

        // initFragments uses this reference, so it must be assigned before initFragments runs.
        studyViewPager = findViewById(R.id.vp_study_test_temp);
    }

    /**
     * 初始化蓝牙体温计数据监听
     */
    private void initBluetoothListener() {
        // Registers a listener that turns each batch of peripheral readings into
        // UserTemperatureInfo items, updates the page, filters the batch, and uploads what
        // remains.
        peripheralManager = ScPeripheralManager.getInstance();
        receiveDataListener = new ReceiveDataListenerAdapter() {
            @Override
            public void onReceiveData(String mac, List<ScPeripheralData> peripherals) {
                // Null or empty batches are ignored entirely, so no filtering, display or upload
                // happens for them.
                if ((peripherals != null) && peripherals.size() > 0) {
                    if (temperatureInfoList == null) {
                        temperatureInfoList = new CopyOnWriteArrayList<>();
                    }
                    if (syncTemperatureInfoList == null) {
                        syncTemperatureInfoList = new CopyOnWriteArrayList<>();
                    }
                    // Two decimals with a '.' separator regardless of device locale, so
                    // Double.valueOf in saveTemperatureData2List can parse it; for example 36.5
                    // becomes "36.50", where a comma-decimal default locale would give "36,50" and
                    // the parse would throw.
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
                    decimalFormatSymbols.setDecimalSeparator('.');
                    decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
                    for (int i = 0; i < peripherals.size(); i++) {
                        // Each reading is routed to the test list or the sync list by its
                        // timestamp.
                        saveTemperatureData2List(decimalFormat.format(peripherals.get(i).getTemp()), peripherals.get(i).getDate());
                    }

                    // The display update runs first because test readings never enter the filters;
                    // the three filters then run in order on temperatureInfoList.
                    AppLogger.info("蓝牙指令：准备上传体温数据>>>");

                    // ui notify
                    notifyShowTemp();

                    // Step 1：将实时温度筛选为特定条件后记录到本地数据库中
                    filterSameTemper();
                    // Runs after duplicate removal, so the emptiness checks and toasts inside it
                    // see at most one reading per timestamp.
                    filterTempWithValidTime();
                    // Must run last: it takes whatever survived the earlier filters and copies the
                    // not-yet-uploaded readings into syncTemperatureInfoList.
                    filterTemperatureforSync();
                    // Step 2：立即将体温上传至服务器
                    if (syncTemperatureInfoList != null && syncTemperatureInfoList.size() > 0) {
                        // Saving and uploading run on RxJava's io scheduler rather than on the
                        // thread delivering the callback.
                        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                syncAndUploadRecordDatas();
                                AppLogger.info("蓝牙指令：处理体温数据结束");
                            }
                        });
                    } else {
                        AppLogger.info("蓝牙指令：处理体温数据结束--->收到过体温但体温数据不符合规范");
                    }
                }
            }
        };
        // Removed again in onDestroy so callbacks stop reaching this activity.
        peripheralManager.addReceiveDataListener(receiveDataListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the value TEST_TEMP_FROM_INFO shows the intro dialog; the start button's handler
        // has no action of its own, and skip finishes the activity. A missing extra defaults to 0
        // and shows nothing.
        if (getIntent().getIntExtra("test_temp_from", 0) == TEST_TEMP_FROM_INFO) { // 测试体温从蓝牙传感器绑定页面跳转
            new CommonAlertDialog(StudyTestTempActivity.this).builder()
                    .setTitle(getString(R.string.warm_prompt))
                    .setMsg(getString(R.string.test_study_home_hint), 3)
                    .setPositiveButton(getString(R.string.bind_result_start_study), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).setNegativeButton(getString(R.string.bind_result_skip), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }).show();
        }
        // Keeps the screen on for the whole tutorial, since steps can last minutes without
        // touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pink styling for step 0; the step-0 confirmation switches the status bar and top bar to
        // white.
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FF7486"));

        AppLogger.info("get in StudyTestTempActivity! onCreate()!");

        recordDao = new UserDataDao(this);

        // Must precede initView, whose findViewById calls need this layout.
        setContentView(R.layout.activity_study_test_temp);

        initView();

        topBar.setMidTextColor(Color.WHITE);
        topBar.setBackgroundColor(Color.parseColor("#FF7486"));
        topBar.setLeftDrawable(R.drawable.left_back_white);
        topBar.setRightButtonVisible(false);

        // While BindActivityActive is true the failure toasts in filterTempWithValidTime are
        // suppressed; onDestroy resets this flag and StudyTempActivityActive but not BindState.
        AppSession.getInstance().setStudyTempActivityActive(true);
        // onDestroy 中重置为 false
        AppSession.getInstance().setBindActivityActive(true);
        AppSession.getInstance().setBindState(true);

        // initFragments creates timerHandler; if startTimer ran first it would return without
        // posting and the idle timer would never start.
        initFragments();
        startTimer();
        initBluetoothListener();

    }

    private void initFragments() {
        timerHandler = new Handler();
        stepTemperatures = new HashMap<>();
        // A limit of 4 keeps all four pages alive, so casting fragments.get(currentStep) and
        // updating it reaches a created page; paging happens only through setCurrentItem in
        // nextFragment.
        studyViewPager.setOffscreenPageLimit(4);
        studyViewPager.setNoScroll(true);
        fragments = new ArrayList<>();
        fragments.add(new TestTempStepsFragment());
        fragments.add(new TempStepOneFragment());
        fragments.add(new TempStepTwoFragment());
        fragments.add(new TempStepThreeFragment());
        // The adapter reads from this same list, so fragments.get(currentStep) is the page on
        // screen.
        studyViewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        studyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentStep = position;
                // Step 0 hides the exit text and progress image; steps 1 to 3 push the current
                // thermometer and Bluetooth states to the new page before showing them.
                if (currentStep == 0) {
                    topBar.setText(getString(R.string.study_true_test_temp));
                    exitTextView.setVisibility(View.GONE);
                    progressImage.setVisibility(View.GONE);
                } else {
                    // update connection status
                    refreshConnectionStates();
                    exitTextView.setVisibility(View.VISIBLE);
                    progressImage.setVisibility(View.VISIBLE);
                    switch (currentStep) {
                        case 1:
                            topBar.setText(getString(R.string.study_test_temp_title1));
                            break;
                        case 2:
                            topBar.setText(getString(R.string.study_test_temp_title2));
                            break;
                        case 3:
                            topBar.setText(getString(R.string.study_test_temp_title3));
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Bluetooth counts as ready when either the session flag or the BLE adapter reports it.
     * Without the IBle instance only the session flag is used.
     */
    private boolean isBluetoothReady() {
        boolean bluetoothState = AppSession.getInstance().isBluetoothState();
        com.xtremeprog.sdk.ble.IBle iBle = ((App) getApplication()).getIBle();
        if (iBle == null) {
            return bluetoothState;
        }
        return iBle.adapterEnabled() || bluetoothState;
    }

    /**
     * Reads only the session flag kept by other code; no device query happens here.
     */
    private boolean isThermometerConnected() {
        return AppSession.getInstance().isThermometerState();
    }

    /**
     * Reads both states and forwards them to the current page; on step 0 both show methods do
     * nothing.
     */
    private void refreshConnectionStates() {
        boolean thermometerConnected = isThermometerConnected();
        boolean bluetoothReady = isBluetoothReady();
        showBleState(thermometerConnected);
        showBluetoothState(bluetoothReady);
    }

    /**
     * 将从蓝牙体温计同步下来，但未上传的体温数据保存到本地数据库
     */
    private void saveSyncedTemperatures(int manualSync) {
        // For each pending reading it sets the sync type, saves it, and makes sure a day record
        // exists for the measured day; with manualSync 0 it then posts the notify, ReservedModelG
        // and BbtRecord events.
        if (syncTemperatureInfoList == null) return;
        if (syncTemperatureInfoList.size() != 0) {
            UserTemperatureInfo temperatureInfo;
            for (int i = 0; i < syncTemperatureInfoList.size(); i++) {
                temperatureInfo = syncTemperatureInfoList.get(i);
                temperatureInfo.setSyncType(manualSync);
                recordDao.saveTempearatureData(temperatureInfo);
                long measureTime = temperatureInfo.getMeasureTime();
                UserRecordData recordDataitem = recordDao.getSelectedDayRecordData(AppSession.getInstance().getUserName(), DateUtils.getDateStr2bit(measureTime));
                // An empty id means no record exists locally for that day, so one is created with
                // a random UUID, the measured day's date and the current user.
                if (TextUtils.isEmpty(recordDataitem.getId())) {
                    // 本地无该日期的记录时新建一条
                    recordDataitem.setId(UUID.randomUUID().toString());
                    recordDataitem.setRecordDate(DateUtils.getStringToDate(DateUtils.getDateTime12Str(measureTime)));
                    recordDataitem.setUserName(AppSession.getInstance().getUserName());
                    recordDao.saveRecordData(recordDataitem);
                    AppLogger.info(String.format("新创建id:%s,%sRecord记录到本地", recordDataitem.getId(), recordDataitem.getRecordDate()));
                }
            }
            AppLogger.info("将体温计数据保存到本地结束,同步状态:" + manualSync + " 数量:" + syncTemperatureInfoList.size());
        }
        if (manualSync == 0) {
            TemperatureNotifyBean bean = new TemperatureNotifyBean();
            bean.setRespCode(200);
            // Counts temperatureInfoList, not the sync list, because syncAndUploadRecordDatas
            // clears it only after this call; for example three filtered readings with one already
            // uploaded give a sync list of two and a notified count of three.
            int notifyTempNum = temperatureInfoList.size();
            bean.setNotifyTempNum(notifyTempNum);
            // A single temperature value is attached only when exactly one reading was received.
            if (notifyTempNum == 1) {
                bean.setNotifyTempValue(temperatureInfoList.get(0).getTemperature());
            }
            EventBus.getDefault().post(bean);
            AppLogger.info("更新基础体温数据");
            EventBus.getDefault().post(new ReservedModelG());
            EventBus.getDefault().post(new BbtRecord());
        }
    }

    /**
     * 过滤相同时间戳的温度数据
     */
    public void filterSameTemper() {
        // Removes every reading whose measureTime equals that of an earlier one, keeping the
        // first. Index i runs downward so a removal never shifts an unchecked position; for times
        // [100, 200, 100, 100], i=3 and then i=2 each match j=0 and are removed, leaving [100,
        // 200].
        if (temperatureInfoList == null)
            return;
        AppLogger.info("蓝牙指令：开始--过滤相同时间戳的温度数据,此时温度数据条数: " + temperatureInfoList.size());
        if (temperatureInfoList.size() > 1) {
            for (int i = temperatureInfoList.size() - 1; i > 0; i--) {
                for (int j = 0; j < i; j++) {
                    if (temperatureInfoList.get(j).getMeasureTime() == temperatureInfoList.get(i).getMeasureTime()) {
                        temperatureInfoList.remove(i);
                        break;
                    }
                }
            }
        }
        AppLogger.info("蓝牙指令：结束--过滤相同时间戳的温度数据,此时温度数据条数: " + temperatureInfoList.size());
    }

    /**
     * 过滤无效时间的体温数据
     */
    public void filterTempWithValidTime() {
        // Three passes in order: drop readings before a fixed cutoff in seconds, drop readings on
        // a future calendar day, then drop values outside 32.0 to 43.0. A pass that empties a
        // non-empty list toasts (unless the bind page is active or the main activity is in the
        // background) and, for the first two passes, returns.
        if (temperatureInfoList == null)
            return;
        AppLogger.info("蓝牙指令：开始--过滤无效时间体温数据");
        // 2015/1/1 00:00:00之前的值不通过
        if (temperatureInfoList.size() != 0) {
            for (int i = temperatureInfoList.size() - 1; i >= 0; i--) {
                // Measure times are in seconds here; the second pass converts to milliseconds
                // before comparing with the clock.
                if (temperatureInfoList.get(i).getMeasureTime() < 1420041600) {
                    LogTrigger.getInstance().setTempDateDistanceError(true);
                    temperatureInfoList.remove(i);
                }
            }
            AppLogger.info("蓝牙指令：过滤掉错误测温时间的温度(2015/1/1之前的),剩下条数: " + temperatureInfoList.size());
            if (temperatureInfoList.size() == 0) {
                if (!(AppSession.getInstance().isBindActivityActive() || AppSession.getInstance().isMainActivityInBg())) {
                    ToastUtils2.show(getApplicationContext(), getString(R.string.bbt_past_post_fail));
                }
                return;
            }
        }
        // 未来的值不通过，下一天的值不通过
        long currentTimeStamp = System.currentTimeMillis();
        if (temperatureInfoList.size() != 0) {
            for (int i = temperatureInfoList.size() - 1; i >= 0; i--) {
                long measureTime = temperatureInfoList.get(i).getMeasureTime();
                measureTime = measureTime * 1000;
                // 1000 * 60 * 60 * 24 * 15 = 1,296,000,000 ms (15 days), which fits in an int;
                // this only sets a log flag and removes nothing.
                if (Math.abs(currentTimeStamp - measureTime) >= 1000 * 60 * 60 * 24 * 15) {
                    LogTrigger.getInstance().setTempDateDistanceError(true);
                }
                // A later reading is removed only when it falls on a different day from now; at
                // 10:00 a reading stamped 23:00 the same day is kept, while one at 00:30 the next
                // day is removed.
                if (measureTime > currentTimeStamp) {
                    if (!DateUtils.getSimpleDate(measureTime / 1000).equals(DateUtils.getSimpleDate(currentTimeStamp / 1000))) {
                        temperatureInfoList.remove(i);
                    }
                }
            }
            AppLogger.info("蓝牙指令：过滤未来的温度,剩下条数: " + temperatureInfoList.size());
            if (temperatureInfoList.size() == 0) {
                if (!(AppSession.getInstance().isBindActivityActive() || AppSession.getInstance().isMainActivityInBg())) {
                    ToastUtils2.show(getApplicationContext(), getString(R.string.bbt_future_post_fail));
                }
                return;
            }
        }
        // 不在32~43内的温度值不通过
        if (temperatureInfoList.size() != 0) {
            for (int i = temperatureInfoList.size() - 1; i >= 0; i--) {
                // Bounds are exclusive for removal, so 32.0 and 43.0 are kept while 31.9 and 43.1
                // are removed.
                if ((temperatureInfoList.get(i).getTemperature() > 43.0)
                        || (temperatureInfoList.get(i).getTemperature() < 32.0)) {
                    LogTrigger.getInstance().setTempError(true);
                    temperatureInfoList.remove(i);
                }
            }
            AppLogger.info("蓝牙指令：过滤掉温度值偏离的数据,剩下条数: " + temperatureInfoList.size());
            if (temperatureInfoList.size() == 0) {
                if (!(AppSession.getInstance().isBindActivityActive() || AppSession.getInstance().isMainActivityInBg())) {
                    ToastUtils2.show(getApplicationContext(), getString(R.string.bbt_valid_value_post_fail));
                }
            }
        }
        AppLogger.info("蓝牙指令：结束--过滤无效时间体温数据");
    }

    /**
     * 过滤出待上传的体温数据
     */
    public void filterTemperatureforSync() {
        // 过滤【已上传过】的体温数据
        if (temperatureInfoList == null || temperatureInfoList.size() == 0)
            return;
        // Marks a reading as BBT when no temperature exists locally for that user and time, then
        // queues it only if no upload is recorded for the same time and sensor type. Every reading
        // built in saveTemperatureData2List has type 0.
        for (int i = 0; i < temperatureInfoList.size(); i++) {
            long temperatureMeaTime = temperatureInfoList.get(i).getMeasureTime();
            int temperatureNum = recordDao.getTemperatureNum(AppSession.getInstance().getUserName(), temperatureMeaTime);
            if (temperatureNum == 0) {
                temperatureInfoList.get(i).setIsBBT(1);
            }
            int sensorId = temperatureInfoList.get(i).getType();
            if (recordDao.checkTemperatureIsUploaded(AppSession.getInstance().getUserName(), temperatureMeaTime, sensorId)) {
                // 该体温数据已上传过，无需再上传
                AppLogger.info("蓝牙指令：过滤重复时间体温数据" + temperatureInfoList.get(i).getTemperatureDate() + "  " + temperatureInfoList.get(i).getTemperature());
            } else {
                syncTemperatureInfoList.add(temperatureInfoList.get(i));
                // Queued readings are also saved locally here, before the upload step saves them
                // again with their sync type.
                recordDao.saveTempearatureData(temperatureInfoList.get(i)); // 存入本地数据库
            }
        }
        AppLogger.info("蓝牙指令：待上传体温条数：" + syncTemperatureInfoList.size());
    }

    /**
     * Step 0 asks the user to turn the device off and only advances after confirmation; steps 1
     * and 2 reset the idle clock and advance; step 3 uploads the three step values instead of
     * advancing.
     */
    public void nextFragment() {
        if (currentStep == 1 || currentStep == 2) {
            lastActivityTime = System.currentTimeMillis();
        }
        if (currentStep == 0) {
            new SingleOptionDialog(this).builder()
                    .title(getString(R.string.warm_prompt))
                    .buttonText(getString(R.string.sure))
                    .content(getString(R.string.please_turn_off_device))
                    .initEvent(new SingleOptionDialog.ButtonClickListener() {
                        @Override
                        public void clickButton() {
                            // Seconds, to match the reading timestamps it is compared against in
                            // saveTemperatureData2List; readings after this second become test
                            // readings.
                            testStartTimeSec = System.currentTimeMillis() / 1000;
                            com.githang.statusbar.StatusBarCompat.setStatusBarColor(StudyTestTempActivity.this, Color.WHITE);
                            topBar.setMidTextColor(Color.BLACK);
                            topBar.setBackgroundColor(Color.WHITE);
                            topBar.setLeftDrawable(R.drawable.left_back);
                            topBar.setRightButtonVisible(true);
                            // currentStep is 0 in this branch, so this always moves to page 1.
                            studyViewPager.setCurrentItem(currentStep + 1);
                        }
                    })
                    .show();
        } else {
            if (currentStep == 3) {
                TempUploadPresenterImpl presenter = new TempUploadPresenterImpl(new TempUploadContract.TempUploadView() {
                    @Override
                    public void onSuccess(StudyTestTempResp response) {
                        // The result code is kept in the session and user preferences before
                        // scheduling the reminder and choosing the result page.
                        AppSession.getInstance().setCourseThermometer(response.getData());
                        recordDao.updateUserPreference(AppSession.getInstance().getUserName(), "shecare_course_thermometer", response.getData());
                        MessageRemindManager.getInstance(StudyTestTempActivity.this).studyTestTempRemind(AppSession.getInstance().getCourseThermometer());
                        // A result other than fail or success opens no result page, but the
                        // activity still finishes.
                        if (AppSession.getInstance().getCourseThermometer() == StudyTestTempResultActivity.TEST_TEMP_RESULT_FAIL) {
                            ARouterNavigator.go("/app/bbt/study_test_temp_result", "test_temp_from", StudyTestTempResultActivity.TEST_TEMP_FROM_BIND, "test_temp_result", StudyTestTempResultActivity.TEST_TEMP_RESULT_FAIL);
                        } else if (AppSession.getInstance().getCourseThermometer() == StudyTestTempResultActivity.TEST_TEMP_RESULT_SUCCESS) {
                            ARouterNavigator.go("/app/bbt/study_test_temp_result", "test_temp_from", StudyTestTempResultActivity.TEST_TEMP_FROM_BIND, "test_temp_result", StudyTestTempResultActivity.TEST_TEMP_RESULT_SUCCESS);
                        }
                        finish();
                    }

                    @Override
                    public void showError(int errorCode) {
                        ToastUtils2.show(StudyTestTempActivity.this, ApiErrorMessages.getMessage(errorCode));
                    }

                    @Override
                    public void showError() {
                        ToastUtils2.show(StudyTestTempActivity.this, "网络错误");
                    }
                });

                StudyTestTempReq req = new StudyTestTempReq();
                // Creation time is sent in seconds.
                req.setGmtCreateDatetime(System.currentTimeMillis() / 1000);
                if (TemperatureUtils.isTempUnitC()) {
                    req.setUnit(StudyTestTempReq.UNIT_C);
                } else {
                    req.setUnit(StudyTestTempReq.UNIT_F);
                }
                // Always three entries in step order 1, 2, 3; an entry is null when that step's
                // value was cleared or never entered.
                ArrayList<Double> temperatures = new ArrayList<>();
                temperatures.add(stepTemperatures.get(1));
                temperatures.add(stepTemperatures.get(2));
                temperatures.add(stepTemperatures.get(3));
                req.setTemperatures(temperatures);
                presenter.uploadStudyThermometer(req);
            } else {
                studyViewPager.setCurrentItem(currentStep + 1);
            }
        }
    }

    /**
     * Only on steps 1 to 3: it shows the newest test reading, converting to Fahrenheit through
     * TemperatureUtils when the unit is not Celsius, then clears the list so each batch is shown
     * once and earlier readings in it are dropped.
     */
    public void notifyShowTemp() {
        if (currentStep > 0 && testTemperatureInfoList != null && testTemperatureInfoList.size() > 0) {
            UserTemperatureInfo temperatureInfo = testTemperatureInfoList.get(testTemperatureInfoList.size() - 1);
            String temperature;
            if (TemperatureUtils.isTempUnitC()) {
                temperature = String.valueOf(temperatureInfo.getTemperature());
            } else {
                temperature = String.valueOf(TemperatureUtils.getTemp((float) temperatureInfo.getTemperature()));
            }
            ((TempFragmentBase) fragments.get(currentStep)).updateTempValue(temperature);
            testTemperatureInfoList.clear(); // 用完清空
        }
    }

    /**
     * 同步温度
     */
    public void syncAndUploadRecordDatas() {
        // Local saving and notifications must come before the upload call, and the lists are
        // cleared last because saveSyncedTemperatures counts temperatureInfoList for its
        // notification.
        saveSyncedTemperatures(0);
        // 上传至服务器
        AppLogger.info("开始准备将体温计数据上传到服务器");
        RecordObservableHelper.synRecords(this);
        // Clearing both lists means the next batch starts from empty, so readings are not queued
        // twice.
        syncTemperatureInfoList.clear();
        temperatureInfoList.clear();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes the activity directly; only confirming the
        // dialog leaves, by opening the main route.
        exitDialogShown = true;
        new CommonAlertDialog(this).builder().
                setTitle(getString(R.string.warm_prompt))
                .setMsg(getString(R.string.bind_result_exit_hint))
                .setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouterNavigator.go("/app/main");
                        switch (currentStep) {
                            case 0:
                                StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS_HOME_SKIP");
                                break;
                            case 1:
                                StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS1_SKIP");
                                break;
                            case 2:
                                StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS2_SKIP");
                                break;
                            case 3:
                                StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS3_SKIP");
                                break;
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialogShown = false;
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        // Resets the session flags set in onCreate except BindState, and clears the reading lists.
        super.onDestroy();
        timerHandler = null;

        AppLogger.info("onDestroy");
        AppSession.getInstance().setDeviceConnectActive(false);
        AppSession.getInstance().setBindActivityActive(false);
        AppSession.getInstance().setStudyTempActivityActive(false);
        temperatureInfoList.clear();
        syncTemperatureInfoList.clear();
        // Without this the peripheral manager would keep calling a listener that holds this
        // destroyed activity.
        peripheralManager.removeReceiveDataListener(receiveDataListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.info("onResume");
        // When a device address is stored but the thermometer is not connected, a RestartScanEvent
        // is posted on each resume.
        if (!TextUtils.isEmpty(AppSession.getInstance().getMacAddress()) && !AppSession.getInstance().isThermometerState()) { // 已绑定设备但体温计未连接
            EventBus.getDefault().post(new RestartScanEvent());
        }
    }

    /**
     * 蓝牙指令：保存从蓝牙体温计获取的体温数据到临时列表
     */
    public void saveTemperatureData2List(String stringTemperature, String meaTimestamp) {
        // The returned timestamp is treated as seconds here, in the filters and in the comparison
        // with testStartTimeSec.
        long temperatureTimestamp = DateUtils.getStringToDate(meaTimestamp);

        // Relies on the '.' separator the listener uses when formatting the value.
        double temperature = Double.valueOf(stringTemperature);
        // 临时新建体温计数据item,将其加入到list当中
        UserTemperatureInfo temperatureInfoitem = new UserTemperatureInfo();
        temperatureInfoitem.setTemperatureID(UUID.randomUUID().toString());
        temperatureInfoitem.setBasalBodyTempreture(temperature);
        temperatureInfoitem.setTemperatureDate(DateUtils.getDateTimeStr2bit(temperatureTimestamp));
        temperatureInfoitem.setIsBBT(0);
        temperatureInfoitem.setTemperatureEditDate(DateUtils.getDateTimeStr2bit(temperatureTimestamp));
        // Type 0 is the sensor id later used by checkTemperatureIsUploaded.
        temperatureInfoitem.setType(0);
        temperatureInfoitem.setDeleted(0);
        temperatureInfoitem.setTemperature(temperature);
        temperatureInfoitem.setUserName(AppSession.getInstance().getUserName());
        temperatureInfoitem.setMeasureTime(temperatureTimestamp);
        temperatureInfoitem.setEditTime(System.currentTimeMillis() / 1000);
        temperatureInfoitem.setSyncType(0);
        temperatureInfoitem.setIsDelete(0);

        // Readings stamped after the moment the user confirmed the device was turned off count as
        // this tutorial's test readings; they go only to testTemperatureInfoList for on-screen
        // display and are never filtered, saved or uploaded. Readings at or before that second go
        // to the normal sync path. Until step 0 is confirmed testStartTimeSec is 0, so every
        // reading goes to the normal sync path.
        if (testStartTimeSec > 0 && temperatureTimestamp > testStartTimeSec) {
            testTemperatureInfoList.add(temperatureInfoitem);
        } else {
            temperatureInfoList.add(temperatureInfoitem);
        }
    }

    /**
     * Stores the state and forwards it to the current page; step 0 is skipped.
     */
    public void showBleState(boolean isConnected) {
        thermometerConnected = isConnected;
        if (currentStep > 0) {
            ((TempFragmentBase) fragments.get(currentStep)).updateDeviceStatus(isConnected);
        }

    }

    /**
     * Forwards the Bluetooth state to the current page for steps 1 to 3 only.
     */
    public void showBluetoothState(boolean isOpened) {
        if (currentStep > 0) {
            ((TempFragmentBase) fragments.get(currentStep)).updateBlueStatus(isOpened);
        }
    }

    /**
     * Posts a one-second tick. Steps 0 and 1 only repost; on steps 2 and 3 it either extends the
     * idle clock while the exit dialog is open or checks for timeout. For example, entering step 2
     * at 10:00:00 with no updates, the tick at 10:05:01 sees 301,000 ms > TIMEOUT_MS and shows the
     * dialog.
     */
    public void startTimer() {
        if (timerHandler == null) return;
        timerHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if ((currentStep == 2) || (currentStep == 3)) {
                            if (exitDialogShown) {// 退出对话框展示期间，顺延超时计时
                                lastActivityTime += 1000;
                            } else {
                                if (System.currentTimeMillis() - lastActivityTime > TIMEOUT_MS) {
                                    // The dialog cannot be dismissed; its only button reopens this
                                    // route and finishes the current one.
                                    new SingleOptionDialog(StudyTestTempActivity.this).builder()
                                            .title(getString(R.string.warm_prompt))
                                            .buttonText(getString(R.string.study_test_temp_again))
                                            .content(getString(R.string.study_test_temp_overtime))
                                            .setCancelable(false)
                                            .setCanceledOnTouchOutside(false)
                                            .initEvent(new SingleOptionDialog.ButtonClickListener() {
                                                @Override
                                                public void clickButton() {
                                                    ARouterNavigator.go("/app/bbt/study_test_temp");
                                                    finish();
                                                }
                                            }).show();

                                    // Only cases 2 and 3 can be reached here because of the outer
                                    // step check.
                                    switch (currentStep) {
                                        case 0:
                                            break;
                                        case 1:
                                            break;
                                        case 2:
                                            StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS2_OVERTIME");
                                            break;
                                        case 3:
                                            StatisticsReporter.statisticsCommon("APP_STUDY_TEST_TEMP_STEPS3_OVERTIME");
                                            break;

                                    }
                                    // Returning without calling startTimer ends the tick loop
                                    // after the timeout fires.
                                    return;
                                }
                            }
                        }
                        startTimer();
                    }
                }
                , 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncBLeState(ConnectState event) {
        refreshConnectionStates();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void synBluetoothState(OpenState event) {
        refreshConnectionStates();
    }

    /**
     * Serves the pages from the list passed in; getCount is fixed at 4, which matches the four
     * fragments added in initFragments.
     */
    public static class FragmentListAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    public void updateTemp(String temp) {
        // Any entry on a step counts as activity and restarts the five-minute idle countdown.
        lastActivityTime = System.currentTimeMillis();
        // An empty entry clears the step to null; otherwise the text must be parseable by
        // Double.valueOf.
        if (TextUtils.isEmpty(temp)) {
            stepTemperatures.put(currentStep, null);
        } else {
            stepTemperatures.put(currentStep, Double.valueOf(temp));
        }
        // update image
        switch (currentStep) {
            case 1:
                progressImage.setImageResource(R.drawable.test_temp_progress_step1);
                break;
            case 2:
                progressImage.setImageResource(R.drawable.test_temp_progress_step2);
                break;
            case 3:
                progressImage.setImageResource(R.drawable.test_temp_progress_step3);
                break;
        }

    }
}
