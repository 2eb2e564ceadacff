package com.jalnolor.bluetoothsdk;

import android.content.Context;
import android.text.TextUtils;

import com.jalnolor.bluetoothsdk.http.client.ExtBasicRetrofitClient;
import com.jalnolor.bluetoothsdk.http.client.Urls;
import com.jalnolor.bluetoothsdk.listener.CheckFirmwareVersionListener;
import com.jalnolor.bluetoothsdk.listener.ReceiveDataListener;
import com.jalnolor.bluetoothsdk.listener.ScanResultListener;
import com.jalnolor.bluetoothsdk.model.BleCommandData;
import com.jalnolor.bluetoothsdk.model.ScPeripheral;
import com.jalnolor.bluetoothsdk.util.BleCode;
import com.jalnolor.bluetoothsdk.util.LogUtils;

/**
 * 设备驱动单例
 */
public class ScPeripheralManager {
    /**
     * Null until init runs; applyConfig then replaces a null argument with a default Config.
     */
    private Config config; //配置实例
    private static ScPeripheralManager instance;

    private ScPeripheralManager() {

    }

    /**
     * 设置配置选项
     *
     * @param config 配置项
     */
    private void applyConfig(Config config) {
        // Either the Writer or the log file path is used, never both; the Writer wins when both
        // are set.
        this.config = config;
        if (this.config != null) {
            if (this.config.getWriter() != null) {
                LogUtils.init(this.config.getWriter());
            } else if (!TextUtils.isEmpty(this.config.getLogFilePath())) {
                // Depends on initContext having run first, which init does before calling
                // applyConfig.
                LogUtils.init(SdkContext.getInstance().getContext(), this.config.getLogFilePath());
            }
        }else {
            // The fallback Config exists only here; the raw, possibly null argument still goes to
            // BleSdkManager in init.
            Config.Builder builder = new Config.Builder();
            this.config = builder.build();
        }
    }

    /**
     * Double-checked locking without volatile on instance; getInstance returns one shared manager.
     */
    public static ScPeripheralManager getInstance() {
        if (instance == null) {
            synchronized (ScPeripheralManager.class) {
                if (instance == null) {
                    instance = new ScPeripheralManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据基本信息初始化sdk
     *
     * @param context    上下文 不能为空
     * @param appId      appId
     * @param appSecret  appSecret
     * @param appChannel appChannel
     */
    public void init(Context context, String appId, String appSecret, String appChannel) {
        init(context, appId, appSecret, appChannel, null);
    }

    /**
     * @param context    上下文 不能为空
     * @param appId      appId
     * @param appSecret  appSecret
     * @param appChannel appChannel
     * @param config     {@link Config}
     */
    public void init(Context context, String appId, String appSecret, String appChannel,
                     Config config) {
        // Must run first because applyConfig and BleCode.init read the SDK context; context must
        // not be null or this throws.
        SdkContext.getInstance().initContext(context.getApplicationContext(), appId, appSecret, appChannel);
        applyConfig(config);
        //初始化错误码
        BleCode.init(context);
        String baseUrlPath = Urls.getBaseUrlPath();
        // An empty or null baseUrl in config falls back to the default from Urls.
        String baseUrl = (config != null && !TextUtils.isEmpty(config.getBaseUrl())) ? config.getBaseUrl() : baseUrlPath;
        ExtBasicRetrofitClient.getInstance().initBaseUrl(baseUrl);
        // Receives the original argument, so it may be null even though getConfig returns a
        // default.
        BleSdkManager.getInstance().initConfig(config);
        LogUtils.d("sdk init finished,version:" + SdkBuildConfig.VERSION_NAME);
    }

    /**
     * 获取配置实例
     *
     * @return 配置项
     */
    public Config getConfig() {
        return config;
    }

    /**
     * 添加数据监听器
     * 添加监听才能收到蓝牙数据
     *
     * @param dataListener 监听器
     */
    public void addReceiveDataListener(ReceiveDataListener dataListener) {
        BleSdkManager.getInstance().addReceiveDataListener(dataListener);
    }

    /**
     * 移除数据监听器
     *
     * @param dataListener 监听器
     */
    public void removeReceiveDataListener(ReceiveDataListener dataListener) {
        BleSdkManager.getInstance().removeReceiveDataListener(dataListener);
    }


    /**
     * 扫描设备
     *
     * @param callback 扫描结果回调
     */
    public void startScan(ScanResultListener callback) {
        BleSdkManager.getInstance().startScanAllDevice(callback);
    }


    /**
     * 连接设备
     *
     * @param mac macAddress
     */
    public void connectPeripheral(String mac) {
        // Connects without a listener; data only arrives through listeners added with
        // addReceiveDataListener.
        BleSdkManager.getInstance().startConnectDevice(mac, null);
    }

    /**
     * 连接设备
     *
     * @param mac         macAddress
     * @param listener    监听器
     */
    public void connectPeripheral(String mac, ReceiveDataListener listener) {
        BleSdkManager.getInstance().startConnectDevice(mac, listener);
    }

    /**
     * 断开设备连接
     */
    public void disconnectPeripheral() {
        BleSdkManager.getInstance().disconnect();
    }

    /**
     * 断开体温计设备动作
     * 注意：只会断开指定的mac地址{@code mac}的设备
     *
     * @param mac macAddress
     */
    public void disconnectPeripheral(String mac) {
        BleSdkManager.getInstance().disconnect(mac);
    }


    /**
     * 断开体温计设备动作
     * 注意：只会断开指定的mac地址{@code mac}的设备
     *
     * @param mac         macAddress
     * @param dataListener 设置此listener
     */
    public void disconnectPeripheral(String mac, ReceiveDataListener dataListener) {
        BleSdkManager.getInstance().disconnect(mac, dataListener);
    }

    /**
     * 外部停止扫描
     */
    public void stopScan() {
        BleSdkManager.getInstance().stopScanDevice();
    }


    /**
     * 发送定制命令
     *
     * @param mac      macAddress
     * @param commands {@link BleCommand}
     */
    public void sendPeripheralCommand(String mac, int commands) {
        BleSdkManager.getInstance().sendDeviceCommand(mac, commands);
    }

    /**
     * 直接发送ACK，仅在配置了forceOutsideSendAck时生效
     *
     * @param mac     macAddress
     * @param command command
     * @param status  status
     */
    @Deprecated
    public void sendPeripheralCommand(String mac, int command, int status) {
        // Silently does nothing unless forceOutsideSendAck was enabled, including before init when
        // config is null.
        if (config != null && config.isForceOutsideSendAck()) {
            BleSdkManager.getInstance().sendDeviceCommand(mac, command, status);
        }
    }

    /**
     * 发送定制命令
     *
     * @param mac         macAddress
     * @param commands    {@link BleCommand}
     * @param commandData {@link BleCommandData}
     */
    public void sendPeripheralCommand(String mac, int commands, BleCommandData commandData) {
        BleSdkManager.getInstance().sendDeviceCommand(mac, commands, commandData);
    }


    /**
     * 检测固件版本 不强制更新
     *
     * @param peripheral 体温设备
     * @param listener   监听器
     */
    public void checkFirmwareVersion(ScPeripheral peripheral, CheckFirmwareVersionListener listener) {
        // Same as the three-argument overload with mustUpdate set to false.
        BleSdkManager.getInstance().checkFirmwareVersion(peripheral, false, listener);
    }

    /**
     * 检测固件版本
     *
     * @param peripheral 体温设备
     * @param mustUpdate 是否强制更新
     * @param listener   监听器
     */
    public void checkFirmwareVersion(ScPeripheral peripheral, boolean mustUpdate, CheckFirmwareVersionListener listener) {
        BleSdkManager.getInstance().checkFirmwareVersion(peripheral, mustUpdate, listener);
    }

    /**
     * 获取连接状态
     *
     * @param mac macAddress
     * @return 连接状态
     */
    public int getConnectState(String mac) {
        return BleSdkManager.getInstance().getConnectState(mac);
    }
}
