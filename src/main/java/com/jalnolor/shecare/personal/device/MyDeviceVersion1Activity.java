/*
 * Drives the binding of a first-generation Bluetooth thermometer: while the screen is in front and
 * the Bluetooth adapter is on, it starts a UUID-filtered BLE scan that stops itself after 30
 * minutes. It hands itself to a V1ActivityBroadcastReceiver and keeps the device state it needs in
 * public fields such as mBle, deviceAddr, hardwareType and firmwareVersion. Binding starts in
 * syncMACAddressAndBind, which needs a network connection. A later MacDeviceInfoBean event makes
 * checkAndBinding send the request through BindingHardwarePresenter. The outcome comes back as a
 * RespCodeAck posted on EventBus, and dealRegisterMsg turns each code into dialog, toast,
 * preference and navigation changes on the main thread. The type intent extra chooses between the
 * registration flow and the measurement flow.
 */
package com.jalnolor.shecare.personal.device;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.event.PageTypeInfo;
import com.jalnolor.shecare.base.event.ReservedModelI;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.bean.BindPageResult;
import com.jalnolor.shecare.common.bean.EmptyBeanT;
import com.jalnolor.shecare.common.bean.RespCodeAck;
import com.jalnolor.shecare.common.bean.TemperatureNotifyBean;
import com.jalnolor.shecare.common.sync2.MacDeviceInfoBean;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.BindMacSyncTask;
import com.jalnolor.shecare.common.dialog.LoadingDialog;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.common.services.ble.BleConstants;
import com.jalnolor.shecare.common.services.ble.BleLog;
import com.jalnolor.shecare.common.services.ble.V1ActivityBroadcastReceiver;
import com.jalnolor.shecare.http.model.BindingHardwareInfo;
import com.jalnolor.shecare.http.postreq.BindingHardwareReq;
import com.jalnolor.shecare.lib.DeviceInfoUtil;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.RegisterActivity;
import com.jalnolor.shecare.personal.contract.BindingHardwareContract;
import com.jalnolor.shecare.personal.presenter.BindingHardwarePresenter;
import com.jalnolor.shecare.user.AppSession;
import com.xtremeprog.sdk.ble.BleService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定第一代蓝牙体温计的页面。
 */
public class MyDeviceVersion1Activity extends BaseActivity implements View.OnClickListener, BindingHardwareContract.View2 {
    // 绑定异常失败响应码
    public static final int BIND_ABNORMAL = 5;
    // 选中错误的硬件版本
    public static final int SEL_WRONG_GEN = 6;
    /**
     * Thirty minutes: 30 × 60 × 1000 = 1,800,000 ms; when it elapses, the timeout task in
     * scanLeDevice stops the scan and clears scanning.
     */
    private static final long SCAN_TIMEOUT_MS = 30 * 60 * 1000L;
    // 更新UI响应码
    private static final int RESP_IDLE = 0;
    /**
     * Codes carried by RespCodeAck into dealRegisterMsg, which share one switch with BIND_ABNORMAL
     * and SEL_WRONG_GEN, so all values must stay distinct.
     */
    private static final int RESP_DISMISS_DIALOG = 1;           // 取消绑定对话框
    /**
     * Closes the dialog, shows the already-attached toast and starts the scan again.
     */
    private static final int RESP_ATTACHED = 2;
    private static final int RESP_BOUND = 3;       // 绑定成功
    private static final int RESP_BIND_FAILED = 4;//绑定失败

    private TopBar topBar;
    public ImageView stepFirstImage;    // 第一步状态：蓝牙是否开启
    public ImageView stepSecondImage;
    public Button bindBtn;                          // 绑定按钮

    /**
     * Replaced on each showProgressDialog call and set to null after each dismiss; every closing
     * path checks for null and isShowing because delayed dismiss runnables can fire after another
     * path has already closed it.
     */
    private Dialog progressDialog;                   // 加载对话框

    /**
     * Created with the activity on the main thread, so the scan timeout, the delayed scan and the
     * delayed dismissals all run on the main thread.
     */
    private Handler handler = new Handler();

    public com.xtremeprog.sdk.ble.IBle mBle;
    /**
     * Read by checkAndBinding, syncMACAddressAndBind, the bound and failed branches of
     * dealRegisterMsg, and the disconnect in onPause.
     */
    public String deviceAddr;                      // 搜索并创建绑定关系的设备MAC

    /**
     * True from the moment scanLeDevice requests a scan, before the IO-thread start has run, until
     * a stop or the timeout; handleScan reads it so it does not queue another scan.
     */
    private boolean scanning = false;              // 当前处于扫描状态
    /**
     * Keeps the last timeout runnable so the next start or stop can cancel it; it is not reset to
     * null after it fires.
     */
    private Runnable scanTimeoutTask = null;                   // 扫描超时任务
    // 延迟启动扫描的任务
    private final Runnable delayedScanTask = new Runnable() {
        // Posted by handleScan with a 1500 ms delay and removed in onPause, so leaving the screen
        // before it fires cancels that scan.
        @Override
        public void run() {
            scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
        }
    };

    public com.xtremeprog.sdk.ble.BleGattCharacteristic firmwareTimeSyncCharacteristic;    // 同步固件时间的特征值
    /**
     * Emptied at the start of every scanLeDevice call, including stops and calls made while mBle
     * is null.
     */
    public Map<String, Boolean> deviceFoundMap = new HashMap<>();

    /**
     * hardwareType and firmwareVersion go into both the MAC sync bean and the binding request;
     * firmwareVersion stays null until it is assigned.
     */
    public int hardwareType;
    public String firmwareVersion = null;

    /**
     * Copied from the type intent extra; in the bound and failed cases dealRegisterMsg acts only
     * on the values register and bindThermometer.
     */
    public String typeBind;

    /**
     * A single instance reused for every posted result; its code is overwritten before each post.
     */
    RespCodeAck respEvent = new RespCodeAck();


    /**
     * Constructed with this activity; receiverRegistered tracks it so onResume never registers it
     * twice and onDestroy unregisters it only when it is registered.
     */
    private final BroadcastReceiver bleReceiver = new V1ActivityBroadcastReceiver(this);
    private boolean receiverRegistered = false;  // 跟踪广播是否已注册
    /**
     * Created in onCreate; writes deviceType, macAddress, isMACAddressSynced and lastConnectTime
     * for the current user.
     */
    private UserDataDao userPrefUpdater;

    private void initView() {
        // 初始化topBar
        topBar = (TopBar) findViewById(R.id.topBar);
        // Only the left button acts, and it finishes the activity.
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {

            @Override
            public void rightClick() {

            }

            @Override
            public void midRightClick() {

            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        stepFirstImage = (ImageView) findViewById(R.id.stepFirstState);
        stepSecondImage = (ImageView) findViewById(R.id.stepSecondState);

        // 绑定按钮初始化
        bindBtn = (Button) findViewById(R.id.version1_bind_btn);
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bindBtn.setClickable(false);
    }

    /**
     * 向服务器申请绑定硬件设备
     *
     * @param deviceAddr 搜索并创建绑定关系的设备MAC
     */
    public void checkAndBinding(String deviceAddr) {
        BleLog.i("checkBind...");

        // Seconds since the epoch, by integer division: 5,999 ms gives 5 s. The same value fills
        // all three datetime fields.
        long timestamp = System.currentTimeMillis() / 1000;

        BindingHardwareReq bindingHardwareReq = new BindingHardwareReq();
        bindingHardwareReq.setHardMacId(deviceAddr);
        bindingHardwareReq.setHardBindingPlatform(DeviceInfoUtil.getDevicesInfo());
        bindingHardwareReq.setDatetime(timestamp);
        bindingHardwareReq.setGmtCreateDatetime(timestamp);
        bindingHardwareReq.setGmtModifiedDatetime(timestamp);
        bindingHardwareReq.setHardHardwareType(hardwareType);
        bindingHardwareReq.setHardHardwareVersion(firmwareVersion);
        bindingHardwareReq.setHardIsBinded(1);
        // A new presenter is created for each request and given this activity as its View2.
        // onSuccess and showError() then post RESP_BOUND or RESP_BIND_FAILED back to
        // dealRegisterMsg.
        BindingHardwarePresenter bindingHardwarePresenter = new BindingHardwarePresenter(this);
        bindingHardwarePresenter.onBindingHardware(bindingHardwareReq);
    }

    /**
     * Delivered on the main thread whatever thread posted the ack, so dialog, toast and navigation
     * calls are allowed here; codes with no case, such as RESP_IDLE, do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealRegisterMsg(RespCodeAck respCode) {
        switch (respCode.getRespCode()) {
            case RESP_DISMISS_DIALOG:

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;
            case RESP_ATTACHED:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                Toast.makeText(getApplicationContext(), R.string.hardware_attached, Toast.LENGTH_LONG).show();
                scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
                break;
            case RESP_BOUND: // 绑定成功
                // In the registration flow the success tip is shown; after 1500 ms the dialog
                // closes and RegisterActivity opens with the MAC in the MACAddress extra.
                if (typeBind.equals("register")) { // 注册流程绑定
                    LoadingDialog.setTipTextView(getString(R.string.attach_success));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public synchronized void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            Intent intent = new Intent(MyDeviceVersion1Activity.this, RegisterActivity.class);
                            intent.putExtra("MACAddress", deviceAddr);
                            startActivity(intent);
                        }
                    }, 1500);
                } else if (typeBind.equals("bindThermometer")) { // 测量流程绑定
                    // 如果对话框还在显示的话.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        LoadingDialog.setTipTextView(getString(R.string.attach_success));
                    }

                    // Records the binding in session preferences, in the DAO and in AppSession,
                    // then posts BindPageResult with code 0 at once. isMACAddressSynced is stored
                    // as 1 here and as 0 in the failed case, which is the only difference between
                    // the two bindThermometer branches.
                    AppSession.getInstance().saveUserPreference("bindState", "binded");
                    userPrefUpdater.updateUserPreference(AppSession.getInstance().getUserName(), "deviceType", hardwareType);
                    userPrefUpdater.updateUserPreference(AppSession.getInstance().getUserName(), "macAddress", deviceAddr, "isMACAddressSynced", 1);

                    AppSession.getInstance().setMacAddress(deviceAddr);
                    BindPageResult bindPageResult = new BindPageResult();
                    bindPageResult.setRespCode(0);
                    EventBus.getDefault().post(bindPageResult);
                    // The 1500 ms delay keeps the tip on screen before the dialog closes and the
                    // temperature notification is posted.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public synchronized void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            TemperatureNotifyBean temperatureNotifyBean = new TemperatureNotifyBean();
                            temperatureNotifyBean.setRespCode(3);
                            EventBus.getDefault().post(temperatureNotifyBean);
                        }
                    }, 1500);
                }
                Toast.makeText(getApplicationContext(), R.string.post_bind_hint, Toast.LENGTH_SHORT).show();
                break;
            case RESP_BIND_FAILED:
                // Same registration handling as RESP_BOUND: after 1500 ms the MAC is passed on to
                // RegisterActivity.
                if (typeBind.equals("register")) { // 注册流程绑定
                    LoadingDialog.setTipTextView(getString(R.string.attach_success));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public synchronized void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            Intent intent = new Intent(MyDeviceVersion1Activity.this, RegisterActivity.class);
                            intent.putExtra("MACAddress", deviceAddr);
                            startActivity(intent);
                        }
                    }, 1500);
                } else if (typeBind.equals("bindThermometer")) { // 测量流程绑定

                    // 如果对话框还在显示的话.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        LoadingDialog.setTipTextView(getString(R.string.attach_success));
                    }

                    AppSession.getInstance().saveUserPreference("bindState", "binded");
                    userPrefUpdater.updateUserPreference(AppSession.getInstance().getUserName(), "deviceType", hardwareType);
                    userPrefUpdater.updateUserPreference(AppSession.getInstance().getUserName(), "macAddress", deviceAddr, "isMACAddressSynced", 0);

                    AppSession.getInstance().setMacAddress(deviceAddr);
                    BindPageResult bindPageResult = new BindPageResult();
                    bindPageResult.setRespCode(0);
                    EventBus.getDefault().post(bindPageResult);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public synchronized void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            TemperatureNotifyBean temperatureNotifyBean = new TemperatureNotifyBean();
                            temperatureNotifyBean.setRespCode(3);
                            EventBus.getDefault().post(temperatureNotifyBean);
                        }
                    }, 1500);
                }


                Toast.makeText(getApplicationContext(), R.string.post_bind_hint, Toast.LENGTH_SHORT).show();
                break;
            // Abnormal binding and wrong generation differ only in the toast text: the dialog
            // switches to the failure tip and closes 1500 ms later.
            case BIND_ABNORMAL:
                if (progressDialog != null && progressDialog.isShowing()) {
                    LoadingDialog.setTipTextView(getString(R.string.attach_fail));
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public synchronized void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                }, 1500);

                Toast.makeText(getApplicationContext(), R.string.bind_hint, Toast.LENGTH_SHORT).show();
                break;
            case SEL_WRONG_GEN:
                if (progressDialog != null && progressDialog.isShowing()) {
                    LoadingDialog.setTipTextView(getString(R.string.attach_fail));
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public synchronized void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                }, 1500);

                Toast.makeText(getApplicationContext(), R.string.sel_wrong_gen1, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        progressDialog = LoadingDialog.createLoadingDialog(this, getString(R.string.binding));
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Closing waits 1500 ms; if a result case has already closed and nulled the dialog, the
        // check makes this do nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public synchronized void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }, 1500);
    }

    @Override
    public void showError(int msgId) {

    }

    @Override
    public void onSuccess(BindingHardwareInfo bindingHardwareInfo) {
        // Posts instead of changing the UI here, so all result handling runs in dealRegisterMsg on
        // the main thread.
        respEvent.setRespCode(RESP_BOUND);
        EventBus.getDefault().post(respEvent);
    }

    @Override
    public void showError() {
        respEvent.setRespCode(RESP_BIND_FAILED);
        EventBus.getDefault().post(respEvent);
    }

    /**
     * 扫描设备
     *
     * @param uuids       扫描过滤用的服务UUID
     * @param isNeedScans 是否scan
     */
    public void scanLeDevice(final UUID[] uuids, boolean isNeedScans) {
        // 置空搜索到的设备列表
        deviceFoundMap.clear();
        // Returns after the map is cleared, so with no BLE handle neither a start nor a stop
        // reaches the radio, and scanning keeps its old value.
        if (mBle == null) {
            BleLog.i("MyDeviceVersion1Activity mBle == null");
            return;
        }
        // 如果正在搜索
        if (scanTimeoutTask != null) {
            // 取消全局搜索30分钟的Runnable
            handler.removeCallbacks(scanTimeoutTask);
        }
        // isNeedScans为true时开启扫描，否则停止扫描
        if (isNeedScans) {
            // 定义一个全局的搜索超时操作，30分钟后停止搜索低功耗设备
            scanTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before the null check, so a later handleScan can
                    // schedule a new scan even if mBle has become null.
                    scanning = false;
                    if (mBle != null) {
                        mBle.stopScan();

                        BleLog.i("MyDeviceVersion1Activity mBle != null, timeout! stop scanning device!");
                    }
                }
            };
            // 大概30分钟，就会停止本次扫描
            handler.postDelayed(scanTimeoutTask, SCAN_TIMEOUT_MS);

            // scanning turns true before the IO task calls startScan, so a handleScan call in
            // between will not queue another scan.
            scanning = true;
            if (mBle != null) {
                mBle.e = false;
                // 在IO线程中开始扫描
                io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
                    // startScan runs on an RxJava IO thread, off the main thread; uuids is final
                    // so this runnable can capture it.
                    @Override
                    public void run() {
                        // 按传入的UUID过滤扫描结果
                        mBle.startScan(getApplicationContext(), new com.xtremeprog.sdk.ble.IBle.ScanCallback() {
                            @Override
                            public void openLocationServerEvent() {
                                // When the scan callback asks for the location service, the
                                // request is forwarded as a PageTypeInfo event on the default bus
                                // instead of being handled here.
                                EventBus.getDefault().post(new PageTypeInfo(2));
                            }
                        }, uuids);
                    }
                });
            }
        } else {// 停止扫描
            // The stop path never reads uuids, which is why onPause can pass null.
            scanning = false;
            if (mBle != null) {
                mBle.stopScan();
                AppLogger.i("MyDeviceVersion1Activity mBle != null, V1 stop scanning ...");
            }
        }
    }

    /**
     * 收到MAC地址同步事件后，向服务器申请绑定
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncMACAddressForBind(MacDeviceInfoBean macDeviceInfo) {
        // 向服务器发送创建绑定关系的申请
        checkAndBinding(deviceAddr);
    }

    /**
     * 处理蓝牙开启以及关闭事件事件
     *
     * @param handleScan 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScan(ReservedModelI handleScan) {
        // The BLE handle is fetched again on every call, so a handle that was null earlier is
        // picked up later. onResume can pass null because the event argument is never read.
        mBle = ((App) this.getApplication()).getIBle();
        if (mBle == null || !mBle.adapterEnabled()) {
            stepFirstImage.setImageResource(R.drawable.personal_my_device_bind_false);
        } else {
            stepFirstImage.setImageResource(R.drawable.personal_my_device_bind_ok);
            AppLogger.i("mScanning = " + scanning);
            if (!scanning) {
                // If the same runnable is posted twice before it fires, two scans start, but each
                // scanLeDevice call first cancels the previous timeout, so only one timeout stays
                // pending.
                handler.postDelayed(delayedScanTask, 1500);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLogger.i("get in MyDeviceVersion1Activity! onCreate()!");

        setContentView(R.layout.activity_my_device_version1);
        // 获取绑定的类型
        typeBind = getIntent().getStringExtra("type");
        // Only the registration flow stores the bind type in preferences.
        if (typeBind.equals("register")) {
            AppSession.getInstance().saveUserPreference("bindType", typeBind);
        }

        // Stays true from creation to destruction, including while the screen is paused.
        AppSession.getInstance().setBindActivityActive(true);
        userPrefUpdater = new UserDataDao(this);

        EventBus.getDefault().post(new EmptyBeanT());

        // 初始化本页面的View组件
        initView();

        // 注册蓝牙BLE广播接收器
        registerReceiver(bleReceiver, BleService.getIntentFilter());
        // onResume checks this flag, so the registration is not repeated when onResume follows
        // onCreate.
        receiverRegistered = true; // 标记广播已注册
    }

    /**
     * Activity 的onDestroy方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.i("-----onDestroy");

        AppSession.getInstance().setBindActivityActive(false);

        // 若广播仍注册，则注销
        if (receiverRegistered) {
            unregisterReceiver(bleReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * 在Activity实例不是处于前台的时候调用，停止扫描并断开连接
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.i("V1 onPause");
        // 取消尚未开始的延迟扫描
        handler.removeCallbacks(delayedScanTask);

        // 当用户离开此Activity后，停止扫描，避免耗电
        if (scanning) {
            scanLeDevice(null, false); // 停止扫描
            AppLogger.i("V1 stop scanning ...");
        }
        if (mBle != null) {
            // Runs whenever a BLE handle exists, whether or not a scan was running.
            mBle.disconnect(deviceAddr); // 断开连接
            AppLogger.i("V1 disconnecting ...");
        }
    }

    /**
     * 回到前台时调用，重新注册广播并重新扫描
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.i("onResume");

        // 重新注册广播、重启扫描
        if (!receiverRegistered) {
            registerReceiver(bleReceiver, BleService.getIntentFilter());
            receiverRegistered = true;
        }
        // Refreshes the step-one image and schedules a scan when the adapter is on and no scan is
        // running.
        handleScan(null); // 触发重新扫描设备
    }

    /**
     * 保存最近一次连接时间
     */
    public void saveConnectTime() {
        // The same instant is stored twice: as whole seconds in the DAO, so 125,000 ms becomes
        // "125", and as a yyyy.MM.dd HH:mm string in the session, which drops the seconds.
        long time = System.currentTimeMillis();
        String timeStr = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(time));
        userPrefUpdater.updateUserPreference(AppSession.getInstance().getUserName(), "lastConnectTime", String.valueOf(time / 1000));
        AppSession.getInstance().setLastConnectTime(timeStr);
    }

    public void syncMACAddressAndBind() {
        // With a network, a BindMacSyncTask receives the device fields, and the binding request
        // itself goes out from syncMACAddressForBind when a MacDeviceInfoBean event arrives.
        // Without a network, RESP_BIND_FAILED is posted, which in the measurement flow still saves
        // the device locally with isMACAddressSynced 0.
        if (NetworkUtils.hasInternet()) {
            MacDeviceInfoBean macDeviceInfo = new MacDeviceInfoBean();
            macDeviceInfo.setMacAddress(deviceAddr);
            macDeviceInfo.setOSType(hardwareType);
            macDeviceInfo.setVersion(firmwareVersion);
            BindMacSyncTask bindMacSyncTask = new BindMacSyncTask(this, macDeviceInfo);
            bindMacSyncTask.syncMACAddressForBindWithNetwork();
        } else {
            respEvent.setRespCode(RESP_BIND_FAILED);
            EventBus.getDefault().post(respEvent);
            Toast.makeText(MyDeviceVersion1Activity.this, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
        }
    }
}
