/*
 * Runs the screen that finds a Bluetooth LE thermometer and binds it to the user's account. Each
 * resume registers the BLE broadcast receiver, checks that the adapter is on and schedules a scan
 * with a 30-minute timeout; each pause cancels the scan, unregisters the receiver and disconnects
 * the device. Binding starts in syncMACAddrAndBind, which goes through BindMacSyncTask, then a
 * MacDeviceInfoBean event, then checkAndBinding and the presenter, whose outcome comes back as a
 * RespCodeAck. dealRegisterMsg handles that code on the main thread: it writes the bind command to
 * the device, then opens registration or stores the binding locally. The steps share deviceAddr,
 * hardwareType, firmwareVersion, the GATT characteristics, the progress dialog and the scanning
 * flag.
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
import com.jalnolor.shecare.common.bean.EmptyBean;
import com.jalnolor.shecare.common.bean.RespCodeAck;
import com.jalnolor.shecare.common.bean.TemperatureNotifyBean;
import com.jalnolor.shecare.common.sync2.MacDeviceInfoBean;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.BindMacSyncTask;
import com.jalnolor.shecare.common.dialog.LoadingDialog;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.common.services.ble.BleConstants;
import com.jalnolor.shecare.common.services.ble.BleLog;
import com.jalnolor.shecare.common.services.ble.V2ActivityBroadcastReceiver;
import com.jalnolor.shecare.http.model.BindingHardwareInfo;
import com.jalnolor.shecare.http.postreq.BindingHardwareReq;
import com.jalnolor.shecare.lib.DeviceInfoUtil;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.RegisterActivity;
import com.jalnolor.shecare.personal.contract.BindingHardwareContract;
import com.jalnolor.shecare.personal.presenter.BindingHardwarePresenter;
import com.jalnolor.shecare.user.AppSession;
import com.xtremeprog.sdk.ble.BleService;
import com.xtremeprog.sdk.ble.IBle;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View2 so the presenter reports back through onSuccess and showError(); both only post
 * a RespCodeAck, so the server outcome is handled on the main thread by the subscriber
 * dealRegisterMsg.
 */
public class MyDeviceVersion2Activity extends BaseActivity implements View.OnClickListener, BindingHardwareContract.View2 {

    /**
     * Stays null until set from outside; it is sent both as the hardware version of the bind
     * request and as the version in the MAC sync bean.
     */
    public String                         firmwareVersion                = null;
    public BleGattCharacteristic          cycleCharacteristic;
    public BleGattCharacteristic          firmwareTimeSyncCharacteristic;
    /**
     * Must be set, along with mBle, before bindThermometer runs, because that method writes to it
     * without a null check.
     */
    public BleGattCharacteristic          bindPhoneCharacteristic;
    public Button                         bindBtn;
    /**
     * Address of the target device; used to disconnect, as the write target, in saved preferences
     * and as the "MACAddress" extra for RegisterActivity.
     */
    public String                         deviceAddr;
    /**
     * Sent as the hardware type of the bind request and as the OS type of the sync bean, and
     * stored as the user's "deviceType".
     */
    public int                            hardwareType;
    public IBle                           mBle;
    /**
     * Taken from the "type" extra; "register" and "bindThermometer" select the two branches that
     * follow a bind result in dealRegisterMsg.
     */
    public String                         typeBind;
    /**
     * Cleared on every scanLeDevice call, whether it starts or stops a scan.
     */
    public Map<String, Boolean>           deviceFoundMap                 = new HashMap();
    public ImageView                      stepFirstImage;
    public ImageView                      stepSecondImage;
    /**
     * A single instance is reused for every post from this class, with its code overwritten each
     * time.
     */
    RespCodeAck                           respCodeAck                    = new RespCodeAck();
    private UserDataDao                   userDataDao;

    //events of observer
    public static final int               SEL_WRONG_GEN                  = 5;

    //response codes handled in dealRegisterMsg
    private static final int              CHECK_BIND_SUCCESS             = 0;
    private static final int              CHECK_BIND_FAILURE             = 1;
    private static final int              BIND_REPEAT                    = 2;
    private static final int              BIND_SUCCESS                   = 3;
    private static final int              BIND_FAILURE                   = 4;

    private TopBar                        topBar;
    private Dialog                        progressDialog;
    /**
     * Created while the activity is constructed on the main thread, so everything posted through
     * it runs on the UI thread.
     */
    private Handler                       handler                        = new Handler();
    /**
     * True from the start of a scan until a stop or the timeout; it keeps handleScan from
     * scheduling a second scan and lets onPause skip stopping an idle one.
     */
    private boolean                       scanning                       = false;
    private Runnable                      scanTimeoutTask                = null;                           //扫描任务30分钟超时
    // 延迟启动扫描的任务
    private final Runnable                delayedScanTask                = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
        }
    };

    /**
     * 30 min × 60 s × 1000 ms = 1,800,000 ms.
     */
    private final static long             SCAN_TIMEOUT_MS                = 1800000;
    private final BroadcastReceiver       bleReceiver                    = createBleReceiver();
    /**
     * Keeps registerReceiver and unregisterReceiver paired across onCreate, onResume, onPause and
     * onDestroy; unregistering a receiver twice throws IllegalArgumentException.
     */
    private       boolean                 receiverRegistered             = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.i("get in MyDeviceVersion2Activity! onCreate()!");
        setContentView(R.layout.activity_my_device_version2);

        typeBind = getIntent().getStringExtra("type");
        // Only the register flow stores its bind type as a user preference.
        if (typeBind.equals("register")) {
            AppSession.getInstance().saveUserPreference("bindType", typeBind);
        }

        // Stays true until onDestroy, so session-level code can see that the binding page is open.
        AppSession.getInstance().setBindActivityActive(true);
        userDataDao = new UserDataDao(this);
        EventBus.getDefault().post(new EmptyBean());
        initView();
        // Registered here and again in onResume only if onPause removed it; because onResume
        // follows onCreate, the flag prevents a double registration.
        registerReceiver(bleReceiver, BleService.getIntentFilter());
        receiverRegistered = true;
    }


    /**
     * The broadcast receiver that drives this page's bind flow; MyDeviceVersion3Activity gives its
     * own. Called while the field is initialised, before the subclass's own fields are set.
     */
    protected BroadcastReceiver createBleReceiver() {
        return new V2ActivityBroadcastReceiver(this);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        // Only the left button reacts, and it closes the page; the other three callbacks do
        // nothing.
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }

            @Override
            public void rightClick() {

            }
        });

        stepFirstImage = (ImageView) findViewById(R.id.stepFirstState2);
        stepSecondImage = (ImageView) findViewById(R.id.stepSecondState2);
        bindBtn = (Button) findViewById(R.id.version2_bind_btn);
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bindBtn.setClickable(false);
    }


    /**
     * Unregisters only when onPause has not already done so.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        AppLogger.i("onDestroy");
        AppSession.getInstance().setBindActivityActive(false);
        if (receiverRegistered) {
            unregisterReceiver(bleReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppLogger.i("onPause");
        // 取消尚未开始的延迟扫描
        handler.removeCallbacks(delayedScanTask);
        if (receiverRegistered) {
            unregisterReceiver(bleReceiver);
            receiverRegistered = false;
        }

        if (scanning) {
            scanLeDevice(null, false);
        }
        // mBle is fetched in handleScan, so it is null only if the application returned no BLE
        // instance.
        if (mBle != null) {
            mBle.disconnect(deviceAddr);
            // The disconnect is reported after the receiver is gone, so the flag is cleared here.
            AppSession.getInstance().setThermometerState(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppLogger.i("onResume");

        if (!receiverRegistered) {
            registerReceiver(bleReceiver, BleService.getIntentFilter());
            receiverRegistered = true;
        }

        // Uses the same method that the event bus calls for ReservedModelI; the argument is never
        // read, so null is passed.
        handleScan(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    //绑定体温计发送命令
    public void bindThermometer() {
        // Fixed 9-byte command written to the bind characteristic of the device at deviceAddr.
        byte[] bytes = new byte[]{90, 11, 6, 90, -1, -1, -1, -1, -6};
        bindPhoneCharacteristic.setValue(bytes);
        mBle.requestWriteCharacteristic(deviceAddr, bindPhoneCharacteristic, null);
        // The address is saved as "bind" right after the write is requested, before any write
        // result is seen.
        AppSession.getInstance().savePreference("bind", deviceAddr);
    }

    @Override
    public void showProgressDialog() {
        // Each call builds a new dialog and replaces the field; it is cancelable, so the user may
        // close it before any result arrives.
        progressDialog = LoadingDialog.createLoadingDialog(this, getString(R.string.binding));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Dismissal waits 1.5 s, and the isShowing check covers a dialog that the user already
        // cancelled.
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
    public void onSuccess(BindingHardwareInfo bindingHardware) {
        // The returned info is not read; any success becomes BIND_SUCCESS (3) for dealRegisterMsg.
        respCodeAck.setRespCode(BIND_SUCCESS);
        EventBus.getDefault().post(respCodeAck);
    }

    public void checkAndBinding(String mMacId) {
        BleLog.i("checkBind...");
        // Seconds since the epoch, e.g. 1,700,000,000,123 ms / 1000 = 1,700,000,000, used for all
        // three timestamps of the request.
        long nowTime = System.currentTimeMillis() / 1000;
        BindingHardwareReq bindingHardwareReq = new BindingHardwareReq();
        bindingHardwareReq.setHardMacId(mMacId);
        bindingHardwareReq.setHardBindingPlatform(DeviceInfoUtil.getDevicesInfo());
        bindingHardwareReq.setDatetime(nowTime);
        bindingHardwareReq.setGmtCreateDatetime(nowTime);
        bindingHardwareReq.setGmtModifiedDatetime(nowTime);
        bindingHardwareReq.setHardHardwareType(hardwareType);
        bindingHardwareReq.setHardHardwareVersion(firmwareVersion);
        bindingHardwareReq.setHardIsBinded(1);
        // A new presenter is made for each call and reports back to this activity through View2.
        BindingHardwarePresenter presenter = new BindingHardwarePresenter(this);
        presenter.onBindingHardware(bindingHardwareReq);
    }

    @Override
    public void showError() {
        // A server failure posts BIND_FAILURE (4), so the device is still bound locally and its
        // MAC is marked unsynced.
        respCodeAck.setRespCode(BIND_FAILURE);
        EventBus.getDefault().post(respCodeAck);
    }

    @Override
    public void showError(int errorCode) {
    }

    //检测是否绑定或连接结果处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealRegisterMsg(RespCodeAck respCodeAck) {
        // Code 0 only logs; 1 closes the dialog; 2 warns and rescans; 3 and 4 write the bind
        // command and then run the same flow, differing only in the isMACAddressSynced value (1 or
        // 0); 5 shows the failure tip.
        switch (respCodeAck.getRespCode()) {
            case CHECK_BIND_SUCCESS://检测绑定服务器成功
                AppLogger.i("MyDeviceVersion2Activity CHECKBIND_SUCCESS");
                break;
            case CHECK_BIND_FAILURE://检测绑定服务器失败
                AppLogger.i("MyDeviceVersion2Activity CHECKBIND_FAILURE");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;
            case BIND_REPEAT://重复绑定
                AppLogger.i("MyDeviceVersion2Activity BIND_REPETE");
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                Toast.makeText(getApplicationContext(), R.string.hardware_attached_unattach, Toast.LENGTH_LONG).show();
                // A restart clears deviceFoundMap and resets the 30-minute timeout, so the user
                // can look for another device.
                scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
                break;
            case BIND_SUCCESS://绑定服务器成功
                AppLogger.i("MyDeviceVersion2Activity BIND_SUCCESS");
                // The command goes to the thermometer before typeBind is checked, so it is sent
                // for any bind type.
                bindThermometer();
                if (typeBind.equals("register")) {
                    LoadingDialog.setTipTextView(getString(R.string.attach_success));
                    // In the register flow the success tip stays up for 1.5 s, then
                    // RegisterActivity opens with the MAC address.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public synchronized void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            Intent intent = new Intent(MyDeviceVersion2Activity.this, RegisterActivity.class);
                            intent.putExtra("MACAddress", deviceAddr);
                            startActivity(intent);
                        }
                    }, 1500);
                } else if (typeBind.equals("bindThermometer")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        LoadingDialog.setTipTextView(getString(R.string.attach_success));
                    }
                    // Binding state, device type and MAC address are persisted, with
                    // isMACAddressSynced set to 1 because the server accepted the bind.
                    AppSession.getInstance().saveUserPreference("bindState", "binded");
                    userDataDao.updateUserPreference(AppSession.getInstance().getUserName(), "deviceType", hardwareType);
                    userDataDao.updateUserPreference(AppSession.getInstance().getUserName(), "macAddress", deviceAddr, "isMACAddressSynced", 1);
                    AppSession.getInstance().setMacAddress(deviceAddr);
                    BindPageResult bindPageResult = new BindPageResult();
                    bindPageResult.setRespCode(0);
                    EventBus.getDefault().post(bindPageResult);
                    // Runs on the main looper because this subscriber is on the MAIN thread; after
                    // 1.5 s it closes the dialog and posts a TemperatureNotifyBean with code 3.
                    new Handler().postDelayed(new Runnable() {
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
                break;
            case BIND_FAILURE://绑定服务器失败
                //仍在本地绑定，mac地址标记为未同步
                AppLogger.i("MyDeviceVersion2Activity BIND_SUCCESS");
                // Runs the same steps as BIND_SUCCESS; the only difference is isMACAddressSynced,
                // which is 0 here.
                bindThermometer();
                if (typeBind.equals("register")) {
                    LoadingDialog.setTipTextView(getString(R.string.attach_success));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public synchronized void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            Intent intent = new Intent(MyDeviceVersion2Activity.this, RegisterActivity.class);
                            intent.putExtra("MACAddress", deviceAddr);
                            startActivity(intent);
                        }
                    }, 1500);
                } else if (typeBind.equals("bindThermometer")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        LoadingDialog.setTipTextView(getString(R.string.attach_success));
                    }
                    AppSession.getInstance().saveUserPreference("bindState", "binded");
                    userDataDao.updateUserPreference(AppSession.getInstance().getUserName(), "deviceType", hardwareType);
                    userDataDao.updateUserPreference(AppSession.getInstance().getUserName(), "macAddress", deviceAddr, "isMACAddressSynced", 0);
                    AppSession.getInstance().setMacAddress(deviceAddr);
                    BindPageResult bindPageResult = new BindPageResult();
                    bindPageResult.setRespCode(0);
                    EventBus.getDefault().post(bindPageResult);
                    new Handler().postDelayed(new Runnable() {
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
                break;
            case SEL_WRONG_GEN://选错设备类型

                // The failure tip is shown only if the dialog is still open, yet the delayed
                // dismissal is queued either way and the toast shows at once.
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

                Toast.makeText(getApplicationContext(), R.string.sel_wrong_gen2, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;

        }
    }

    //保存最后连接时间
    public void saveConnectTime() {


        // One timestamp feeds both stores: seconds since the epoch go to the database
        // (1,700,000,000,123 ms becomes "1700000000"), and the session gets a minute-precision
        // string in the default time zone.
        long presentTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String time = sdf.format(new Date(presentTime));
        userDataDao.updateUserPreference(AppSession.getInstance().getUserName(), "lastConnectTime", String.valueOf(presentTime / 1000));
        AppSession.getInstance().setLastConnectTime(time);
    }

    // 根据蓝牙开关状态更新界面，并开始蓝牙搜索

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScan(ReservedModelI reservedModelI) {
        // Fetched again on each call, so a BLE instance that appears later is picked up on the
        // next resume or ReservedModelI event.
        mBle = ((App) getApplication()).getIBle();
        if ((mBle != null) && mBle.adapterEnabled()) {
            // The first step image shows whether the Bluetooth adapter is on.
            stepFirstImage.setImageResource(R.drawable.personal_my_device_bind_ok);

            AppLogger.i("mScanning = " + scanning);
            if (!scanning) {
                // The scan starts 1.5 s later through delayedScanTask, which onPause can still
                // cancel.
                handler.postDelayed(delayedScanTask, 1500);
            }
        } else {
            stepFirstImage.setImageResource(R.drawable.personal_my_device_bind_false);
        }
    }


    public void scanLeDevice(final UUID[] uuids, final boolean enable) {
        deviceFoundMap.clear();
        // With no BLE instance the call returns after clearing the map and leaves scanning and any
        // pending timeout unchanged.
        if (mBle == null) {
            BleLog.i("MyDeviceVersion2Activity mBle == null");
            return;
        }

        if (scanTimeoutTask != null) {
            // Only one timeout is ever pending: the old one is removed before a new scan starts or
            // a stop is requested.
            handler.removeCallbacks(scanTimeoutTask);
        }

        if (enable) {
            // If no stop comes within SCAN_TIMEOUT_MS, the scan is stopped and the flag cleared.
            scanTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    scanning = false;
                    if (mBle != null) {
                        mBle.stopScan();
                        BleLog.i("MyDeviceVersion2Activity mBle != null, timeout! stop scanning device!");
                    }
                }
            };
            handler.postDelayed(scanTimeoutTask, SCAN_TIMEOUT_MS);
            scanning = true;
            if (null != mBle) {
                mBle.e = false;
                //启动蓝牙扫描,一定要在子线程中开启扫描,防止耗时
                Schedulers.io().scheduleDirect((Runnable) () -> mBle.startScan(getApplicationContext(), new IBle.ScanCallback() {
                    @Override
                    public void openLocationServerEvent() {
                        //通知打开定位服务
                        EventBus.getDefault().post(new PageTypeInfo(2));
                    }
                }, uuids));

            }

        } else {
            // Stopping ignores uuids, which is why onPause passes null.
            scanning = false;
            if (mBle != null) {
                mBle.stopScan();
                AppLogger.i("MyDeviceVersion2Activity mBle != null, V2 stop scanning ...");
            }
        }
    }

    // 同步mac地址后检测绑定
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncMACAddressForBind(MacDeviceInfoBean macDeviceInfoBean) {

        // The bean's contents are ignored; the bind check uses the deviceAddr field.
        checkAndBinding(deviceAddr);
    }

    //生成同步mac地址实体类并传入同步任务类中
    //没有网络时提示
    public void syncMACAddrAndBind() {
        // With network access the MAC, type and version are handed to BindMacSyncTask; without it,
        // BIND_FAILURE is posted so the device is still bound locally, and a network toast is
        // shown.
        if (NetworkUtils.hasInternet()) {
            MacDeviceInfoBean macDeviceInfoBean = new MacDeviceInfoBean();
            macDeviceInfoBean.setMacAddress(deviceAddr);
            macDeviceInfoBean.setOSType(hardwareType);
            macDeviceInfoBean.setVersion(firmwareVersion);
            BindMacSyncTask bindSyncTask = new BindMacSyncTask(this, macDeviceInfoBean);
            bindSyncTask.syncMACAddressForBindWithNetwork();
        } else {
            respCodeAck.setRespCode(BIND_FAILURE);
            EventBus.getDefault().post(respCodeAck);
            Toast.makeText(this, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
        }
    }
}
