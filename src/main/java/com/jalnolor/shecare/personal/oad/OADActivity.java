/*
 * Runs an over-the-air firmware upgrade of the thermometer and shows its progress and result. A
 * device listener reacts to command replies. A version report starts a server lookup through
 * FirmwareVersionPresenterImpl, and onVersionSuccess then creates an OadFirmwareDownloader and
 * compares versions. If the server version is newer, command 19 is sent and its reply goes to the
 * downloader. When DownloadManager reports the file finished, command 20 starts the flash with the
 * file path, and key 20 replies drive the progress, OAD_COMPLETE and mProgramming. Later
 * connection events decide the result, and a success is reported to the server and saved locally.
 */
package com.jalnolor.shecare.personal.oad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnolor.bluetoothsdk.ScPeripheralManager;
import com.jalnolor.bluetoothsdk.listener.ReceiveDataListenerAdapter;
import com.jalnolor.bluetoothsdk.model.BleCommandData;
import com.jalnolor.bluetoothsdk.model.ScPeripheralData;
import com.jalnolor.bluetoothsdk.util.BleCode;
import com.jalnolor.bluetoothsdk.util.LogUtils;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.dialog2.LoadingDialog;
import com.jalnolor.shecare.base.event.ConnectState;
import com.jalnolor.shecare.base.event.OpenState;
import com.jalnolor.shecare.base.widget.BasicSingleOptionView;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.ThermometerOADHelper;
import com.jalnolor.shecare.common.bean.EmptyBeanT;
import com.jalnolor.shecare.common.bean.FirmwareInfo;
import com.jalnolor.shecare.common.bean.FirmwareVersionResult;
import com.jalnolor.shecare.common.services.ble.BleConstants;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BindingHardwareInfo;
import com.jalnolor.shecare.http.model.CheckFirmwareVersionInfo;
import com.jalnolor.shecare.http.model.CheckFirmwareVersionResp;
import com.jalnolor.shecare.http.postreq.BindingHardwareReq;
import com.jalnolor.shecare.http.postreq.CheckFirmwareVersionReq;
import com.jalnolor.shecare.lib.DeviceInfoUtil;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.contract.CheckFirmwareVersionContract;
import com.jalnolor.shecare.personal.presenter.FirmwareVersionPresenterImpl;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  @category 空中升级界面
 *
 */
public class OADActivity extends BaseActivity implements View.OnClickListener, CheckFirmwareVersionContract.View2 {
    private static final int OAD_STATE_IDLE = 0;
    private static final int OAD_STATE_RUNNING = 1;
    TopBar topBar;
    ThermometerOADHelper thermometerHelper;
    public TextView updateProgress;
    Button oadButton;
    TextView fileInfoView;
    TextView infoView;

    private ScPeripheralManager peripheralManager;
    private ReceiveDataListenerAdapter receiveDataListener;
    private OadFirmwareDownloader oadDownloader;
    /**
     * Progress reported by the device. Throughout the class, any value of 99 or more counts as
     * finished.
     */
    private int programmingProgress;

    /**
     * Set once progress reaches 99. From then on a key 5 report verifies the flashed version
     * instead of starting a new network lookup, and disconnects are judged by progress.
     */
    public boolean OAD_COMPLETE = false;

    /**
     * True while progress is below 99. While it is set, a start report only shows the in-progress
     * text, and clicking the button does nothing.
     */
    public boolean mProgramming = false;
    /**
     * Version offered by the server. It is recorded only when an upgrade is offered and is sent as
     * the hardware version in upgradeOADSuccess, so it stays null if no upgrade was offered on
     * this screen.
     */
    public String latestNetFirmVer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oad);
        // The flag is cleared again in onDestroy, so it marks the lifetime of this screen.
        AppSession.getInstance().setOADConnectActive(true);
        topBar = findViewById(R.id.topBar);
        thermometerHelper = findViewById(R.id.thermometerOADHelper);
        updateProgress = findViewById(R.id.updateProgress);
        oadButton = findViewById(R.id.oad_btn);

        fileInfoView = findViewById(R.id.tw_file);
        infoView = findViewById(R.id.tw_info);
        oadButton.setOnClickListener(this);
        // Also assigns peripheralManager, which onDestroy dereferences, so this must run during
        // creation.
        setupPeripheralListener();

        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is unregistered in onDestroy. It acts only on downloads whose id matches
        // the current oadDownloader.
        registerReceiver(downloadCompleteReceiver, downloadFilter);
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
        MobclickAgent.onEvent(this, " kAppMethod_UM_OADManuAction");
        // Posts an EmptyBeanT on the default bus only when the session already reports the
        // thermometer state; otherwise nothing is posted.
        if (AppSession.getInstance().isThermometerState()) {
            EventBus.getDefault().post(new EmptyBeanT());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the manager obtained through getInstance, so device replies no
        // longer reach this finished screen.
        AppSession.getInstance().setOADConnectActive(false);
        unregisterReceiver(downloadCompleteReceiver);
        peripheralManager.removeReceiveDataListener(receiveDataListener);
    }

    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // -10001 is the fallback when the broadcast carries no id. It matches only if the
                // downloader reports that same value.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -10001);
                if (oadDownloader != null && oadDownloader.getDownloadId() == downloadId) {
                    LogUtils.i("The OAD binary file download is complete, and the DFU upgrade begins!");
                    // Final file name in the app's external Downloads folder, chosen by the
                    // downloader's file type. The download is stored under a temp name and renamed
                    // to this one.
                    String filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + OadFirmwareDownloader.getFileName(oadDownloader.getOadFileType()); // 生产的固件文件
                    File file = new File(filePath);

                    if (downloadId != -10001) {
                        String appFilePathTemp = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + OadFirmwareDownloader.getFileNameTemp(oadDownloader.getOadFileType());
                        File appFileTemp = new File(appFilePathTemp);
                        // The result of renameTo is ignored. The existence check below is what
                        // catches a failed rename or a missing download.
                        appFileTemp.renameTo(file);
                    }
                    if (!new File(filePath).exists()) {
                        LogUtils.i("OADMainActivity OAD, download file fail");
                        return;
                    }

                    LogUtils.i("OADMainActivity OAD, filePath = " + filePath);

                    //开始真正的OAD升级
                    BleCommandData bleCommandData = new BleCommandData();
                    bleCommandData.setOadImgFilepath(filePath);
                    // Command 20 with the image path starts the flash. The listener's key 20
                    // branch then handles data values 21 to 24.
                    peripheralManager.sendPeripheralCommand(AppSession.getInstance().getMacAddress(), 20, bleCommandData);

                    // Shows the type, version and byte size of the file just handed to the device.
                    showFirmwareInfo(oadDownloader.getOadFileType(), oadDownloader.getLatestVer(), file.length());
                }
            }
        }
    };

    private void showFirmwareInfo(int oadFileType, String latestVer, long size) {
        // %c prints the integer file type as a character, and the text is passed through
        // Html.fromHtml before display.
        String info = String.format("Type: %c Ver.: %s Size: %d", oadFileType, latestVer, size);
        fileInfoView.setText(Html.fromHtml(info));
    }

    private void setupPeripheralListener() {
        //设置蓝牙外围监听事件
        peripheralManager = ScPeripheralManager.getInstance();
        receiveDataListener = new ReceiveDataListenerAdapter() {
            @Override
            public void onReceiveData(String mac, List<ScPeripheralData> receiveData) {
            }

            @Override
            public void onReceiveCommandData(String mac, int key, int data, String attachValue) {
                super.onReceiveCommandData(mac, key, data, attachValue);
                // key selects the kind of reply, and data and attachValue carry its payload. Keys
                // not listed here are ignored.
                switch (key) {
                    //代表从设备拉取固件版本号
                    case 5:
                        // Before completion, a version report starts the server lookup, but only
                        // for session hardware type 3. After completion, the same report verifies
                        // the flash.
                        if (!OAD_COMPLETE) {
                            AppLogger.i("获取设备当前固件版本号 = " + BleConstants.firmwareVersion + ", 开始获取网络上对应固件最新的版本号!");
                            if (AppSession.getInstance().getHardwareType() == 3) {
                                getNetworkFirmVerInfo(BleConstants.firmwareVersion);
                            }
                        } else {
                            //OAD升级完成，检查当前的固件结果版本号
                            double currFirmVer = Double.valueOf(BleConstants.majorMinor(BleConstants.firmwareVersion));
                            // oadDownloader is created in onVersionSuccess, and its version string
                            // must parse as a double here.
                            double netLastestFirmVer = Double.valueOf(oadDownloader.getLatestVer());
                            //获取最新的固件版本号是否与当前固件版本一致
                            if (netLastestFirmVer - currFirmVer < 1e-05) {
                                AppLogger.i("检查OAD升级成功:" + currFirmVer);
                                showUpgradeState(true, App.getAppString(R.string.oad_suceess), App.getAppString(R.string.allright));
                            } else {
                                AppLogger.i("检查OAD升级失败:" + currFirmVer);
                                showUpgradeState(false, App.getAppString(R.string.oad_fail), App.getAppString(R.string.understand));
                            }
                        }
                        break;
                    case 19:
                        if (!TextUtils.isEmpty(attachValue)) {
                            // attachValue must be a decimal integer. An empty value skips the
                            // call.
                            oadDownloader.handleFirmwareImgABMsg(Integer.valueOf(attachValue));
                        }
                        break;
                    case 20:
                        switch (data) {
                            case 21:
                                // On a start report, progress restarts at 0 before the start text
                                // is shown.
                                programmingProgress = 0;
                                updateProgressView();
                                //空中升级正在进行中开始
                                showOadStartProgress();
                                break;
                            //进度
                            case 22:
                                // attachValue is parsed as a decimal percentage. For example, "42"
                                // sets 42 and keeps mProgramming true.
                                programmingProgress = Integer.valueOf(attachValue);
                                updateProgressView();
                                break;
                            //OAD正常完成
                            case 23:
                                // Forcing 100 makes updateProgressView set OAD_COMPLETE.
                                programmingProgress = 100;
                                updateProgressView();
                                break;
                            case 24:
                                String errTips = App.getAppString(R.string.oad_fail);
                                if (!TextUtils.isEmpty(attachValue)) {
                                    // Integer.decode accepts decimal, 0x-prefixed hex or
                                    // leading-zero octal codes. The text shown is the
                                    // BleCode.oadErrors entry for that code.
                                    Integer code = Integer.decode(attachValue);
                                    errTips = BleCode.oadErrors.get(code);
                                }
                                thermometerHelper.updateConnect(errTips);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        };
        peripheralManager.addReceiveDataListener(receiveDataListener);
    }

    /**
     * Set on the first connected state seen on this screen. It keeps a disconnect that comes
     * before any connection from being reported as an upgrade result.
     */
    private boolean thermometerWasActive = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncBLeState(ConnectState state) {
        // Both bus events arrive on the main thread and rerun the same state check, whatever their
        // payload.
        onThermometerStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void synBluetoothState(OpenState state) {
        onThermometerStateChanged();
    }

    private void onThermometerStateChanged() {
        if (AppSession.getInstance().isThermometerState()) {
            thermometerWasActive = true;
            if (!OAD_COMPLETE) {
                thermometerHelper.updateConnect(App.getAppString(R.string.oad_check_ver));
            }
        } else {
            // 之前连接了体温计但现在已断开，根据升级进度判断升级结果
            if ((!OAD_COMPLETE || programmingProgress >= 99) && thermometerWasActive) {
                if (programmingProgress >= 99) {
                    AppLogger.i("OAD升级成功进度100");
                    showUpgradeState(true, App.getAppString(R.string.oad_suceess), App.getAppString(R.string.allright));
                    // OAD升级成功需要发请求告诉网络端 新的设备信息和mac地址
                    upgradeOADSuccess();
                } else {
                    thermometerHelper.updateConnect(App.getAppString(R.string.oad_disconnected));
                    showUpgradeState(false, App.getAppString(R.string.oad_disconnected), App.getAppString(R.string.understand));
                }
                oadButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showOadStartProgress() {
        // A start report during programming only updates the status text. Otherwise the progress
        // label appears at 0%.
        if (mProgramming) {
            thermometerHelper.updateConnect(App.getAppString(R.string.oading));
        } else {
            //更新进度
            if (updateProgress != null) {
                updateProgress.setVisibility(View.VISIBLE);
                updateProgress.setText(String.format(getString(R.string.update_oad_progress), 0) + "%");
            }
        }
    }

    /**
     * 调用网络接口获取对应的最新固件版本号
     */
    public void getNetworkFirmVerInfo(String currFirmVer) {
        //根据当前的硬件类型，获取网络上的最新固件版本
        int hwType = Integer.valueOf(currFirmVer.split("\\.")[0]);
        // hwType is the first dot-separated field of the device version; for example, "2.96" gives
        // 2. A non-numeric field throws NumberFormatException.
        CheckFirmwareVersionReq req = new CheckFirmwareVersionReq(hwType);
        // A new presenter is made for each lookup, with this screen as its view. Answers come back
        // through onVersionSuccess or showVersionError.
        FirmwareVersionPresenterImpl presenter = new FirmwareVersionPresenterImpl(this);
        presenter.onCheckAppVersion(req);

    }

    public void handleOADFirmVerMsg(FirmwareVersionResult firmwareVersionResult) {
        // Only a non-null result with respCode 0 reaches the version comparison. A null result or
        // any other code shows the lookup-failure text.
        if (null != firmwareVersionResult) {
            if (0 == firmwareVersionResult.getRespCode()) {
                String currFirmVer = BleConstants.firmwareVersion;
                String netLatestFirmVer = firmwareVersionResult.getLatestVer();
                updateFirmwareState(currFirmVer, netLatestFirmVer);
            } else {
                thermometerHelper.updateConnect(App.getAppString(R.string.get_firmver_fail));
            }
        } else {
            thermometerHelper.updateConnect(App.getAppString(R.string.get_firmver_fail));
        }
    }

    private void updateFirmwareState(String firmwareVer, String latestVer) {
        // Both versions are compared as doubles, and the device string goes through
        // BleConstants.majorMinor first.
        double current = Double.valueOf(BleConstants.majorMinor(firmwareVer));
        double latestNet = Double.valueOf(latestVer);
        // Each BleConstants.hardwareType has a minimum version: type 1 needs 1.6 and type 2 needs
        // 2.96. For example, type 2 at 2.9 is shown as unsupported and nothing else happens.
        if ((BleConstants.hardwareType == 1) && (current < 1.6)) {
            thermometerHelper.updateConnect(String.format(App.getAppString(R.string.oad_unSupported), current));
        } else if ((BleConstants.hardwareType == 2) && (current < 2.96)) {
            thermometerHelper.updateConnect(String.format(App.getAppString(R.string.oad_unSupported), current));
        } else if (latestNet - current > 1e-05) {
            //当前固件版本可升级到最新版本
            thermometerHelper.updateConnect(String.format(App.getAppString(R.string.need_oad), latestVer));
            oadButton.setVisibility(View.INVISIBLE);
            // 记录最新的固件版本号，当升级成功后需上报该版本号
            latestNetFirmVer = latestVer;
            //请求固件镜像A/B信息
            peripheralManager.sendPeripheralCommand(AppSession.getInstance().getMacAddress(), 19);
        } else {
            thermometerHelper.updateConnect(String.format(App.getAppString(R.string.already_latest_ver), current));
            thermometerHelper.showUpgradeState(true);

            // 版本已是最新，需将当前最新版本号改变通知首页
            FirmwareInfo firmwareInfo = new FirmwareInfo();
            // Publishes the unchanged current version on the bus as a FirmwareInfo.
            firmwareInfo.setFirmwareVersion(BleConstants.firmwareVersion);
            EventBus.getDefault().post(firmwareInfo);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.oad_btn:
                // A click only disables and greys the button, and only when no programming is
                // running. It does not start anything itself.
                if (!mProgramming) {
                    oadButton.setEnabled(false);
                    oadButton.setBackgroundColor(getResources().getColor(R.color.gray));
                }
                break;
        }
    }

    /**
     * 更新进度条的值
     */
    private void updateProgressView() {
        //进度条更新
        if (programmingProgress < 99) {
            // OAD执行过程
            mProgramming = true;
            if (updateProgress != null) {
                updateProgress.setText(String.format(getString(R.string.update_oad_progress), programmingProgress) + "%");
            }
        } else {
            // At 99 or more the label always reads 100%, so a report of 99 looks finished.
            if (updateProgress != null) {
                updateProgress.setText(String.format(getString(R.string.update_oad_progress), 100) + "%");
            }
            mProgramming = false;
        }

        //OAD也已经完成100%,但具体是否成功我们还要根据设备端返回的硬件版本号,来确认是否成功了！
        if (programmingProgress >= 99) {
            infoView.setText(programmingProgress + "%" + "    正在验证升级是否成功……");
        } else {
            infoView.setText(programmingProgress + "%");
        }

        // Completion is decided by progress alone, and the flashed version is checked later by a
        // key 5 report. Hardware types 2 and 3 get a different check text.
        if (programmingProgress >= 99) {
            OAD_COMPLETE = true;
            if (BleConstants.hardwareType != 2 && BleConstants.hardwareType != 3) {
                thermometerHelper.updateConnect(App.getAppString(R.string.oad_check_success));
            } else {
                thermometerHelper.updateConnect(App.getAppString(R.string.oad_check_succ_g23));
            }
        }
    }

    @Override
    public void showVersionError() {
        // A result with code 1 takes the non-zero branch of handleOADFirmVerMsg, which shows the
        // lookup-failure text.
        handleOADFirmVerMsg(new FirmwareVersionResult(1));
    }

    /**
     * The server answered with an error code: shown like any other failed version check.
     */
    @Override
    public void showVersionError(int code) {
        AppLogger.i("获取OAD版本信息失败: code " + code);
        showVersionError();
    }

    @Override
    public void onVersionSuccess(CheckFirmwareVersionInfo response) {

    }

    @Override
    public void onVersionSuccess(CheckFirmwareVersionResp response) {
        // A null response or null data is ignored, and the status text stays unchanged.
        if (null != response && null != response.getData()) {
            String fileUrl = response.getData().getFileUrl();
            String latestVersion = response.getData().getVersion();

            // Created before handleOADFirmVerMsg runs, because an offered upgrade sends command
            // 19. Both its reply and the later download-completion broadcast read oadDownloader.
            oadDownloader = new OadFirmwareDownloader(this, latestVersion, fileUrl);

            //成功后回调，获取固件最新的版本号
            FirmwareVersionResult result = new FirmwareVersionResult(0);
            result.setLatestVer(latestVersion);
            handleOADFirmVerMsg(result);
            AppLogger.i("获取OAD版本信息成功: version" + latestVersion + "  url:" + fileUrl);
        }
    }

    /**
     * 显示升级结果弹框，确认后关闭界面
     */
    public void showUpgradeState(boolean success, String optionContent, String confirmContent) {
        thermometerHelper.showUpgradeState(success);
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        baseShecareDialogs.add(loadingDialog);
        View view = loadingDialog.show(R.layout.layout_basic_single_option);
        // The text and confirm handler are set only if the inflated view is a
        // BasicSingleOptionView. Confirming dismisses the dialog and closes the screen.
        if (view instanceof BasicSingleOptionView) {
            ((BasicSingleOptionView) view).setOptionTitle("");
            ((BasicSingleOptionView) view).setOptionContent(optionContent);
            ((BasicSingleOptionView) view).setConfirmContent(confirmContent);
            ((BasicSingleOptionView) view).setEvent(new BasicSingleOptionView.ConfirmListener() {
                @Override
                public void confirm() {
                    loadingDialog.dissmiss();
                    finish();
                }
            });
        }
    }

    /**
     * 空中升级成功需要上报升级成功的信息
     */
    public void upgradeOADSuccess() {
        final String macAddress = AppSession.getInstance().getMacAddress();
        // Nothing is reported when no MAC address is stored.
        if (!TextUtils.isEmpty(macAddress)) {
            AppLogger.i("OAD升级成功,将升级后的信息进行同步 latestNetFirmVer:" + latestNetFirmVer);
            // Unix seconds, used for the record, creation and modification times alike.
            long currentTime = System.currentTimeMillis() / 1000;
            BindingHardwareReq bindingHardwareReq = new BindingHardwareReq();
            bindingHardwareReq.setHardMacId(AppSession.getInstance().getMacAddress());
            bindingHardwareReq.setHardBindingPlatform(DeviceInfoUtil.getDevicesInfo());
            bindingHardwareReq.setDatetime(currentTime);
            bindingHardwareReq.setGmtCreateDatetime(currentTime);
            bindingHardwareReq.setGmtModifiedDatetime(currentTime);
            bindingHardwareReq.setHardHardwareType(0);
            bindingHardwareReq.setHardHardwareVersion(latestNetFirmVer);
            bindingHardwareReq.setHardIsBinded(1);

            String token = AppSession.getInstance().getAuthToken();
            Map<String, String> params = new HashMap<>();
            params.put("token", token);

            // Posted to the boundThermometer endpoint with the auth token as a parameter. Only a
            // 200 reply changes local state.
            DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(),
                    "boundThermometer", params, bindingHardwareReq, new BaseCallback<BindingHardwareInfo>() {
                        @Override
                        protected void on200Resp(BindingHardwareInfo bindingHardwareInfo) {
                            AppLogger.i("OAD升级成功,将升级后的信息进行同步成功");
                            // On success, the binding state, device type, MAC with its synced flag
                            // and the new firmware version are stored locally. Failures are only
                            // logged.
                            AppSession.getInstance().saveUserPreference("bindState", "binded");
                            ServerManager.getInstance(getApplicationContext()).getDBManager().updateUserPreference(AppSession.getInstance().getUserName(), "deviceType", 0);
                            ServerManager.getInstance(getApplicationContext()).getDBManager().updateUserPreference(AppSession.getInstance().getUserName(), "macAddress", macAddress,
                                    "isMACAddressSynced", 1);
                            AppSession.getInstance().setMacAddress(macAddress);
                            AppSession.getInstance().saveUserPreference("firmwareVersion", latestNetFirmVer);
                        }

                        @Override
                        protected void onNon200Resp(BindingHardwareInfo bindingHardwareInfo) {
                            AppLogger.i("OAD升级成功,将升级后的信息进行同步失败:" + bindingHardwareInfo.code);
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            AppLogger.i("OAD升级成功,将升级后的信息进行同步失败:" + e.getMessage());
                        }
                    });
        }
    }

}
