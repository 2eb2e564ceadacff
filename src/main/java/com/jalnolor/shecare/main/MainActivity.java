/*
 * Runs the app's main screen: a four-page view pager that cannot be swiped, a bottom row of tab
 * buttons, and a top bar whose icons change with the current page. It also runs the thermometer
 * Bluetooth flow. It scans for the bound device's MAC address and connects through the peripheral
 * manager. Each batch of readings goes through three filters in a fixed order, is saved locally,
 * then uploaded, and results are announced on EventBus. Many public subscriber methods react to
 * bus events posted elsewhere and share state through fields such as connState,
 * pendingOvulationEvent and pendingUploadResult. onCreate sets the layout before the init methods
 * that look up views, and sets up the peripheral manager last, before onPostResume can start a
 * scan.
 */
package com.jalnolor.shecare.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalnolor.bluetoothsdk.Config;
import com.jalnolor.bluetoothsdk.ScPeripheralManager;
import com.jalnolor.bluetoothsdk.listener.ReceiveDataListenerAdapter;
import com.jalnolor.bluetoothsdk.listener.ScanResultListener;
import com.jalnolor.bluetoothsdk.model.BleCommandData;
import com.jalnolor.bluetoothsdk.model.ScPeripheral;
import com.jalnolor.bluetoothsdk.model.ScPeripheralData;
import com.jalnolor.bluetoothsdk.util.BleTools;
import com.jalnolor.bluetoothsdk.util.LogUtils;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.bbt.UploadTempResultActivity;
import com.jalnolor.shecare.activity.welcome.WelcomeActivity;
import com.jalnolor.shecare.base.SheCareApp;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.event.ReservedModelE;
import com.jalnolor.shecare.base.event.BottomIndicateEvent;
import com.jalnolor.shecare.base.event.ReservedModelB;
import com.jalnolor.shecare.base.event.CloseGlobalDialogEvent;
import com.jalnolor.shecare.base.event.ConnectState;
import com.jalnolor.shecare.base.event.ContentItem;
import com.jalnolor.shecare.base.event.ReservedModelO;
import com.jalnolor.shecare.base.event.OpenState;
import com.jalnolor.shecare.base.event.OvulationChangeEvent;
import com.jalnolor.shecare.base.event.PageTypeInfo;
import com.jalnolor.shecare.base.event.RestartScanEvent;
import com.jalnolor.shecare.base.event.TabItem;
import com.jalnolor.shecare.base.event.ReservedModelG;
import com.jalnolor.shecare.base.event.TypeInfo;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.base.widget.AdWeb;
import com.jalnolor.shecare.base.widget.BasicOptionView;
import com.jalnolor.shecare.base.widget.ModuleButtonLayout;
import com.jalnolor.shecare.common.AlarmReceiver;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.CommonConstants;
import com.jalnolor.shecare.common.CoreService;
import com.jalnolor.shecare.common.JobHandleService;
import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.baseview.NoScrollViewPager;
import com.jalnolor.shecare.common.baseview.PaperScanPopup;
import com.jalnolor.shecare.common.bean.BbtRecord;
import com.jalnolor.shecare.common.bean.BindPageResult;
import com.jalnolor.shecare.common.bean.DateSelection;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.common.bean.EmptyBeanT;
import com.jalnolor.shecare.common.bean.RespCodeWrapper;
import com.jalnolor.shecare.common.bean.StateHolder;
import com.jalnolor.shecare.common.bean.StringHolder;
import com.jalnolor.shecare.common.bean.TemperatureNotifyBean;
import com.jalnolor.shecare.common.sync2.MacTypeBean;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.dialog.AlgLoadingDialog;
import com.jalnolor.shecare.common.dialog.CommonAlertDialog;
import com.jalnolor.shecare.common.dialog.ShareChartDialog;
import com.jalnolor.shecare.common.dialog.SingleOptionDialog;
import com.jalnolor.shecare.common.net.CameraUtil;
import com.jalnolor.shecare.common.net.ScreenUtils;
import com.jalnolor.shecare.common.services.ble.BleConstants;
import com.jalnolor.shecare.common.services.ble.BleLog;
import com.jalnolor.shecare.helper.JPushHandler;
import com.jalnolor.shecare.helper.NotificationHelper;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.model.AppConfigResp;
import com.jalnolor.shecare.http.postreq.JPushContextBean;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.log.FileLogger;
import com.jalnolor.shecare.log.LogTrigger;
import com.jalnolor.shecare.personal.ShopActivity;
import com.jalnolor.shecare.personal.TestPaperHelpActivity;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.server.CoachManager;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.server.HintHelper;
import com.jalnolor.shecare.server.LogUploader;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.jalnolor.shecare.server.PushHelper;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.server.StatisticsReporter;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.stickycalendar.contract.TemperatureContract;
import com.jalnolor.shecare.stickycalendar.fragment.CalendarFragment;
import com.jalnolor.shecare.teststrip.PaperTabFragment;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xtremeprog.sdk.ble.IBle;
import com.xtremeprog.sdk.ble.BleLocationUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页入口
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity implements OnClickListener, ViewPager.OnPageChangeListener, TemperatureContract.TemperatureResultCallback {

    // 首页
    public static final int PAGE_HOME = 0;
    // 日历
    public static final int PAGE_CALENDAR = 1;
    // 试纸
    public static final int PAGE_TEST_STRIP = 2;
    // 图表
    public static final int PAGE_CHARTS = 3;
    // 知识
    public static final int PAGE_KNOWLEDGE = 3;
    // 商城
    public static final int PAGE_SHOP = 4;

    /**
     * Scrolling is turned off in initView, so the page changes only through setCurrentItem calls
     * from tab clicks and bus events.
     */
    private NoScrollViewPager viewPager; //主页界面
    /**
     * The order items are added in initView must match the PAGE_ constants: index 0 home, 1
     * calendar, 2 test strip, 3 charts. The shop has no page here.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomeCalendarFragment homeFragment;
    private CalendarFragment calendarFragment;
    private PaperTabFragment testStripFragment;
    private BbtChartFragment chartFragment;
    private KnowledgePagerAdapter pagerAdapter;


    //底部tab按钮
    private ModuleButtonLayout homeTabButton;
    /**
     * Tab buttons map to pages in the same order as the fragments, except the shop button, which
     * opens a separate activity.
     */
    private ModuleButtonLayout calendarTabButton;
    private ModuleButtonLayout testStripTabButton;
    private ModuleButtonLayout chartTabButton;
    private ModuleButtonLayout shopTabButton;
    /**
     * Lets selectTab walk every button and keep exactly one selected.
     */
    private List<ModuleButtonLayout> tabButtons = new ArrayList<>();

    /**
     * Static and shared across instances. It is cleared at the start of every enabled scan in
     * scanLeDevice.
     */
    public static Map<String, Boolean> deviceFoundMap = new HashMap<String, Boolean>();
    private UserDataDao temperatureDao;
    /**
     * Guards the adapter-enable request in checkBleReady so it is made at most once per activity
     * instance, although checkBleReady runs on every scan attempt.
     */
    private boolean adapterEnabledChecked;
    /**
     * Static flag that is true between scanLeDevice(…, true) and stopScan. Scan callbacks that
     * arrive after a stop check it and return. startDelayedScan also uses it to avoid queuing a
     * scan while one is running.
     */
    private static boolean scanningFlag;
    private boolean permissionDenied;
    /**
     * Address of the bound peripheral, set when a scan matches it or when the connection callback
     * reports it. disconnectBle uses it to target the disconnect.
     */
    public String deviceAddr;
    /**
     * Name of the matched peripheral. updateFirmwareVersion checks it before the firmware version,
     * so some device names fix the hardware type outright.
     */
    private String deviceName;
    /**
     * 0 means a device is bound but not connected, 1 means connected, 2 means no device bound. It
     * picks the top-bar icon and the action of the icon's click. connectStateAction compares
     * against it so a toast shows only on a real change.
     */
    private int connState;
    private boolean fromRegister;
    /**
     * Upload result kept while the app is in the foreground. calendarRefreshComplete opens the
     * result page from it and then clears it.
     */
    private TemperatureNotifyBean pendingUploadResult;
    private AlgLoadingDialog loadingDialog;
    /**
     * Kept so a second ovulation change while the dialog is open updates its text instead of
     * stacking a new dialog.
     */
    private CommonAlertDialog ovulationChangeDialog;
    private Button testTemperatureButton;
    /**
     * Ovulation event held back while the loading dialog is showing. It is replayed when
     * ReservedModelB signals that loading finished.
     */
    private OvulationChangeEvent pendingOvulationEvent;
    private boolean pendingRestart = false;
    private MessageReceiver messageReceiver;

    private ScPeripheralManager peripheralManager;
    /**
     * Held in a field so onDestroy can remove the exact listener instance that initBleManager
     * registered.
     */
    private ReceiveDataListenerAdapter receiveDataListener;

    /**
     * Action that MessageReceiver filters on. The receiver only logs the message and extras keys
     * below.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static; set true in onResume and false in onPause.
     */
    public static boolean isForeground = false;

    private Dialog progressDialog;

    /**
     * Staging list for one batch of readings, filled by saveTemperatureData2List and thinned by
     * the filter methods. It is copy-on-write because syncAndUploadRecordDatas clears it on an
     * IO-scheduler thread while other code may read it.
     */
    public List<UserTemperatureInfo> temperatureInfoList = new CopyOnWriteArrayList<>();
    /**
     * Subset of the staged readings not yet uploaded, built by filterTemperatureforSync. It is
     * saved, announced and then cleared in syncAndUploadRecordDatas.
     */
    public List<UserTemperatureInfo> syncTemperatureInfoList = new CopyOnWriteArrayList<>();
    /**
     * Overwritten for each saved reading in saveSyncedTemperatures with that day's record, or with
     * a new record if the day had none.
     */
    public UserRecordData userRecordData = new UserRecordData();
    /**
     * Cleared together with deviceFoundMap whenever a scan starts.
     */
    public Map<String, Boolean> deviceConnMap = new HashMap<>();
    private long exitTime = 0L;

    /**
     * Keeps exactly one tab highlighted. The button equal to view is switched on and every other
     * button is switched off, and changeState is called only when a button's state must flip. A
     * view not in the list leaves every tab off.
     */
    private void selectTab(View view) {
        for (ModuleButtonLayout item : tabButtons) {
            if (item.equals(view)) {
                if (!item.isState()) {
                    item.changeState(true);
                }
            } else {
                if (item.isState()) {
                    item.changeState(false);
                }
            }
        }
    }

    /**
     * Checks three conditions in order: location service on, runtime permissions granted,
     * Bluetooth adapter enabled. At the first failure it starts that remedy and returns false, so
     * a scan starts only when all three pass. The permission request is asynchronous and onGranted
     * does nothing, so even a granted request leaves this call false; a later scan attempt then
     * passes.
     */
    private boolean checkBleReady() {
        if (!BleTools.isLocationEnable(this)) {
            // Location is off: another subscriber handles PageTypeInfo(1), and no scan happens
            // this time.
            EventBus.getDefault().post(new PageTypeInfo(1));
            return false;
        }

        if (!BleTools.checkBlePermission(this)) {
            String[] permissions;
            // On Android 12 and later, scanning needs the nearby-device Bluetooth permissions.
            // Older versions need location permission for BLE scans instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions = new String[]{
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE
                };
            } else {
                permissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
            }
            XXPermissions.with(this)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // The message text matches the permission set that was requested. The
                            // never flag goes to the helper so it can treat a permanent denial
                            // differently from a one-time refusal.
                            permissionDenied = true;
                            String message;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                AppLogger.error("提示打开附近蓝牙设备权限");
                                message = getString(R.string.request_location_ble_premisson);
                            } else {
                                AppLogger.error("提示开定位权限");
                                message = getString(R.string.request_location_premisson);
                            }
                            CameraUtil.showPermissionMessage(MainActivity.this, message, never);
                        }
                    });
            return false;
        }

        if (!BleTools.checkBleEnable()) {
            AppLogger.info("蓝牙指令：不可用");
            // Only the first failure asks the app to enable the adapter. Later calls just return
            // false until Bluetooth is on.
            if (!adapterEnabledChecked) {
                adapterEnabledChecked = true;
                App.getInstance().checkBleAdapterEnabled();
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the four fragments in PAGE_ order, wires the title callbacks of the home and calendar
     * fragments, attaches the adapter, then sets up the tab buttons. The current session status is
     * broadcast as a StateHolder so subscribers can adjust to it.
     */
    private void initView() {
        disablePermanentMenuKey();
        viewPager = findViewById(R.id.fragmentContent);
        testTemperatureButton = findViewById(R.id.testTemperature);
        viewPager.setNoScroll(true);

        fragments = new ArrayList<>();
        homeFragment = new HomeCalendarFragment();
        homeFragment.setTitleChangeListenner(titleListener);
        calendarFragment = new CalendarFragment();
        calendarFragment.setTitleChangeListenner(calendarListenerHolder);

        testStripFragment = new PaperTabFragment();
        // Session status 3 starts the test-strip page on tab flag 1. The same status value also
        // changes the paper-scan button, chart sharing and the ovulation messages elsewhere in
        // this class.
        if (AppSession.getInstance().getStatus() == 3) {
            testStripFragment.setTabFlag(1);
        }
        chartFragment = new BbtChartFragment();

        fragments.add(homeFragment);
        fragments.add(calendarFragment);
        fragments.add(testStripFragment);
        fragments.add(chartFragment);

        pagerAdapter = new KnowledgePagerAdapter(this,
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 with four pages keeps every fragment alive, so tab switches do not recreate
        // them or lose their state.
        viewPager.setOffscreenPageLimit(4);
        // Registered after setAdapter, so attaching the adapter does not fire onPageSelected. The
        // first top-bar setup comes from initTopView and setStatusBarStyle(0).
        viewPager.setOnPageChangeListener(this);

        initTabListeners();
        EventBus.getDefault().post(new StateHolder(AppSession.getInstance().getStatus()));
        if (testTemperatureButton != null) {
            testTemperatureButton.setOnClickListener(this);
        }
    }

    /**
     * Sends the user back through the welcome flow with appKilled set and finishes this activity.
     * onCreate calls it when restored from a saved bundle or when the session reports -1. finish
     * only schedules teardown, so the rest of onCreate still runs after this call.
     */
    protected void restartApp() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("appKilled", true);
        startActivity(intent);
        finish();
    }

    /**
     * ReservedModelB marks the end of the loading phase. A deferred ovulation dialog is shown
     * first, then a deferred upload result opens its page with the stored reading list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void calendarRefreshComplete(ReservedModelB event) {
        AppLogger.debug("收到Loading显示完毕 lastOvulationChangeEventBus != null " + (pendingOvulationEvent != null));
        if (pendingOvulationEvent != null) {
            handleOvulationChange(pendingOvulationEvent);
            // Cleared after the replay so a later completion signal does not show the same change
            // again.
            pendingOvulationEvent = null;
        }
        if (pendingUploadResult != null) {
            ARouterNavigator.goWithAnim(this, "/app/bbt/upload_temp_result",
                    "upload_temp_list", pendingUploadResult.getTemperatureInfoList(),
                    R.anim.activity_open, R.anim.activity_self_anim);
            // Cleared so the result page opens only once per upload.
            pendingUploadResult = null;
        }
    }

    /**
     * Dispatches on the tab name. In-app pages select their button and switch without animation.
     * shecare_market, knowledge and personal open other routes instead. An unknown name changes no
     * page but still turns full-screen off at the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(TabItem item) {
        String extra = item.getTabName();
        // Ignores an empty name, and events that arrive before initView has created the pager.
        if (TextUtils.isEmpty(extra) || viewPager == null) {
            return;
        }
        if ("home".equals(extra)) {
            if (homeTabButton != null) {
                selectTab(homeTabButton);
            }
            viewPager.setCurrentItem(PAGE_HOME, false);
        } else if ("calendar".equals(extra)) {
            if (calendarTabButton != null) {
                selectTab(calendarTabButton);
            }

            viewPager.setCurrentItem(PAGE_CALENDAR, false);
            MobclickAgent.onEvent(this, " UM_Calendar");
        } else if ("shecare_market".equals(extra)) {
            // The market route gets the URL carried by the TabItem. handleJumpIntent fills it from
            // the push bean.
            ARouterNavigator.go("/app/shop/buy", "url", item.getUrl());
            MobclickAgent.onEvent(this, "UM_Shop");
        } else if ("knowledge".equals(extra)) {
            // The knowledge page gets the session auth token as a query parameter on the URL.
            ARouterNavigator.go("/app/jpush/x5web", "url", UrlConstants.knowledgeMainUrl + "?authToken=" + AppSession.getInstance().getAuthToken());
            MobclickAgent.onEvent(this, "UM_Knowledge");
        } else if ("test_strip".equals(extra)) {
            if (testStripTabButton != null) {
                selectTab(testStripTabButton);
            }
            // The tab flag and date record come from the event and are applied before the page
            // switch, so the fragment shows the requested sub-tab.
            testStripFragment.setTabFlag(item.getTabFlag());
            testStripFragment.setDateRecord(item.getDateRecord());
            viewPager.setCurrentItem(PAGE_TEST_STRIP, false);
            // After switching the page, routes to this activity's own path, /app/main, the same
            // route used by the other in-app tab cases below.
            ARouterNavigator.go("/app/main");
        } else if ("switch_test_strip".equals(extra)) {
            if (testStripTabButton != null) {
                selectTab(testStripTabButton);
            }
            testStripFragment.setTabFlag(item.getTabFlag());
            testStripFragment.setDateRecord(item.getDateRecord());
            // setCurrentItem to the page already shown does not re-select it, so the fragment is
            // told to refresh itself with the new flag and date.
            if (viewPager.getCurrentItem() == PAGE_TEST_STRIP) {
                testStripFragment.freshTabView();
            } else {
                viewPager.setCurrentItem(PAGE_TEST_STRIP, false);
            }
        } else if ("personal".equals(extra)) {
            ARouterNavigator.go("/app/main");
            ARouterNavigator.go("/app/personal");
            MobclickAgent.onEvent(getApplicationContext(), "UM_My");
        } else if ("paper_remind".equals(extra)) {
            if (testStripTabButton != null) {
                selectTab(testStripTabButton);
            }
            // A paper reminder always opens tab flag 0 with no date record, whatever the event
            // carries.
            testStripFragment.setTabFlag(0);
            testStripFragment.setDateRecord("");
            viewPager.setCurrentItem(PAGE_TEST_STRIP, false);
            ARouterNavigator.go("/app/main");
            StatisticsReporter.statisticsCommon("APP_PAPER_TITLE_MENU_TEST_GUIDE_LH");
        } else if ("shecare_charts".equals(extra)) {
            if (chartTabButton != null) {
                selectTab(chartTabButton);
            }
            viewPager.setCurrentItem(PAGE_CHARTS, false);
            ARouterNavigator.go("/app/main");
        }
        // Runs for every non-empty name, including the ones that leave this screen.
        ScreenUtils.setFullScreen(this, false);
    }

    /**
     * Response code 0 means disconnected, 1 connected, 2 no device bound. A toast shows only when
     * the code differs from the stored connState, the event does not come from the bind page, and
     * neither the device-connect nor the OAD screen is active. Example: two code-1 events in a row
     * give one "connected" toast, because the second finds connState already 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectStateAction(BindPageResult result) {
        if (result.getRespCode() == 0) {
            // The disconnect toast also needs a bound MAC address, so an unbound user is never
            // told that the connection failed.
            if (connState != 0 && !AppSession.getInstance().isDeviceConnectActive() && !result.isComefromBindPage() && !AppSession.getInstance().isOADConnectActive() && !TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
                if (App.getInstance().isForeground()) {
                    //只在APP运行于前台显示断开连接弹窗
                    ToastUtils2.show(AppSession.getInstance().getContext(), getString(R.string.temperture_conn_fail));
                }
            }
            connState = 0;
        } else if (result.getRespCode() == 1) {
            if (connState != 1 && !AppSession.getInstance().isDeviceConnectActive() && !result.isComefromBindPage() && !AppSession.getInstance().isOADConnectActive() && App.getInstance().isForeground()) {
                ToastUtils2.show(AppSession.getInstance().getContext(), getString(R.string.temperture_conn_success));
            }
            connState = 1;
        } else if (result.getRespCode() == 2) {
            connState = 2;
        }
        // The icon is refreshed for every code, even when no toast was shown.
        refreshConnStateIcon();
    }

    /**
     * Switches to the calendar with the default scroll animation and rebroadcasts the chosen date
     * as a StringHolder for the calendar side to pick up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealCalendarMsg(DateSelection msg) {
        viewPager.setCurrentItem(PAGE_CALENDAR);
        StringHolder out = new StringHolder();
        out.setString(msg.getChooseDate());
        EventBus.getDefault().post(out);
    }

    /**
     * Handles only response codes 200 and 500. In the foreground the result waits in
     * pendingUploadResult until loading ends. In the background it becomes a notification, whose
     * text buildBgNotifText derives from the reading count and the single value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealTemperUploadMsg(TemperatureNotifyBean msg) {
        int respCode = msg.getRespCode();
        if (respCode == 200 || respCode == 500) {
            if (App.getInstance().isForeground()) {
                pendingUploadResult = msg;
            } else {
                pendingUploadResult = null;
                pushUploadResultNotification(buildBgNotifText(msg.getNotifyTempNum(), msg.getNotifyTempValue()), msg.getTemperatureInfoList());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Removes readings that share a measure time with an earlier entry, so the first occurrence
     * survives. i walks down from the end and is compared with every lower index, so a removal
     * never shifts an index still to be checked. Example with times [A,B,A,A]: i=3 matches j=0 and
     * is removed, i=2 matches j=0 and is removed, i=1 has no match, leaving [A,B]. Cost grows with
     * the square of the list size.
     */
    public void filterSameTemper() {
        if (temperatureInfoList == null) {
            return;
        }
        int i, j;
        AppLogger.info("蓝牙指令：" + "开始--过滤相同时间戳的温度数据,此时温度数据条数: "
                + temperatureInfoList.size());
        // Lists of zero or one entry cannot contain duplicates and skip the loops.
        if (temperatureInfoList.size() > 1) {
            for (i = temperatureInfoList.size() - 1; i > 0; i--) {
                for (j = 0; j < i; j++) {
                    if (temperatureInfoList.get(j).getMeasureTime() == temperatureInfoList
                            .get(i).getMeasureTime()) {
                        temperatureInfoList.remove(i);
                        break;
                    }
                }
            }
        }
        AppLogger.info("蓝牙指令：" + "结束--过滤相同时间戳的温度数据,此时温度数据条数: " + temperatureInfoList.size());
    }

    /**
     * Drops readings outside both plausible ranges and flags a temperature error for the log
     * trigger. It walks from the end so a removal does not skip the next element. Lower bounds are
     * inclusive and upper bounds exclusive: 32.0 and 95.0 are kept, 43.0 and 102.0 are dropped.
     */
    public void filterTempWithValidTime() {
        if (temperatureInfoList == null) {
            return;
        }
        AppLogger.info("蓝牙指令：" + "开始--过滤无效体温数据");
        if (temperatureInfoList.size() != 0) {
            for (int i = temperatureInfoList.size() - 1; i >= 0; i--) {
                // 摄氏度范围 32-43，华氏度范围 95-102
                boolean isTemp96 = temperatureInfoList.get(i).getTemperature() < 102.0
                        && temperatureInfoList.get(i).getTemperature() >= 95.0;
                boolean isTemp43 = temperatureInfoList.get(i).getTemperature() < 43.0
                        && temperatureInfoList.get(i).getTemperature() >= 32.0;
                // A value passes if it fits either scale, so 36.7 passes as Celsius and 97.5 as
                // Fahrenheit, while 43.7 and 30.7 fail both.
                if (!isTemp43 && !isTemp96) {
                    LogTrigger.getInstance().setTempError(true);
                    temperatureInfoList.remove(i);// 不在有效体温范围内
                }
            }
            AppLogger.info("蓝牙指令：" + "过滤掉温度32-43以外的数据,剩下条数: " + temperatureInfoList.size());
            // A toast appears only when the whole batch was rejected, no bind screen is active,
            // and this activity is not in the background.
            if (temperatureInfoList.size() == 0 && !AppSession.getInstance().isBindActivityActive() && !AppSession.getInstance().isMainActivityInBg()) {
                ToastUtils2.show(getApplicationContext(), getString(R.string.bbt_valid_value_post_fail));
            }
        }
        AppLogger.info("蓝牙指令：" + "结束--过滤无效体温数据");
    }

    /**
     * Checks each staged reading against the local database. If no temperature is stored yet for
     * that user and measure time, the reading is marked BBT 1. That check runs before the save, so
     * only the first reading stored at a given time gets the flag. Readings already uploaded for
     * that user, time and type are logged and skipped. The rest go into the sync list and are
     * saved at once.
     */
    public void filterTemperatureforSync() {
        if (temperatureInfoList == null || temperatureInfoList.size() == 0) {
            return;
        }
        for (int position = 0; position < temperatureInfoList.size(); position++) {
            long measureTime = temperatureInfoList.get(position).getMeasureTime();
            int count = temperatureDao.getTemperatureNum(
                    AppSession.getInstance().getUserName(), measureTime);
            int type = temperatureInfoList.get(position).getType();
            if (count == 0) {
                temperatureInfoList.get(position).setIsBBT(1);
            }
            if (temperatureDao.checkTemperatureIsUploaded(
                    AppSession.getInstance().getUserName(), measureTime, type)) {
                AppLogger.info("蓝牙指令："
                        + "过滤重复时间体温数据" + temperatureInfoList.get(position).getTemperatureDate() + "  "
                        + temperatureInfoList.get(position).getTemperature());
            } else {
                syncTemperatureInfoList.add(temperatureInfoList.get(position));
                // Saved right away, so a later batch with the same time, user and type can be
                // recognised as a duplicate.
                temperatureDao.saveTempearatureData(temperatureInfoList.get(position));
            }
        }
        AppLogger.info("蓝牙指令：" + "待上传体温条数：" + syncTemperatureInfoList.size());
    }

    /**
     * Type 0 asks for the loading dialog and type 1 closes it. When the dialog is skipped, because
     * the app is in the background or Android is older than 8.0, ReservedModelB is posted at once
     * so deferred dialogs and result pages in calendarRefreshComplete still appear. A second
     * type-0 event while the dialog is showing is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAlgLoadingChange(TypeInfo info) {
        AppLogger.debug("收到Loading状态更新 " + info.getType());
        if (info.getType() == 0) {
            if (!App.getInstance().isForeground()) {
                //APP不在前台时不打开弹窗
                EventBus.getDefault().post(new ReservedModelB());
                return;
            }
            if (Build.VERSION.SDK_INT < 26) {
                //安卓8以下不显示弹窗
                EventBus.getDefault().post(new ReservedModelB());
                return;
            }
            if (loadingDialog != null && loadingDialog.showing()) {
                return;
            }
            loadingDialog = new AlgLoadingDialog(this).builder().show();
        } else if (info.getType() == 1) {
            if (loadingDialog != null) {
                loadingDialog.dissmiss();
            }
        }
    }

    /**
     * Runs only on the home page. It requests the title-video config, and when its enable field is
     * 1 it shows the image with Glide and sets a click handler that passes the config as JSON to
     * the push handler. Request errors are ignored. Nothing here hides the view; onPageSelected
     * hides it before calling this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAppConfig(ReservedModelE event) {
        if (viewPager.getCurrentItem() != PAGE_HOME) {
            return;
        }
        UserInfoResolve.configJsonObservable(
                new String[]{"hp_title_video_config"}).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String, AppConfigResp.JsonData>>() {
                    @Override
                    public void accept(HashMap<String, AppConfigResp.JsonData> map) throws Exception {
                        if (map.containsKey("hp_title_video_config")) {
                            final AppConfigResp.JsonData jsonData = map.get("hp_title_video_config");
                            if (jsonData != null && jsonData.getEnable() == 1) {
                                titleVideoView.setVisibility(View.VISIBLE);
                                Glide.with(MainActivity.this).load(jsonData.getImageUrl()).into(titleVideoView);
                                titleVideoView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        JPushHandler.handleJpushContextBean(MainActivity.this, JSON.toJSONString(jsonData));
                                        StatisticsReporter.statisticsCommon("APP_HOME_TITLE_VIDEO");
                                    }
                                });
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Another Bluetooth screen has opened, so this activity stops any scan and drops its
     * connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleInOtherBLEActivityMsg(EmptyBeanT msg) {
        AppLogger.info("发现从其它蓝牙页面打开");
        if (scanningFlag) {
            stopScan();
        }
        disconnectBle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageRemind(ReservedModelO msg) {
        // Reloads today's reminder messages.
        MessageRemindManager.getInstance(this).obtainTodayMessage();
    }

    /**
     * Held back when the loading dialog is showing. Otherwise the text depends on event type and
     * session status. Type 1 applies only to status 0 or 1, and status 0 adds a paragraph. Types 2
     * to 5 apply to every status except 3. The ovulation date is wrapped in a colored-font format.
     * When no branch sets a message, for example type 2 with status 3, no dialog appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOvulationChange(OvulationChangeEvent event) {
        AppLogger.debug("收到排卵日变更消息：" + DateUtils.getDateTimeStr2bitZHOrOtherYMD(event.getOvulationTime()));
        if (loadingDialog != null && loadingDialog.showing()) {
            pendingOvulationEvent = event;
            return;
        }
        // Cleared here so a change handled directly is not replayed later by
        // calendarRefreshComplete.
        pendingOvulationEvent = null;
        String message = null;
        final String fontText = getString(R.string.format_font_FF7486);
        if (event.getType() == 1) {
            if (AppSession.getInstance().getStatus() == 0) {
                message = String.format(getString(R.string.forecast_ovulation_change_hint0), String.format(fontText, DateUtils.getDateTimeStr2bitZHOrOtherYMD(event.getOvulationTime())));
                message += "<br><br>" + getString(R.string.forecast_ovulation_change_hint0_temp);
            } else if (AppSession.getInstance().getStatus() == 1) {
                message = String.format(getString(R.string.forecast_ovulation_change_hint0), String.format(fontText, DateUtils.getDateTimeStr2bitZHOrOtherYMD(event.getOvulationTime())));
            }
        } else if (event.getType() == 2) {
            if (AppSession.getInstance().getStatus() != 3) {
                message = String.format(getString(R.string.confirm_ovulation_change_hint), String.format(fontText, DateUtils.getDateTimeStr2bitZHOrOtherYMD(event.getOvulationTime())));
            }
        } else if (event.getType() == 4) {
            if (AppSession.getInstance().getStatus() != 3) {
                message = String.format(getString(R.string.lh_forecast_confirm_ovulation_equal_hint), String.format(fontText, DateUtils.getDateTimeStr2bitZHOrOtherYMD(event.getOvulationTime())));
                message += "<br><br>" + getString(R.string.lh_forecast_confirm_ovulation_equal_hint_temp);
            }
        } else if (event.getType() == 3) {
            if (AppSession.getInstance().getStatus() != 3) {
                message = String.format(getString(R.string.forecast_confirm_ovulation_equal_hint), String.format(fontText, DateUtils.getDateTimeStr2bitZHOrOtherYMD(event.getOvulationTime())));
            }
        } else if (event.getType() == 5) {
            if (AppSession.getInstance().getStatus() != 3) {
                message = String.format(getString(R.string.confirm_change_forecast_ovulation_hint), String.format(fontText, DateUtils.getDateTimeStr2bitZHOrOtherYMD(event.getOvulationTime())));
            }
        }
        final String confirmHint = getString(R.string.forecast_ovulation_change_confirm_ovulation_day_hint);
        final String forecastHint = getString(R.string.forecast_ovulation_change_predicted_ovulation_day_hint);
        // The confirmed and predicted day phrases are wrapped in a bold format string, so they
        // stand out once the message is rendered as HTML.
        final String boldConfirm = String.format(getString(R.string.format_font_b), confirmHint);
        final String boldForecast = String.format(getString(R.string.format_font_b), forecastHint);
        if (!TextUtils.isEmpty(message)) {
            // Every occurrence of each phrase is replaced with its bold form. Html.fromHtml then
            // renders the font tags and the <br> breaks added above.
            final String finalMessage = message.replace(confirmHint, boldConfirm).replace(forecastHint, boldForecast);
            if (ovulationChangeDialog != null && ovulationChangeDialog.showing()) {
                // An open dialog keeps its buttons and only gets the new text.
                ovulationChangeDialog.setMsg(Html.fromHtml(finalMessage), 3);
            } else {
                ovulationChangeDialog = new CommonAlertDialog(this)
                        .builder()
                        .setTitle(getString(R.string.warm_prompt))
                        .setMsg(Html.fromHtml(finalMessage),
                                3)
                        .setNegativeButton(getString(R.string.i_know),
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).setPositiveButton(getString(R.string.open_charts),
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The positive button switches to the charts page through
                                        // the same TabItem path that changeTab handles.
                                        EventBus.getDefault().post(new TabItem("shecare_charts"));
                                    }
                                });
                // The overlay is added only while the app is in the foreground. The dialog is
                // shown in either case.
                if (App.getInstance().isForeground()) {
                    ovulationChangeDialog.withOverLay();
                }
                ovulationChangeDialog.show();
            }
        }
    }

    /**
     * The home fragment reports its title at any time. It is applied only while the home page is
     * current, so a page in the background cannot overwrite the visible title.
     */
    private MainActivity.TitleListener titleListener = new TitleListener() {
        @Override
        public void titleChange(String title) {
            if (viewPager.getCurrentItem() != PAGE_HOME) {
                return;
            }
            titleText.setText(title);
        }
    };
    /**
     * Same guard for the calendar page. It also controls the today button, which appears only
     * while the calendar is current.
     */
    private MainActivity.CalendarListener calendarListenerHolder = new CalendarListener() {
        @Override
        public void showToday(boolean isShow) {
            if (viewPager.getCurrentItem() != PAGE_CALENDAR) {
                return;
            }
            calendarTodayView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        @Override
        public void titleChange(String title) {
            if (viewPager.getCurrentItem() != PAGE_CALENDAR) {
                return;
            }
            titleText.setText(title);
        }
    };

    /**
     * Top-bar views. onPageSelected hides them all and then shows the ones each page needs.
     */
    private ImageView titleImage;
    private TextView titleText;
    private AppCompatImageView meView;
    private ImageView titleVideoView;

    private ImageView paperScanView;

    private ImageView connStateView;
    private ImageView calendarHelpView;
    private ImageView calendarTodayView;

    private ImageView testStripHelpView;
    private View messageHintView;

    private ImageView curveShareView;
    private ImageView orientCurveView;
    private ImageView curveHelpView;
    private View topBarView;

    /**
     * Looks up the top-bar views and wires their click actions. The title starts as today's date,
     * and the same string is stored as the view tag; onResume compares it with the current date to
     * detect a new day. connState starts at 0 when a MAC address is bound and at 2 otherwise.
     */
    public void initTopView() {
        topBarView = findViewById(R.id.topBar);
        titleImage = findViewById(R.id.topBar_title_image);
        titleText = findViewById(R.id.topBar_title);

        meView = findViewById(R.id.topBar_me_view);
        titleVideoView = findViewById(R.id.topBar_title_video);
        paperScanView = findViewById(R.id.topBar_paper_scan);
        connStateView = findViewById(R.id.topBar_conn_state);
        calendarHelpView = findViewById(R.id.topBar_calendar_help);
        calendarTodayView = findViewById(R.id.topBar_calendar_today);

        testStripHelpView = findViewById(R.id.topBar_test_strip_help);
        messageHintView = findViewById(R.id.topBar_message_hint);

        curveShareView = findViewById(R.id.curve_share);
        orientCurveView = findViewById(R.id.orient_curve);
        curveHelpView = findViewById(R.id.curve_help);
        curveShareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is blocked only for a non-null, empty cycle list. A null list goes on to
                // the share dialog.
                if (App.dayUnitDSOutputsList != null && App.dayUnitDSOutputsList.isEmpty()) {
                    ToastUtils2.show(MainActivity.this, getString(R.string.no_period_not_share));
                    return;
                }
                MobclickAgent.onEvent(MainActivity.this, "UM_Charts_Share");
                // The doctor chart option is offered unless status is 3, and the thermometer-user
                // variant is used when a device is bound. A share needs VIP; without it the user
                // is sent to the VIP page.
                new ShareChartDialog(MainActivity.this).showDoctorChart(AppSession.getInstance().getStatus() != 3)
                        .initThermometerUser(!TextUtils.isEmpty(AppSession.getInstance().getMacAddress()))
                        .initEvent(new ShareChartDialog.ShareListener() {
                            @Override
                            public void share(SHARE_MEDIA type, int curve_resources, int share_type) {
                                if (!AppSession.getInstance().isVip()) {
                                    ARouterNavigator.go("/app/vip/vip_content");
                                } else {
                                    chartFragment.preShare(type, curve_resources, share_type);
                                }
                            }

                            @Override
                            public void close() {
                            }
                        }).builder().show();
            }
        });
        orientCurveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, "kAppMethod_UM_HorizontalCurve");
                ARouterNavigator.go("/app/horizontal/health");
            }
        });
        curveHelpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.go("/app/test/paper/help", "testPaperType", "vchart");
            }
        });
        meView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.go("/app/personal");
                MobclickAgent.onEvent(getApplicationContext(), "UM_My");
                StatisticsReporter.statisticsCommon("APP_MAIN_TITLE_ME");
            }
        });
        paperScanView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 3 opens the scanner directly with paper type 2. Other statuses get a
                // popup to choose from.
                if (AppSession.getInstance().getStatus() == 3) {
                    openPaperScan(2);
                    StatisticsReporter.statisticsCommon("APP_HOME_TITLE_PAPER_HCG_SCAN");
                } else {
                    new PaperScanPopup(MainActivity.this).showAtBottom(v);
                    StatisticsReporter.statisticsCommon("APP_HOME_TITLE_PAPER_SCAN");
                }
            }
        });
        connStateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no device bound the icon leads to the bind flow, and first opens location
                // settings if location is off. With a device bound it leads to the device list,
                // and a disabled location service instead posts PageTypeInfo(1).
                if (connState == 2) {
                    if (!BleLocationUtils.isLocationEnable(MainActivity.this.getApplicationContext())) {
                        openLocationServer(new PageTypeInfo(2));
                        return;
                    }
                    ARouterNavigator.go("/app/device/choose_3", "type", "bindThermometer");
                    StatisticsReporter.statisticsCommon("APP_MAIN_TITLE_BIND_DEVICE");
                } else {
                    if (!BleLocationUtils.isLocationEnable(MainActivity.this)) {
                        EventBus.getDefault().post(new PageTypeInfo(1));
                    } else {
                        ARouterNavigator.go("/app/device/list");
                    }
                    StatisticsReporter.statisticsCommon("APP_MAIN_TITLE_MANAGE_DEVICE");
                }
                MobclickAgent.onEvent(MainActivity.this, "kAppMethod_UM_HomepageBind");
            }
        });
        calendarHelpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterNavigator.go("/app/calendar/help");
                StatisticsReporter.statisticsCommon("APP_CALENDAR_TITLE_HELP");
            }
        });

        calendarTodayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarFragment != null) {
                    // Jumps the calendar back to today. It does nothing if the fragment was never
                    // created.
                    calendarFragment.goToday();
                }
            }
        });

        testStripHelpView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 sends the result to onActivityResult, which handles paper
                // barcodes.
                ARouterNavigator.go(MainActivity.this, "/app/test/paper/help", "url", UrlConstants.getAppPapaerAnalysisUrl(), "paperType", 1, 100);
                StatisticsReporter.statisticsCommon("APP_PAPER_TITLE_MENU_TEST_GUIDE_LH");
            }
        });

        if (titleText != null) {
            titleText.setText(DateUtils.getSimpleDate());
            titleText.setTag(DateUtils.getSimpleDate());
        }

        if (!TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
            connState = 0;
        } else {
            connState = 2;
        }
        refreshConnStateIcon();
    }

    /**
     * Called for scanned devices whose names match a known prefix. With no MAC address bound it
     * opens a hint dialog offering to bind. nonBindHintDialog is then set and never reset here, so
     * the hint appears at most once per activity instance. With a device bound nothing is shown.
     */
    public void isBindedDevice(String name) {
        if (nonBindHintDialog) {
            return;
        }
        if (TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
            nonBindHintDialog = true;
            final LoadingDialog dialog = new LoadingDialog(this);
            baseShecareDialogs.add(dialog);
            View view = dialog.show(R.layout.layout_basic_option);
            if (view instanceof BasicOptionView) {
                BasicOptionView basicOptionView = (BasicOptionView) view;
                basicOptionView.setOptionTitle(getString(R.string.warm_prompt));
                basicOptionView.setOptionContent(getString(R.string.hardware_is_unattach));
                basicOptionView.setEvent(new BasicOptionView.OptionListener() {
                    @Override
                    public void cancel() {
                        dialog.dissmiss();
                    }

                    @Override
                    public void ok() {
                        dialog.dissmiss();
                        // Location must be on before the bind flow. If it is off, location
                        // settings are opened and binding is not started.
                        if (!BleLocationUtils.isLocationEnable(MainActivity.this.getApplicationContext())) {
                            openLocationServer(new PageTypeInfo(2));
                            return;
                        }
                        ARouterNavigator.go("/app/device/choose_3", "type", "bindThermometer");
                    }
                });
            }
        } else {
            AppSession.getInstance().getMacAddress();
        }
    }

    /**
     * Created with the activity on the main thread, so the delayed scan runnables run on the main
     * looper.
     */
    private android.os.Handler scanHandler = new android.os.Handler();


    /**
     * Maps connState to an icon. State 0 without a bound MAC shows the same add icon as state 2.
     */
    private void refreshConnStateIcon() {
        if (connStateView == null) {
            return;
        }

        if (connState == 0) {
            if (TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
                connStateView.setImageResource(R.drawable.homepage_device_add);
            } else {
                connStateView.setImageResource(R.drawable.homepage_device_unconnected);
            }
        } else if (connState == 1) {
            connStateView.setImageResource(R.drawable.homepage_device_connected);
        } else if (connState == 2) {
            connStateView.setImageResource(R.drawable.homepage_device_add);
        }
    }

    /**
     * Drops the Bluetooth link through both stacks. The IBle manager disconnects when the adapter
     * is off or a connection is in progress, and the peripheral manager disconnects when an
     * address is known. A BindPageResult then reports 0 if a device is still bound or 2 if not,
     * which connectStateAction turns into the icon update and any toast.
     */
    private void disconnectBle() {
        IBle bleManager = App.getInstance().getIBle();
        if (bleManager != null && !bleManager.adapterEnabled()) {
            bleManager.disconnect(deviceAddr);
        } else {
            if (bleManager != null && bleManager.isConnecting()) {
                bleManager.disconnect(deviceAddr);
            }
        }
        if (peripheralManager != null && !TextUtils.isEmpty(deviceAddr)) {
            peripheralManager.disconnectPeripheral(deviceAddr);
        }
        BindPageResult result = new BindPageResult();
        if (AppSession.getInstance().getMacAddress() != null
                && !"".equals(AppSession.getInstance().getMacAddress())) {
            result.setRespCode(0);
        } else {
            result.setRespCode(2);
        }
        EventBus.getDefault().post(result);
    }

    /**
     * Handles request 100 from the paper screens. A barcode with info that has not been seen
     * before is marked in preferences and its info is shown once, returning without feedback. Any
     * other successful result runs paper feedback. Example: the first scan of barcode X shows the
     * dialog; the second scan of X goes to paperFeedback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String barcode = data.getStringExtra("barcode");
                String barcodeInfo = data.getStringExtra("barcodeInfo");

                if (!TextUtils.isEmpty(barcode) && !TextUtils.isEmpty(barcodeInfo)) {
                    // One preference key per barcode: 0 means not yet shown, and 1 is written
                    // before the dialog opens.
                    String localKey = "appLhPaperBarcode_" + barcode;
                    if (AppSession.getInstance().getPreferenceInt(localKey) == 0) {
                        AppSession.getInstance().savePreference(localKey, 1);
                        new SingleOptionDialog(this).builder()
                                .title(getString(R.string.warm_prompt))
                                .buttonText(getString(R.string.i_know))
                                .content(barcodeInfo, 3)
                                .initEvent(new SingleOptionDialog.ButtonClickListener() {
                                    @Override
                                    public void clickButton() {

                                    }
                                })
                                .show();
                        return;
                    }
                }
            }
            UserInfoResolve.paperFeedback(this);
        }
    }

    /**
     * Back moves the whole task to the background instead of finishing, so the activity and its
     * Bluetooth listener stay alive. Any running scan is stopped.
     */
    private void exitToBackground() {
        moveTaskToBack(true);
        if (scanningFlag) {
            stopScan();
        }
    }

    /**
     * Looks up the cycle output at today's 12:00:00 timestamp in App.DayUnitDSOutputMap. A missing
     * entry passes null to getViewPeriod, which may return null.
     */
    private String getCurrentPeriodText() {
        long time = DateUtils.getStringToDate(DateUtils.getSimpleDate() + " 12:00:00");
        DayUnitDSOutput dto = App.DayUnitDSOutputMap.get(time);
        return DayUnitDSOutput.getViewPeriod(dto == null ? null : dto.getPeriod(AppSession.getInstance().getStatus()));
    }

    /**
     * Starts from a default text. Exactly one reading replaces it with that value, converted and
     * with its unit appended. A non-null period text is put in front, joined by a comma, and a
     * fixed closing text is always added. Example: one reading with a period text gives "<period
     * part>,<one-value part><closing part>".
     */
    private String buildBgNotifText(int notifTempNum, double notifTempValue) {
        String tempValue = App.getAppString(R.string.ble_temp_bg_notif_def_content);
        if (notifTempNum == 1) {
            tempValue = String.format(App.getAppString(R.string.ble_temp_bg_notif_content), TemperatureUtils.getTemp((float) notifTempValue) + TemperatureUtils.getTempUnit());
        }
        String periodText = getCurrentPeriodText();
        if (periodText != null) {
            tempValue = String.format(App.getAppString(R.string.ble_temp_bg_notif_content_period), periodText) + "," + tempValue;
        }
        tempValue += App.getAppString(R.string.ble_temp_bg_notif_content_last);
        return tempValue;
    }

    /**
     * Callback from the temperature contract. It saves the sync list again with sync type 1, which
     * skips the result and refresh events that sync type 0 posts.
     */
    @Override
    public void onSuccess() {
        saveSyncedTemperatures(1);
        AppLogger.info("添加记录成功");
    }


    /**
     * Sets up the peripheral manager singleton with the partner credentials, the push union id and
     * a config that writes logs to the file logger. It then registers one listener for connection,
     * command, data and error callbacks. It must run before any scan, because scanLeDevice uses
     * the manager.
     */
    private void initBleManager() {
        peripheralManager = ScPeripheralManager.getInstance();
        Config config = new Config.Builder()
                .logWriter(FileLogger.getInstance().getLogWriter())
                .build();
        peripheralManager.init(this, CommonConstants.partnerId, CommonConstants.signKey, PushHelper.getSDKUnionId(), config);
        receiveDataListener = new ReceiveDataListenerAdapter() {
            // Time of the last connect, or of the last disconnect that was logged. Zero until the
            // first event.
            private long lastConnectedTime; // 上次记录连接状态变化的时间戳
            // Five minutes (300000 ms). A disconnect clears the log trigger's connected flag only
            // if it comes more than this long after lastConnectedTime. Example: connect at t and
            // disconnect at t+2 min skips the reset; a disconnect at t+6 min clears it.
            private long reconnectTimeWindow = 5 * 60 * 1000; // 设置一个时间间隔限制，单位毫秒

            @Override
            public void onConnectionStateChange(String peripheralAddress, int connectState) {
                super.onConnectionStateChange(peripheralAddress, connectState);
                if (connectState == BluetoothProfile.STATE_CONNECTED) {
                    BleLog.logI("The device is connected " + peripheralAddress);
                    // The connected address becomes deviceAddr, so later disconnects target it.
                    deviceAddr = peripheralAddress;
                    lastConnectedTime = System.currentTimeMillis();
                    LogTrigger.getInstance().setConnectBLE(true);
                    AppSession.getInstance().setBindState(false);
                    AppLogger.info("蓝牙指令：已连接!");

                    // Code 1 goes through postConnState to connectStateAction, and the thermometer
                    // state is also stored in the session and posted as ConnectState.
                    postConnState(1);
                    notifyThermometerState(true);
                } else if (connectState == BluetoothProfile.STATE_DISCONNECTED) {
                    BleLog.logI("Device disconnected " + peripheralAddress);
                    long currentTime = System.currentTimeMillis();
                    // The very first disconnect, with lastConnectedTime still 0, is always logged.
                    if (lastConnectedTime == 0 || (currentTime - lastConnectedTime) > reconnectTimeWindow) {
                        LogTrigger.getInstance().setConnectBLE(false);
                        AppLogger.info("蓝牙指令：断开连接!");
                        lastConnectedTime = currentTime;
                    }
                    postConnState(0);
                    notifyThermometerState(false);
                    // With a device bound, a disconnect starts a new scan through restartScan,
                    // which waits 1.5 s before scanning.
                    if (!TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
                        EventBus.getDefault().post(new RestartScanEvent());
                    }
                }
            }

            @Override
            public void onReceiveCommandData(String peripheralAddress, int sourceCmdType, int action, String value) {
                super.onReceiveCommandData(peripheralAddress, sourceCmdType, action, value);
                // Command type 5 carries the firmware version in value. Command 17 is sent with
                // parameter 1 for Celsius or 2 otherwise, then command 4. The version is stored
                // afterwards.
                if (sourceCmdType == 5) {
                    BleCommandData commandData = new BleCommandData();
                    commandData.setParam1(TemperatureUtils.isTempUnitC() ? 1 : 2);
                    peripheralManager.sendPeripheralCommand(peripheralAddress, 17, commandData);
                    peripheralManager.sendPeripheralCommand(peripheralAddress, 4);
                    //保存固件版本
                    updateFirmwareVersion(value);
                }
            }

            // Stores the version globally and in user preferences, then picks a hardware type. The
            // exact device names yuncheng_a33 and YC-K399B give 1003 and 1004. Otherwise the major
            // number before the first dot decides: 1, 2 and 3 map to themselves, and other values
            // leave the previous type unchanged. Example: "2.0.5" gives 2. An empty version also
            // leaves the type unchanged. A non-numeric major part makes Integer.valueOf throw
            // NumberFormatException.
            private void updateFirmwareVersion(String firmwareVersion) {
                BleConstants.firmwareVersion = firmwareVersion;
                AppSession.getInstance().saveUserPreference("firmwareVersion", BleConstants.firmwareVersion);
                AppLogger.info("蓝牙指令：固件版本 = " + BleConstants.firmwareVersion);
                if (TextUtils.equals(deviceName, "yuncheng_a33")) {
                    BleConstants.hardwareType = 1003;
                } else if (TextUtils.equals(deviceName, "YC-K399B")) {
                    BleConstants.hardwareType = 1004;
                } else {
                    if (!BleConstants.firmwareVersion.equals("")) {
                        int version = Integer.valueOf(BleConstants.firmwareVersion.split("\\.")[0]);
                        switch (version) {
                            case 1:
                                BleConstants.hardwareType = 1;
                                break;
                            case 2:
                                BleConstants.hardwareType = 2;
                                break;
                            case 3:
                                BleConstants.hardwareType = 3;
                                break;
                            default:
                                break;
                        }
                    }
                }
                AppSession.getInstance().setHardwareType(BleConstants.hardwareType);
            }

            // Ignores data while the study-temperature screen is active. Each reading is formatted
            // to two decimals and staged. The filters run in order: duplicates by time first, then
            // the range check, then the database checks, so an out-of-range reading is never
            // saved. When anything is left to sync, the alert is posted and the upload runs on an
            // IO-scheduler thread.
            @Override
            public void onReceiveData(String peripheralAddress, List<ScPeripheralData> temperatureDateList) {// 收到温度数据
                if (AppSession.getInstance().isStudyTempActivityActive()) {// 处于学习温度的Activity中
                    return;
                }
                if (temperatureDateList != null && temperatureDateList.size() > 0) {
                    if (temperatureInfoList == null) {
                        temperatureInfoList = new CopyOnWriteArrayList<UserTemperatureInfo>();
                    }
                    if (syncTemperatureInfoList == null) {
                        syncTemperatureInfoList = new CopyOnWriteArrayList<UserTemperatureInfo>();
                    }
                    // Two decimals with half-even rounding, the DecimalFormat default: 36.456
                    // becomes "36.46" before it is parsed back in saveTemperatureData2List.
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Forces '.' as the separator. In a locale that writes decimals with a comma,
                    // the text would otherwise be "36,46", which Double.valueOf cannot parse.
                    DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
                    decimalFormatSymbols.setDecimalSeparator('.');
                    df.setDecimalFormatSymbols(decimalFormatSymbols);
                    for (int i = 0; i < temperatureDateList.size(); i++) {
                        String tempStr = df.format(temperatureDateList.get(i).getTemp());
                        saveTemperatureData2List(tempStr, temperatureDateList.get(i).getDate());
                    }
                    AppLogger.info("蓝牙指令：" + "准备上传体温数据>>>");
                    filterSameTemper();
                    filterTempWithValidTime();
                    filterTemperatureforSync();
                    if (syncTemperatureInfoList != null && syncTemperatureInfoList.size() > 0) {
                        showTemperatureAlert();
                        // Saving, uploading and the cycle algorithm run off the callback thread.
                        // Events posted there still reach MAIN-mode subscribers on the main
                        // thread.
                        Schedulers.io().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                syncAndUploadRecordDatas();
                                AppLogger.info("蓝牙指令：" + "处理体温数据结束");
                            }
                        });
                    } else {
                        AppLogger.info("蓝牙指令：" + "处理体温数据结束--->收到过体温但体温数据不符合规范");
                    }
                }
            }

            @Override
            public void onReceiveError(String peripheralAddress, int errorCode, String data) {
                super.onReceiveError(peripheralAddress, errorCode, data);
                LogUtils.d("onReceiveError:" + errorCode + "  " + data);
            }
        };
        peripheralManager.addReceiveDataListener(receiveDataListener);
    }

    /**
     * Binds five buttons to four pages. The shop button opens ShopActivity and selects no tab.
     * Home is selected at start to match the pager's first page. Each in-app tab switches without
     * animation and leaves full-screen mode.
     */
    private void initTabListeners() {
        homeTabButton = findViewById(R.id.id_indicator_one);
        calendarTabButton = findViewById(R.id.id_indicator_two);
        testStripTabButton = findViewById(R.id.id_indicator_three);
        chartTabButton = findViewById(R.id.id_indicator_four);
        shopTabButton = findViewById(R.id.id_indicator_five);
        tabButtons.add(homeTabButton);
        tabButtons.add(calendarTabButton);
        tabButtons.add(testStripTabButton);
        tabButtons.add(chartTabButton);
        tabButtons.add(shopTabButton);

        selectTab(homeTabButton);

        homeTabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(homeTabButton);
                viewPager.setCurrentItem(PAGE_HOME, false);
                ScreenUtils.setFullScreen(MainActivity.this, false);
                // 统计数据
                MobclickAgent.onEvent(getApplicationContext(), "UM_Homepage");
            }
        });

        calendarTabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(calendarTabButton);
                viewPager.setCurrentItem(PAGE_CALENDAR, false);
                ScreenUtils.setFullScreen(MainActivity.this, false);
                // 进入日历数据统计
                MobclickAgent.onEvent(MainActivity.this, " UM_Calendar");

            }
        });
        testStripTabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(testStripTabButton);
                viewPager.setCurrentItem(PAGE_TEST_STRIP, false);
                ScreenUtils.setFullScreen(MainActivity.this, false);
                // 进入试纸数据统计
                MobclickAgent.onEvent(MainActivity.this, " UM_Test_Strip");
            }
        });

        chartTabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(chartTabButton);
                viewPager.setCurrentItem(PAGE_CHARTS, false);
                ScreenUtils.setFullScreen(MainActivity.this, false);
                // 进入图表数据统计
                MobclickAgent.onEvent(getApplicationContext(), "UM_Charts");
            }
        });

        shopTabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ShopActivity.class);
                startActivity(intent);
                ScreenUtils.setFullScreen(MainActivity.this, false);
                // 进入商城数据统计
                MobclickAgent.onEvent(MainActivity.this, "UM_Shop");
            }
        });
    }

    /**
     * Registers a push alias for the logged-in user: MD5 applied twice to the user name plus a
     * fixed suffix, under the type "shecare". The server is notified only when the alias is set
     * successfully. Without a user name nothing is registered.
     */
    private void setPushAlias() {
        String userName = AppSession.getInstance().getUserName();
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        String ext = "shecare";
        PushAgent mPushAgent = PushAgent.getInstance(this);
        String alias = PushHelper.MD5(PushHelper.MD5(userName + "jalnolor_push"));

        mPushAgent.setAlias(alias, ext, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                AppLogger.info("推送设置别名：" + isSuccess + " " + message);
                if (isSuccess) {
                    PushHelper.notifyServer();
                }
            }
        });
    }

    /**
     * Acts only while the device-connect screen is active. A non-empty sync list posts an empty
     * ContentItem. An empty or null list posts the alert text with a colored "warm prompt" label.
     */
    private void showTemperatureAlert() {
        if (!AppSession.getInstance().isDeviceConnectActive()) {
            return;
        }

        if (syncTemperatureInfoList != null) {
            if (syncTemperatureInfoList.size() > 0) {
                EventBus.getDefault().post(new ContentItem(null, null));
            } else {
                String content = App.getAppString(R.string.temperature_alert_1);
                String subContent = String.format(App.getAppString(R.string.format_font_ff7568), App.getAppString(R.string.warm_prompt) + ":") + App.getAppString(R.string.temperature_alert_2);
                EventBus.getDefault().post(new ContentItem(content, subContent));
            }
        } else {
            String content = App.getAppString(R.string.temperature_alert_1);
            String subContent = String.format(App.getAppString(R.string.format_font_ff7568), App.getAppString(R.string.warm_prompt) + ":") + App.getAppString(R.string.temperature_alert_2);
            EventBus.getDefault().post(new ContentItem(content, subContent));
        }
    }

    /**
     * Stores the thermometer connection state in the session and posts it as ConnectState.
     * onPostResume reads the session value to decide whether to scan.
     */
    private void notifyThermometerState(boolean state) {
        AppSession.getInstance().setThermometerState(state);
        EventBus.getDefault().post(new ConnectState(state));
    }

    /**
     * Same pattern for the phone's Bluetooth adapter state, posted as OpenState.
     */
    private void notifyBluetoothState(boolean state) {
        AppSession.getInstance().setBluetoothState(state);
        EventBus.getDefault().post(new OpenState(state));
    }

    /**
     * Saves each pending reading with the given sync type and makes sure its day has a record: if
     * the day's record has no id, a new one is created with a random UUID and the reading's date.
     * With sync type 0 it also announces the batch: a result with code 200, a copy of the list,
     * and the count of staged readings. It then posts ReservedModelG and BbtRecord to refresh the
     * views.
     */
    private void saveSyncedTemperatures(int syncType) {
        if (syncTemperatureInfoList != null) {
            for (int position = 0; position < syncTemperatureInfoList.size(); position++) {
                UserTemperatureInfo item = syncTemperatureInfoList.get(position);
                item.setSyncType(syncType);
                temperatureDao.saveTempearatureData(item);
                long measureTime = item.getMeasureTime();
                userRecordData = temperatureDao.getSelectedDayRecordData(AppSession
                        .getInstance().getUserName(), DateUtils
                        .getDateStr2bit(measureTime));
                // An empty id means the database had no record for that day, so one is created.
                if (TextUtils.isEmpty(userRecordData.getId())) {
                    userRecordData.setId(UUID.randomUUID().toString());
                    userRecordData
                            .setRecordDate(DateUtils
                                    .getStringToDate(DateUtils
                                            .getDateTime12Str(measureTime)));
                    userRecordData.setUserName(AppSession
                            .getInstance().getUserName());

                    temperatureDao.saveRecordData(userRecordData);
                    AppLogger.info(String.format("新创建id:%s,%sRecord记录到本地",
                            userRecordData.getId(),
                            userRecordData.getRecordDate()));
                }
            }

            AppLogger.info("将体温计数据保存到本地结束,同步状态:" + syncType + " 数量:" + syncTemperatureInfoList.size());
            if (syncType == 0) {
                TemperatureNotifyBean temperatureNotifyBean = new TemperatureNotifyBean();
                ArrayList<UserTemperatureInfo> infoList = new ArrayList<>();
                // A copy is posted because syncAndUploadRecordDatas clears the shared list right
                // after this method returns.
                infoList.addAll(syncTemperatureInfoList);
                temperatureNotifyBean.setTemperatureInfoList(infoList);
                temperatureNotifyBean.setRespCode(200);
                // The count comes from temperatureInfoList, which still holds every staged reading
                // that passed the filters, including ones skipped as already uploaded. A single
                // value is attached only when that count is exactly 1.
                int size = temperatureInfoList.size();
                temperatureNotifyBean.setNotifyTempNum(size);
                if (size == 1) {
                    temperatureNotifyBean.setNotifyTempValue(temperatureInfoList.get(0).getTemperature());
                }
                EventBus.getDefault().post(temperatureNotifyBean);
                AppLogger.info("更新基础体温数据");
                EventBus.getDefault().post(new ReservedModelG());
                EventBus.getDefault().post(new BbtRecord());
            }
        }
    }

    /**
     * Wraps a connection code in a BindPageResult so connectStateAction updates connState, the
     * icon and any toast.
     */
    private void postConnState(int connState) {
        AppLogger.info("更新设备连接状态信息");
        BindPageResult result = new BindPageResult();
        result.setRespCode(connState);
        EventBus.getDefault().post(result);
    }

    private void postSyncDone() {
        EventBus.getDefault().post(new BbtRecord());
    }

    private void pushBbtNotification(String bbtValue) {
        AppLogger.info("蓝牙指令：" + "发送通知栏通知消息>>>");
        String title = App.getAppString(R.string.ble_temp_bg_notif_title);
        Intent intent = new Intent(this, TestPaperHelpActivity.class);
        intent.putExtra("testPaperType", "buy_temperature");
        NotificationHelper.pushMessage(this, false, title, bbtValue, intent);
    }

    /**
     * Tapping the notification opens the upload-result screen with the reading list as a
     * parcelable extra.
     */
    private void pushUploadResultNotification(String bbtContent, ArrayList<UserTemperatureInfo> infoList) {
        AppLogger.info("蓝牙指令：" + "发送通知栏通知消息>>>");
        String title = App.getAppString(R.string.ble_temp_bg_notif_title);
        Intent intent = new Intent(this, UploadTempResultActivity.class);
        intent.putParcelableArrayListExtra("upload_temp_list", infoList);
        NotificationHelper.pushMessage(this, false, title, bbtContent, intent);
    }

    /**
     * The home page gets a colored top bar and status bar with a white title. Every other page
     * gets white bars and a black title.
     */
    private void setStatusBarStyle(int position) {
        if (position == 0) {
            topBarView.setBackgroundColor(getResources().getColor(R.color.color_ff8497));
            titleText.setTextColor(getResources().getColor(R.color.white));
            StatusBarCompat.setStatusBarColor(this,
                    getResources().getColor(R.color.color_ff8497));
        } else {
            topBarView.setBackgroundColor(Color.WHITE);
            titleText.setTextColor(getResources().getColor(R.color.black));
            StatusBarCompat.setStatusBarColor(this, Color.WHITE); // 设置为白色
        }
    }

    /**
     * On Android 9 and below, reflection sets ViewConfiguration's private sHasPermanentMenuKey
     * field to false, so the device is treated as having no hardware menu key. Any reflection
     * failure is printed and ignored.
     */
    private void disablePermanentMenuKey() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                ViewConfiguration mConfiguration = ViewConfiguration.get(this);
                Field mHasPermanentMenuKey = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                mHasPermanentMenuKey.setAccessible(true);
                mHasPermanentMenuKey.setBoolean(mConfiguration, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkCoachPopup() {
        if (UserInfoResolve.showGuide(this)) {
            return;
        }
        CoachManager.getInstance(this).checkCoachPop(new CoachManager.CoachAskListener() {
            @Override
            public void ask() {
                CoachManager.getInstance(MainActivity.this).checkCoach(new CoachManager.CoachActionListener() {
                    @Override
                    public void bindThermomter() {
                        if (!BleLocationUtils.isLocationEnable(MainActivity.this.getApplicationContext())) {
                            openLocationServer(new PageTypeInfo(2));
                            return;
                        }
                        ARouterNavigator.go("/app/device/choose_3", "type", "bindThermometer");
                    }

                    @Override
                    public void buyThermomter() {
                        EventBus.getDefault().post(new TabItem("shecare_market"));
                        MobclickAgent.onEvent(MainActivity.this, "kAppMethod_UM_Mall");
                    }

                    @Override
                    public void dissProgress() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void showProgress() {
                        showProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Opens a cancelable dialog holding an ad web view loaded with the push bean's image URL. A
     * click clears the bean's pop permission before handing it on, so the handler takes the
     * routing branch instead of opening another ad dialog.
     */
    private void showAdDialog(final JPushContextBean jpushContextBean) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.cancel(true);
        baseShecareDialogs.add(dialog);
        View view = dialog.show(R.layout.layout_ad_web);
        if (view instanceof AdWeb) {
            AdWeb adView = (AdWeb) view;
            adView.load(jpushContextBean.getImageUrl(), new AdWeb.AdListener() {
                @Override
                public void cancel() {
                    dialog.dissmiss();
                }

                @Override
                public void click() {
                    dialog.dissmiss();
                    jpushContextBean.setAllowPop(false);
                    JPushHandler.handleJpushContextBean(MainActivity.this, jpushContextBean);
                }
            });
        }
    }

    /**
     * Shows a guide dialog that cannot be cancelled by back or an outside touch. It is as wide as
     * the screen, at least as tall as the screen, and closes only when its picture is tapped.
     */
    private void showTempGuideDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_temp_guide_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.UtilAlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.pic_tip_temp_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        attributes.width = metrics.widthPixels;
        view.setMinimumHeight(metrics.heightPixels);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the main screen; see exitToBackground.
        exitToBackground();
    }

    @Override
    public void onClick(View v) {
        // Feeds six fixed readings through the same pipeline synchronously on the main thread.
        // Traced through it: the two 36.7 readings pass, and the two 43.7 and two 30.7 readings
        // fail the range check, so two readings reach the database checks and the upload.
        if (v == testTemperatureButton) {
            saveTemperatureData2List("36.7", "2015-10-22 06:33:48");
            saveTemperatureData2List("36.7", "2019-10-21 06:22:47");
            saveTemperatureData2List("43.7", "2019-10-21 06:25:49");
            saveTemperatureData2List("30.7", "2019-10-21 06:26:50");
            saveTemperatureData2List("30.7", "2020-05-21 06:17:41");
            saveTemperatureData2List("43.7", "2020-05-28 08:19:43");
            filterSameTemper();
            filterTempWithValidTime();
            filterTemperatureforSync();
            syncAndUploadRecordDatas();
        }
    }

    /**
     * Startup order: the restore and killed-process checks, the layout and DAO, the top bar and
     * pages, the alarm and background services, the receivers, intent handling, the push alias,
     * config and version checks, an optional temperature guide, and finally the Bluetooth manager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SheCareApp.clearActivitys();
        AppLogger.info("LifeCycle get in MainActivity onCreate!");
        super.onCreate(savedInstanceState);

        // A non-null bundle means the system recreated this activity, and the app restarts from
        // the welcome screen instead of restoring state.
        if (savedInstanceState == null) {
            AppLogger.info("MainActivity savedInstanceState is null!");
        } else {
            AppLogger.info("MainActivity savedInstanceState is NOT null!");
            restartApp();
        }

        AppSession.getInstance().setCurrentLanguate(
                getString(R.string.app_language));
        // The log message treats -1 here as the sign that the system killed the process, and the
        // app then restarts.
        if (AppSession.UNSET_VALUE == -1) {
            AppLogger.info("shecare is killed by Android OS! now begin onCreate!");
            restartApp();
        } else {
            AppLogger.info("shecare normally onCreate!");
        }

        this.setContentView(R.layout.activity_main);
        // Created before any path that reads readings or records, since the filter and save
        // methods use it.
        temperatureDao = new UserDataDao(this);
        initTopView();
        initView();
        AlarmReceiver.openAlarm(this);

        if (Build.VERSION.SDK_INT >= 21) {
            Intent intent = new Intent(this, JobHandleService.class);
            try {
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        registerLockScreenReceiver();


        Intent intent = new Intent(this, CoreService.class);
        // Android 8.0 and later requires startForegroundService when a service is started from the
        // background.
        if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        registerMessageReceiver();
        registerBleReceiver();

        LogUploader.handleLogConfig(3);
        // Push payloads that launched the activity are handled here; later ones arrive in
        // onNewIntent.
        handleJumpIntent(getIntent());
        MessageRemindManager.getInstance(this).init();
        setPushAlias();
        // True when the user arrived from registration. Together with the session's
        // temperature-check setting it decides whether the guide dialog opens.
        fromRegister = getIntent().getBooleanExtra("register", false);

        UserInfoResolve.handleAppConfig(this);
        UserInfoResolve.checkAppVersion(this, true);

        if (fromRegister && AppSession.getInstance().isTempCheck()) {
            showTempGuideDialog();
        }
        setStatusBarStyle(0);
        initBleManager();
    }

    /**
     * Clears the staged readings, unregisters both receivers, stops any scan, drops the
     * connection, removes the peripheral listener, and finally unregisters the message receiver
     * registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.info("LifeCycle MainActivity onDestroy");
        temperatureInfoList.clear();
        syncTemperatureInfoList.clear();
        unRegisterLockScreenReceiver();
        unRegisterBleReceiver();
        if (scanningFlag) {
            stopScan();
        }
        disconnectBle();
        if (peripheralManager != null) {
            peripheralManager.removeReceiveDataListener(receiveDataListener);
        }
        unregisterReceiver(messageReceiver);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // 通过反射显示菜单图标
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // Only the framework's MenuBuilder class is handled. Reflection calls its hidden
            // setOptionalIconsVisible(true) so overflow items show icons, and any failure is
            // silently ignored.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same handling as at creation, for intents delivered to the running instance.
        handleJumpIntent(intent);
    }

    /**
     * Reads a push bean from the "object" extra and its Android path. If the bean still allows
     * pop-ups and the type is "pop", an ad dialog opens. Otherwise known extra names become
     * TabItem events for changeTab, and any other extra goes to the main push handler. A missing
     * bean, activity or path does nothing.
     */
    private void handleJumpIntent(Intent intent) {

        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Serializable serializable = extras.getSerializable("object");
                if (serializable != null && serializable instanceof JPushContextBean) {
                    JPushContextBean jpushContextBean = (JPushContextBean) serializable;
                    JPushContextBean.ActivityBean activity = jpushContextBean.getActivity();
                    if (activity != null) {
                        JPushContextBean.PathBean path = activity.getAndroid();
                        if (path != null) {
                            String extra = path.getExtra();
                            String type = path.getType();
                            if (jpushContextBean.isAllowPop() && "pop".equals(type)) {
                                showAdDialog(jpushContextBean);
                            } else {
                                if ("home".equals(extra)) {
                                    EventBus.getDefault().post(new TabItem("home"));
                                } else if ("calendar".equals(extra)) {
                                    EventBus.getDefault().post(new TabItem("calendar"));
                                } else if ("knowledge".equals(extra)) {
                                    EventBus.getDefault().post(new TabItem("knowledge"));
                                } else if ("shecare_market".equals(extra)) {
                                    // The market tab is the only case that carries the bean's URL,
                                    // which changeTab passes to the shop route.
                                    EventBus.getDefault().post(new TabItem("shecare_market", jpushContextBean.getUrl()));
                                } else if ("test_strip".equals(extra)) {
                                    EventBus.getDefault().post(new TabItem("test_strip"));
                                } else if ("paper_remind".equals(extra)) {
                                    EventBus.getDefault().post(new TabItem("paper_remind"));
                                } else if ("personal".equals(extra)) {
                                    EventBus.getDefault().post(new TabItem("personal"));
                                } else {
                                    JPushHandler.handleMainJpushContextBean(this, jpushContextBean);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Resets every top-bar element to its default, mostly hidden, then enables what the selected
     * page needs. Home gets a white tint, the home fragment's title, a fresh title-video config
     * request and the connection icon. The calendar gets its help icon, the test strip shows the
     * title image instead of text, and the charts page shows its three chart actions. Every page
     * refreshes the bottom indicator.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onPageSelected(int position) {
        AppLogger.info("onPageSelected position:" + position);
        setStatusBarStyle(position);
        titleText.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.GONE);
        meView.setVisibility(View.VISIBLE);
        messageHintView.setVisibility(View.INVISIBLE);
        titleVideoView.setVisibility(View.GONE);
        paperScanView.setVisibility(View.GONE);
        connStateView.setVisibility(View.GONE);
        calendarHelpView.setVisibility(View.GONE);
        calendarTodayView.setVisibility(View.GONE);
        testStripHelpView.setVisibility(View.GONE);
        orientCurveView.setVisibility(View.GONE);
        curveShareView.setVisibility(View.GONE);
        curveHelpView.setVisibility(View.GONE);
        switch (position) {
            case PAGE_HOME: {// 首页
                meView.setSupportImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                titleText.setText(homeFragment.getTopTitle());
                // Calls the config handler directly, so the title video is fetched again on every
                // visit to home.
                handleAppConfig(new ReservedModelE());
                // 底部红点显示
                showBottomIndicate(new BottomIndicateEvent());
                connStateView.setVisibility(View.VISIBLE);
                break;
            }
            case PAGE_CALENDAR: {// 日历
                meView.setSupportImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_dark_color)));
                titleText.setText(getString(R.string.bottom_record));
                // 底部红点显示
                showBottomIndicate(new BottomIndicateEvent());
                calendarHelpView.setVisibility(View.VISIBLE);
                break;
            }
            case PAGE_TEST_STRIP: {// 试纸
                meView.setSupportImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_dark_color)));
                titleText.setVisibility(View.GONE);
                titleImage.setVisibility(View.VISIBLE);
                // The text is set even though it is hidden here, so it is already correct if the
                // view is shown again.
                titleText.setText(getString(R.string.title_test_strip));
                // 底部红点显示
                showBottomIndicate(new BottomIndicateEvent());
                break;
            }
            // 图表
            case PAGE_CHARTS: {
                meView.setSupportImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.app_primary_dark_color)));
                titleText.setText(getString(R.string.curve_v));
                orientCurveView.setVisibility(View.VISIBLE);
                curveShareView.setVisibility(View.VISIBLE);
                curveHelpView.setVisibility(View.VISIBLE);
                // 底部红点显示
                showBottomIndicate(new BottomIndicateEvent());
                break;
            }
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Listens for the custom message action and only logs the message and extras. Extras are added
     * to the log only when non-empty.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + message + "\n");
                if (!TextUtils.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                AppLogger.info(showMsg.toString());
            }
        }
    }

    @Override
    protected void onPause() {
        // isForeground is cleared and an open progress dialog is dismissed and dropped, so it
        // cannot stay over another screen.
        super.onPause();
        AppLogger.info("onPause");
        isForeground = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Marks the main screen as foreground for the session. When the thermometer is not connected,
     * a scan is queued after the usual delay. On an IO-scheduler thread, missing day records are
     * filled in and records are then synced from the server.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        AppSession.getInstance().setMainActivityInBg(false);
        if (!AppSession.getInstance().isThermometerState()) {
            startDelayedScan();
        }

        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Set<Long> miss = temperatureDao.getMissRecordDateSet();
                // Only a non-empty set of missing dates is inserted. Syncing runs either way.
                if (!miss.isEmpty()) {
                    temperatureDao.insertMissedRecSet(miss);
                }
                syncRecordsFromServer();
            }
        });

    }

    /**
     * Refreshes the bottom indicator and checks for a new day. The title tag holds the date from
     * initTopView, and a mismatch with today reloads the main flow through the loading route and
     * finishes this instance. Example: opened late one evening and resumed the next morning, the
     * screen rebuilds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.info("LifeCycle MainActivity onResume!");
        isForeground = true;
        AppLogger.info("mainActivity:" + pendingRestart);
        StatisticsReporter.activityDay();
        // The flag is only reset here; no other code in this class acts on it.
        if (pendingRestart) {
            pendingRestart = false;

        }

        //更新底部提醒
        showBottomIndicate(new BottomIndicateEvent());

        if (titleText != null && titleText.getTag() != null) {
            String titleDate = titleText.getTag().toString();
            if (!TextUtils.isEmpty(titleDate) && !titleDate.equals(DateUtils.getSimpleDate())) {
                //跨天后，重建主页
                ARouterNavigator.go("/app/loading/main");
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is never null after a save, so a system-recreated instance takes the
        // restartApp branch in onCreate.
        outState.putBoolean("bgFlag", true);
        AppLogger.info("LifeCycle MainActivity onSaveInstanceState!");
    }

    /**
     * Closes both global dialogs and drops their references, so the next events build fresh
     * dialogs. The session is marked as background, which the range filter's toast check reads.
     * The registration flag is cleared too.
     */
    @Override
    protected void onStop() {
        AppLogger.info("MainActivity onStop");
        super.onStop();
        if (loadingDialog != null && loadingDialog.showing()) {
            loadingDialog.forceDissmiss();
            loadingDialog = null;
        }
        if (ovulationChangeDialog != null && ovulationChangeDialog.showing()) {
            ovulationChangeDialog.dissmiss();
            ovulationChangeDialog = null;
        }
        AppSession.getInstance().setMainActivityInBg(true);
        fromRegister = false;
    }

    public void registerBleReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        // The adapter STATE_CHANGED broadcast feeds bluetoothStateReceiver. It is unregistered in
        // onDestroy.
        localIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        registerReceiver(bluetoothStateReceiver, localIntentFilter);
    }

    public void registerLockScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Registered with the highest allowed priority and kept in a field so onDestroy can unregister
     * it.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(messageReceiver, filter);
    }

    /**
     * stopScan clears scanningFlag first, so startDelayedScan is not blocked by a scan that was
     * still running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void restartScan(RestartScanEvent msg) {
        stopScan();
        startDelayedScan();
    }


    /**
     * Queues a scan 1.5 s later, only when no scan is running. Each call made while idle queues
     * its own runnable; nothing cancels a pending one.
     */
    private void startDelayedScan() {
        if (!scanningFlag) {
            scanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
                }
            }, 1500);
        }
    }

    private void syncRecordsFromServer() {
        RecordObservableHelper.synRecords(this);
    }

    public void saveConnectTime() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String date = formatter.format(new Date(currentTime));
        temperatureDao.updateUserPreference(AppSession.getInstance().getUserName(), "lastConnectTime", String.valueOf(currentTime / 1000));
        AppSession.getInstance().setLastConnectTime(date);
        RespCodeWrapper result = new RespCodeWrapper();
        result.setRespCode(18);
        EventBus.getDefault().post(result);
    }

    /**
     * Converts one reading into a staged record. The time string is parsed with DateUtils, the id
     * is a random UUID, and both temperature fields get the same value. The record starts as type
     * 0, not BBT, not deleted, sync type 0, with the edit time in seconds. Double.valueOf throws
     * NumberFormatException on text that is not a number.
     */
    public void saveTemperatureData2List(String temperature, String time) {
        // 将体温数据保存在列表中
        // 将时间字符串转换为long型
        long measureTime = DateUtils.getStringToDate(time);
        // 创建实体类对象
        UserTemperatureInfo item = new UserTemperatureInfo();
        // 给实体类对象赋值
        item.setTemperatureID(UUID.randomUUID().toString());
        item.setBasalBodyTempreture(Double.valueOf(temperature));
        item.setTemperatureDate(DateUtils.getDateTimeStr2bit((measureTime)));
        item.setIsBBT(0);
        item.setTemperatureEditDate(DateUtils.getDateTimeStr2bit((measureTime)));
        item.setType(0);
        item.setDeleted(0);
        item.setTemperature(Double.valueOf(temperature));
        item.setUserName(AppSession.getInstance().getUserName());
        item.setMeasureTime(measureTime);
        // The edit time is the current time in whole seconds, not the measure time.
        item.setEditTime(System.currentTimeMillis() / 1000);
        item.setSyncType(0);
        item.setIsDelete(0);
        temperatureInfoList.add(item);
    }

    /**
     * With enable true, the scan starts only after checkBleReady passes, and both device maps are
     * cleared first. Each result batch is searched for the bound MAC address; a match records the
     * device, stops the scan and connects. Only when no match stopped the scan are device names
     * checked against known prefixes, which can show the unbound hint. With enable false the scan
     * just stops.
     */
    public void scanLeDevice(final UUID[] serviceUuids,
                             final boolean enable) {
        if (enable) {
            if (!checkBleReady()) {
                return;
            }
            deviceFoundMap.clear();
            deviceConnMap.clear();
            // 开始扫描
            AppLogger.info("蓝牙指令：" + "开始扫描");
            scanningFlag = true;
            peripheralManager.startScan(new ScanResultListener() {
                @Override
                public void onScannerResult(List<ScPeripheral> scPeripheralList) {
                    // Results that arrive after stopScan cleared the flag are dropped.
                    if (scPeripheralList == null || !scanningFlag) {
                        return;
                    }
                    String currentDeviceAddr = AppSession.getInstance().getMacAddress();
                    for (int i = 0; i < scPeripheralList.size(); i++) {
                        ScPeripheral peripheral = scPeripheralList.get(i);
                        if (!TextUtils.isEmpty(currentDeviceAddr) && TextUtils.equals(peripheral.getMacAddress(), currentDeviceAddr)) {
                            deviceAddr = peripheral.getMacAddress();
                            deviceName = peripheral.getDeviceName();
                            AppLogger.info("蓝牙指令：" + "已扫描到 device! 停止扫描! "
                                    + deviceAddr);
                            // Stopping before connecting clears scanningFlag, which also skips the
                            // name-prefix loop below for this batch.
                            stopScan();
                            AppLogger.info("蓝牙指令：" + "开始请求连接设备:" + currentDeviceAddr);
                            peripheralManager.connectPeripheral(currentDeviceAddr);
                            break;
                        }
                    }
                    if (scanningFlag) {
                        for (int i = 0; i < scPeripheralList.size(); i++) {
                            ScPeripheral peripheral = scPeripheralList.get(i);
                            if (TextUtils.isEmpty(peripheral.getDeviceName())) {
                                continue;
                            }
                            String[] mDeviceNameList = new String[]{"Thermometer",
                                    "yuncheng", "she", "IR Thermo"};
                            for (int index = 0; index < mDeviceNameList.length; index++) {
                                // Prefix match only: a device named "yuncheng_a33" matches
                                // "yuncheng". Names that are empty are skipped before the check.
                                if (peripheral.getDeviceName()
                                        .startsWith(mDeviceNameList[index])) {
                                    isBindedDevice(peripheral.getDeviceName());
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // The disable branch never checks readiness. It clears the flag and asks the manager
            // to stop.
            scanningFlag = false;
            AppLogger.info("蓝牙指令：" + "停止扫描");
            peripheralManager.stopScan();
        }
    }

    /**
     * Set the first time the unbound hint dialog opens and never reset in this class.
     */
    public boolean nonBindHintDialog = false;

    /**
     * 切换到日历页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRecordDateToChangeRecordMsg(
            MeasurementRecord measurementRecord) throws ParseException {
        // Only switches to the calendar page with the default animation. The record date is logged
        // but not forwarded, unlike dealCalendarMsg.
        AppLogger.error("setRecordDateToChangeRecordMsg:" + measurementRecord.getDate());
        viewPager.setCurrentItem(PAGE_CALENDAR);
    }


    /**
     * Opens the smart paper scanner with request code 100 when the camera can be used. Otherwise a
     * session flag is cleared and a photo-permission toast is shown.
     */
    private void openPaperScan(int paperType) {
        if (CameraUtil.cameraIsCanUse()) {
            ARouterNavigator.go(this, "/app/auto/smart/paper", "paperType", paperType, 100);
        } else {
            AppSession.getInstance().setIS_ACCESS_SYSTEM_SERVICES(false);
            Toast.makeText(this,
                    R.string.photo_permission, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBottomIndicate(BottomIndicateEvent event) {
        if (messageHintView != null) {
            // Shows the dot when the hint helper says there is something to indicate. INVISIBLE
            // keeps the layout space when it is hidden.
            messageHintView.setVisibility(HintHelper.hintBottomIndicate() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void showError(int errorCode) {
        // Only error code 215 closes the progress dialog. Other codes are ignored here.
        if (errorCode == 215) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public void stopScan() {
        // The UUID array is not needed for stopping, so null is passed.
        scanLeDevice(null, false);
    }

    /**
     * Order matters: save and announce the pending readings with sync type 0, upload, set the
     * ovulation operate type to 3, run the cycle algorithm, and clear both lists last. The
     * announced result holds a copy, so the final clear does not empty it.
     */
    public void syncAndUploadRecordDatas() {
        saveSyncedTemperatures(0);
        AppLogger.info("开始准备将体温计数据上传到服务器");
        RecordObservableHelper.synRecords(this);
        // 同时触发周期算法
        AppSession.getInstance().setOvulationDayChangeByOperateType(3);
        CycleAlgorithm.syncCycle(this);
        syncTemperatureInfoList.clear();
        temperatureInfoList.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncMACAddressForUnbind(MacTypeBean bean) {
        // Unbind events drop the connection. disconnectBle then reports code 2 if no MAC address
        // is left in the session.
        disconnectBle();
    }

    public void unRegisterBleReceiver() {
        unregisterReceiver(bluetoothStateReceiver);
    }

    public void unRegisterLockScreenReceiver() {
        unregisterReceiver(screenReceiver);
    }

    /**
     * Adapter on: stores the state and posts RestartScanEvent. Adapter off: stores the state and
     * reports code 0 so the icon shows disconnected. The turning states are only logged. A missing
     * extra defaults to Integer.MIN_VALUE, which matches no case.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ((action != null)
                    && (action.equals("android.bluetooth.adapter.action.STATE_CHANGED"))) {
                switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) {
                    case BluetoothAdapter.STATE_ON:
                        notifyBluetoothState(true);
                        AppLogger.info("蓝牙指令：手机蓝牙开启");
                        EventBus.getDefault().post(new RestartScanEvent());
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        notifyBluetoothState(false);
                        AppLogger.info("蓝牙指令：手机蓝牙关闭");
                        postConnState(0);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        AppLogger.info("蓝牙指令：手机蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        AppLogger.info("蓝牙指令：手机蓝牙正在关闭");
                        break;
                }
            }
        }
    };
    // 监听屏幕打开关闭，启动CoreService
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off and screen on both start CoreService, with a foreground start on Android
            // 8.0 and later as in onCreate. Other actions and null intents do nothing.
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                Intent serviceIntent = new Intent(context, CoreService.class);
                if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)) {
                Intent serviceIntent = new Intent(context, CoreService.class);
                if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
        }
    };

    /**
     * Overload chosen by event type. It force-closes both global dialogs but keeps their
     * references, unlike onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAlgLoadingChange(CloseGlobalDialogEvent event) {
        AppLogger.debug("收到强制关闭所有全局弹框");
        if (loadingDialog != null && loadingDialog.showing()) {
            loadingDialog.forceDissmiss();
        }
        if (ovulationChangeDialog != null && ovulationChangeDialog.showing()) {
            ovulationChangeDialog.dissmiss();
        }
    }

    /**
     * Adds the today-button callback on top of the title callback for the calendar page.
     */
    public interface CalendarListener extends TitleListener {
        void showToday(boolean show);
    }

    /**
     * Callback for fragments to report the title they want shown in the shared top bar.
     */
    public interface TitleListener {
        void titleChange(String title);
    }


}
