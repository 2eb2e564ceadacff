/*
 * Manages one shared entry point for Bluetooth LE devices: it checks an authorization flag fetched
 * from a server, scans for devices, opens GATT connections and routes each device's events to
 * listeners. Links live in connectedDevices keyed by MAC address. Listeners live in
 * listenersByDevice for each address, plus globalListeners for every device. GattEventForwarder
 * and the task classes read these maps through the static accessors at the end. initConfig sets
 * config and starts the authorization check. Each scan start and each retry calls stopScanDevice
 * first, so only one scan and one pending retry exist at a time.
 */
package com.jalnolor.bluetoothsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.bluetoothsdk.http.client.BaseCallback;
import com.jalnolor.bluetoothsdk.http.httpmain.DataManager;
import com.jalnolor.bluetoothsdk.http.reqmodel.CheckFirmwareVersionReq;
import com.jalnolor.bluetoothsdk.http.respmodel.CheckFirmwareVersionResp;
import com.jalnolor.bluetoothsdk.http.respmodel.ScAuthResp;
import com.jalnolor.bluetoothsdk.listener.CheckFirmwareVersionListener;
import com.jalnolor.bluetoothsdk.listener.ReceiveDataListener;
import com.jalnolor.bluetoothsdk.listener.ScanResultListener;
import com.jalnolor.bluetoothsdk.model.BleCommandData;
import com.jalnolor.bluetoothsdk.model.ConnectDeviceData;
import com.jalnolor.bluetoothsdk.model.ScPeripheral;
import com.jalnolor.bluetoothsdk.util.BleCode;
import com.jalnolor.bluetoothsdk.util.BleTools;
import com.jalnolor.bluetoothsdk.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * sdk主类
 */
public class BleSdkManager {
    /**
     * Shared by the whole class. It is true from the moment a scan is started here until
     * stopScanDevice, the first targeted scan result, a connect from the cache or a scan-all
     * failure clears it. A second scan request made while it is set becomes a stop plus a retry
     * 1.5 s later.
     */
    public static boolean scanning;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    /**
     * Keyed by MAC address. connectDevice adds an entry as soon as connectGatt is called, before
     * the link is up; only the disconnect methods or a reconnect in startConnectDevice remove it.
     */
    private HashMap<String, ConnectDeviceData> connectedDevices;

    /**
     * Devices seen by scans or connected before, keyed by address, so startConnectDevice can
     * connect without scanning; capped at 64 entries.
     */
    private LinkedHashMap<String, BluetoothDevice> recentDevices;

    /**
     * Listeners for each MAC address; startConnectDevice compares the number of keys here, not the
     * number of live links, with the maximum connection count.
     */
    private HashMap<String, List<ReceiveDataListener>> listenersByDevice;

    /**
     * Listeners that get every device's events, each one after that device's own listeners.
     */
    private List<ReceiveDataListener> globalListeners;

    private Handler handler;
    /**
     * 0 means unknown, 1 granted and -1 refused; checkAuth rejects only negative values, so an
     * unanswered or failed check does not block calls.
     */
    private int authResult = 0;
    private static BleSdkManager instance;
    private Config config;
    /**
     * Devices found by startScanAllDevice since the last one-second report; index i here matches
     * index i in scannedRssiList.
     */
    private List<BluetoothDevice> scannedDevices;
    private List<Integer> scannedRssiList;
    /**
     * Pending delayed retry of a connect or scan-all request; it clears itself when it runs, or
     * stopScanDevice clears it.
     */
    private Runnable reconnectRunnable;
    /**
     * Periodic one-second report of scan-all results, which reposts itself while scanning is true.
     */
    private Runnable scanAllRunnable;
    /**
     * Looper.prepare runs only on a thread that has no looper yet, while the handler is always
     * bound to the main looper.
     */
    private BleSdkManager() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        handler = new Handler(Looper.getMainLooper());
        connectedDevices = new HashMap<>();
        listenersByDevice = new HashMap<>();
        globalListeners = new ArrayList<>();
        // The map keeps insertion order, so once a put makes the size 65, removeEldestEntry drops
        // the address inserted longest ago. Putting an address already present replaces its device
        // but keeps its old position.
        recentDevices = new LinkedHashMap<String, BluetoothDevice>() {
            private static final long serialVersionUID = 1L;
            @Override
            public boolean removeEldestEntry(Map.Entry eldest) {
                return (size() > 64);
            }
        };
        //初始化
        if (SdkContext.getInstance().getContext() == null) return;
        bluetoothManager = (BluetoothManager) SdkContext.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);

        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * Creates the instance lazily under the class lock and checks again inside it, so a thread
     * that waited does not create a second one. If the constructor throws, the stack trace is
     * printed and null is returned.
     */
    public static BleSdkManager getInstance() {
        if (instance == null) {
            synchronized (BleSdkManager.class) {
                if (instance == null) {
                    try {
                        instance = new BleSdkManager();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return instance;

    }

    /**
     * 获取蓝牙连接状态
     * 未知(未初始化) BluetoothGatt.STATE_DISCONNECTED = 0 ;
     * 连接中 ，BluetoothGatt.STATE_CONNECTING = 1;
     * 已连接  BluetoothGatt.STATE_CONNECTED = 2 ;
     * 断开中， BluetoothGatt.STATE_DISCONNECTING = 3 ;
     *
     * @param deviceMac
     * @return
     */
    public int getConnectState(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) {
            return BluetoothGatt.STATE_DISCONNECTED;
        }
        // A null, empty or unknown MAC reports STATE_DISCONNECTED. For a known MAC the value is
        // whatever that device's GATT callback returns, including while the link is still being
        // set up.
        if (connectedDevices.containsKey(deviceMac)) {
            return connectedDevices.get(deviceMac).getConnectGattCallback().getConnectState();
        } else {
            return BluetoothGatt.STATE_DISCONNECTED;
        }
    }

    /**
     * 初始化参数
     *
     * @param config
     */
    public void initConfig(Config config) {
        // Stores the configuration used for the connection limit, the scanner and each GATT
        // callback, then starts the server authorization check.
        this.config = config;
        //获取当前是否是授权成功状态
        getSDKAuthResult();
    }

    /**
     * 检测接入方是否授权
     *
     * @return
     */
    public boolean checkAuth() {
        // Only a stored -1 fails here; 0 (never answered or request failed) and 1 both pass.
        if (authResult < 0) {
            LogUtils.i("Sdk授权失败");
            return false;
        }
        return true;
    }

    /**
     * 检测蓝牙设备的固件版本
     *
     * @param peripheral 需要OTA更新的设备
     */
    public void checkFirmwareVersion(ScPeripheral peripheral, boolean mock, final CheckFirmwareVersionListener listener) {
        //检测当前是否是授权状态
        if (!checkAuth()) {
            listener.checkFail();
            return;
        }
        // Signed headers from SdkContext go with the server request; the mock path does not send
        // them.
        Map<String, String> requestHeaderMap = SdkContext.getInstance().getSign();
        //检测固件版本
        final CheckFirmwareVersionReq req = new CheckFirmwareVersionReq();
        req.setAppId(SdkContext.appId);
        req.setUnionId(SdkContext.appChannel);
        // The MAC is sent only when the device has one; the firmware version is always sent as the
        // device reported it.
        if (peripheral.getMacAddress() != null) {
            req.setBleInfo(peripheral.getMacAddress());
        }
        req.setFirmwareVersion(peripheral.getVersion());

        // Maps the device type to a factory and a firmware generation for the request; for example
        // TYPE_AKY_4 sends factory 2 and generation 4. Types with no mapping fail here, before
        // both the mock path and the server path.
        int deviceType = peripheral.getDeviceType();
        if(deviceType== BleTools.TYPE_AKY_3){
            req.setFactory(2);
            req.setFirmwareGeneration(3);
        } else if(deviceType== BleTools.TYPE_AKY_4){
            req.setFactory(2);
            req.setFirmwareGeneration(4);
        } else if(deviceType==BleTools.TYPE_SMART_THERMOMETER){
            req.setFactory(1);
            // For the smart thermometer the generation is derived from its version string by
            // BleTools.getDeviceHardVersion rather than fixed.
            req.setFirmwareGeneration(BleTools.getDeviceHardVersion(1, peripheral.getVersion()));
        } else if(deviceType==BleTools.TYPE_LJ_TXY){
            req.setFactory(4);
            req.setFirmwareGeneration(1);
        }
        else if(deviceType==BleTools.TYPE_IFEVER_TEM_TICK){
            req.setFactory(3);
            req.setFirmwareGeneration(1);
        }else{
            listener.checkFail();
            return;
        }

        //Mock代码测试
        if (mock) {
            CheckFirmwareVersionResp resp = null;
            if (peripheral.getDeviceType() == 1) {
                String mockData = "{\"code\":200,\"message\":\"Success\",\"data\":{\"fileUrl\":\"{\\\"A\\\":\\\"http://files.firmware.example/firmware/A31/Athermometer.bin\\\",\\\"B\\\":\\\"http://files.firmware.example/firmware/A31/Bthermometer.bin\\\"}\\r\\n\",\"version\":\"3.68\",\"type\":1,\"mockData\":true}}";
                resp = new Gson().fromJson(mockData, CheckFirmwareVersionResp.class);
            } else if (peripheral.getDeviceType() == 4) {
                String mockData = "{\"code\":200,\"message\":\"Success\",\"data\":{\"fileUrl\":\"https://files.firmware.example/firmware/A33/OTA-531-A33-V0-20210603-m2.img\",\"version\":\"6.01\",\"type\":2,\"mockData\":true}}";
                resp = new Gson().fromJson(mockData, CheckFirmwareVersionResp.class);
            } else if(peripheral.getDeviceType() == 5){
                String mockData = "{\"code\":200,\"message\":\"Success\",\"data\":{\"fileUrl\":\"https://files.firmware.example/firmware/YC-K399B/OTA-531-YC399-I-V1-20230317.img\",\"version\":\"1.04\",\"type\":2,\"mockData\":true}}";
                resp = new Gson().fromJson(mockData, CheckFirmwareVersionResp.class);
            } else if(peripheral.getDeviceType() == 6){
                String mockData = "{\"code\":200,\"message\":\"Success\",\"data\":{\"fileUrl\":\"https://files.firmware.example/firmware/FD120A/txy_1.0.1.img\",\"version\":\"1.01\",\"type\":3,\"mockData\":true}}";
                resp = new Gson().fromJson(mockData, CheckFirmwareVersionResp.class);
            }
            // A reply without data counts as a failure even when parsing succeeded.
            if (resp != null && resp.getData() != null) {
                listener.checkSuccess(resp.getData());
            } else {
                listener.checkFail();
            }

        } else {
            //发送请求到服务器检测
            DataManager.sendPostHttpRequestURLMapForm("checkFirmwareVersion", requestHeaderMap, req, new BaseCallback<CheckFirmwareVersionResp>() {

                @Override
                public void on200Resp(CheckFirmwareVersionResp checkFirmwareVersionResp) {
                    // A 200 reply with no body or no data is still reported as a failure.
                    if (checkFirmwareVersionResp == null || checkFirmwareVersionResp.getData() == null) {
                        //错误回调
                        listener.checkFail();
                        return;
                    }
                    //成功回调
                    listener.checkSuccess(checkFirmwareVersionResp.getData());
                }

                @Override
                public void onNon200Resp(CheckFirmwareVersionResp checkFirmwareVersionResp) {
                    super.onNon200Resp(checkFirmwareVersionResp);
                    //错误回调
                    listener.checkFail();
                    return;
                }

                @Override
                public void onFailure(Throwable t) {
                    super.onFailure(t);
                    //错误回调
                    listener.checkFail();
                    return;
                }
            });
        }
    }

    /**
     * 获取蓝牙适配器
     *
     * @return
     */
    public BluetoothAdapter getBleAdapter() {
        // Fetches the adapter in place, keeping all maps, listeners and connections of this
        // instance.
        if (bluetoothAdapter == null) {
            // Checks again under the class lock so first calls made at the same time look the
            // service up once. A missing context throws inside the try; the error is printed and
            // the adapter stays null.
            synchronized (BleSdkManager.class) {
                if (bluetoothAdapter == null) {
                    try {
                        bluetoothManager = (BluetoothManager) SdkContext.getInstance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
                        bluetoothAdapter = bluetoothManager.getAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bluetoothAdapter;
    }

    /**
     * 添加数据监听器
     *
     * @param receiveDataListener
     */
    public void addReceiveDataListener(ReceiveDataListener receiveDataListener) {
        // Duplicates are not filtered, so a listener added twice gets each event twice.
        globalListeners.add(receiveDataListener);
    }

    /**
     * 断开全部连接--慎用
     */
    public void disconnect() {
        // Stops any scan and pending retry before the links are torn down.
        stopScanDevice();
        if (!connectedDevices.isEmpty()) {
            // Keys are copied first because entries are removed inside the loop; removing from
            // connectedDevices while iterating its own key set would throw
            // ConcurrentModificationException.
            List<String> mCurrentConnectList = new ArrayList<>();
            mCurrentConnectList.addAll(connectedDevices.keySet());
            for (String deviceKey : mCurrentConnectList) {
                ConnectDeviceData connectDeviceData = connectedDevices.get(deviceKey);
                connectedDevices.remove(deviceKey);
                // No listener is called directly here; the per-device lists are dropped below,
                // while globalListeners stay registered.
                connectDeviceData.getBluetoothGatt().disconnect();
            }
            connectedDevices.clear();
        }
        if (!listenersByDevice.isEmpty()) {
            listenersByDevice.clear();
        }
    }

    /**
     * 断开单个连接
     *
     * @param deviceMac
     * @param receiveDataListener
     */
    public void disconnect(String deviceMac, ReceiveDataListener receiveDataListener) {
        stopScanDevice();
        if (!listenersByDevice.isEmpty()) {
            // Removes every occurrence of this exact listener object (compared with ==) from the
            // device's list; i-- keeps the index on the element that shifted into the removed
            // slot.
            Iterator<String> iterator = listenersByDevice.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.equals(key, deviceMac)) {
                    List<ReceiveDataListener> listeners = listenersByDevice.get(key);
                    if (listeners != null) {
                        for (int i = 0; i < listeners.size(); i++) {
                            if (receiveDataListener == listeners.get(i)) {
                                listeners.remove(i);
                                i--;
                            }
                        }
                    }
                }
            }
        }
        //判断当前监听器个数
        if (connectedDevices.containsKey(deviceMac) && listenersByDevice.containsKey(deviceMac) && listenersByDevice.get(deviceMac).isEmpty()) {
            ConnectDeviceData connectDeviceData = connectedDevices.get(deviceMac);
            connectedDevices.remove(deviceMac);
            listenersByDevice.remove(deviceMac);
            connectDeviceData.getBluetoothGatt().disconnect();
        }
    }

    /**
     * 停止设备通信
     *
     * @param deviceMac
     */
    public void disconnect(String deviceMac) {
        stopScanDevice();
        // Unlike the listener variant, this closes the link no matter how many listeners remain.
        if (connectedDevices.containsKey(deviceMac)) {
            ConnectDeviceData connectDeviceData = connectedDevices.get(deviceMac);
            connectedDevices.remove(deviceMac);
            connectDeviceData.getBluetoothGatt().disconnect();
        }
        if (listenersByDevice.containsKey(deviceMac)) {
            List<ReceiveDataListener> listeners = listenersByDevice.get(deviceMac);
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    ReceiveDataListener listener = listeners.get(i);
                    // Device listeners get state 0 directly on the calling thread; global
                    // listeners are not called here.
                    listener.onConnectionStateChange(deviceMac, 0);//蓝牙的断开状态：0  连接中：1  已连接，可以发指令了：2
                }
            }
            // Removing the key frees a slot under the maximum connection count.
            listenersByDevice.remove(deviceMac);
        }
    }


    /**
     * 删除数据监听器
     * @param receiveDataListener
     */
    public void removeReceiveDataListener(ReceiveDataListener receiveDataListener) {
        // Removes only the first matching entry, so a listener added twice stays registered once.
        globalListeners.remove(receiveDataListener);
    }


    /**
     * Off the main thread the action is posted to handler, whose looper is the main looper.
     */
    public final void runOnUiThread(Runnable action) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(action);
        } else {
            action.run();
        }
    }


    /**
     * An authorization failure reaches the device's listeners and the global listeners as
     * CODE_ERROR. An empty MAC, a negative command or a MAC with no link is dropped silently. A
     * negative code returned by the GATT callback is passed on as the error code.
     */
    public void sendDeviceCommand(String deviceMac, int command) {
        if (!checkAuth()) {
            dispatchError(deviceMac, null, BleCode.CODE_ERROR);//授权失败
            return;
        }
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }
        if (command < 0) {
            return;
        }
        if (connectedDevices.containsKey(deviceMac)) {
            int code = connectedDevices.get(deviceMac).getConnectGattCallback().sendDeviceCommand(command);
            if (code < 0) {
                dispatchError(deviceMac, null, code);
            }
        }
    }

    /**
     * 发送通信指令
     *
     * @param deviceMac
     * @param commandsCode
     * @param data
     */
    public void sendDeviceCommand(String deviceMac, int commandsCode, BleCommandData data) {
        // Same checks as the single-command variant; data is handed to the GATT callback
        // unchanged.
        if (!checkAuth()) {
            dispatchError(deviceMac, null, BleCode.CODE_ERROR);//授权失败
            return;
        }
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }
        if (commandsCode < 0) {
            return;
        }
        if (connectedDevices.containsKey(deviceMac)) {
            int code = connectedDevices.get(deviceMac).getConnectGattCallback().sendDeviceCommand(commandsCode, data);
            if (code < 0) {
                dispatchError(deviceMac, null, code);
            }
        }
    }

    /**
     * With an explicit listener, only that listener hears the error. Otherwise the device's
     * listeners and then every global listener do, on the calling thread, each with the message
     * BleCode.getMessage gives for the code.
     */
    private void dispatchError(String deviceMac, ReceiveDataListener receiveDataListener, int errorCode) {
        if (receiveDataListener != null) {
            receiveDataListener.onReceiveError(deviceMac, errorCode, BleCode.getMessage(errorCode));
        } else {
            if (listenersByDevice.containsKey(deviceMac) && !listenersByDevice.get(deviceMac).isEmpty()) {
                List<ReceiveDataListener> listeners = listenersByDevice.get(deviceMac);
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onReceiveError(deviceMac, errorCode, BleCode.getMessage(errorCode));
                }
            }
            for (int i = 0; i < globalListeners.size(); i++) {
                globalListeners.get(i).onReceiveError(deviceMac, errorCode, BleCode.getMessage(errorCode));
            }
        }
    }

    /**
     * 开始连接设备
     */
    public void startConnectDevice(final String deviceMac, final ReceiveDataListener receiveDataListener) {
        //检测当前是否是授权状态
        if (!checkAuth()) {
            // The checks run in this order: authorization, MAC, location service, permission,
            // Bluetooth switch. The first one that fails ends the call. When receiveDataListener
            // is null, the error goes to the device's listeners and the global listeners instead.
            dispatchError(deviceMac, receiveDataListener, BleCode.CODE_ERROR);
            return;
        }
        // 异常情况判断
        if (TextUtils.isEmpty(deviceMac)) {
            dispatchError(deviceMac, receiveDataListener, BleCode.CODE_MAC_ADDRESS_ERROR);
            return;
        }
        if (!BleTools.isLocationEnable(SdkContext.getInstance().getContext())) {
            dispatchError(deviceMac, receiveDataListener, BleCode.CODE_LOCATION_SWITCH_CLOSE);
            return;
        }
        if (!BleTools.checkBlePermission(SdkContext.getInstance().getContext())) {
            dispatchError(deviceMac, receiveDataListener, BleCode.CODE_LOST_LOCATION_PERMISSION);
            return;
        }
        if (!BleTools.checkBleEnable()) {
            dispatchError(deviceMac, receiveDataListener, BleCode.CODE_BLE_SWITCH_CLOSE);
            return;
        }
        // A MAC seen for the first time takes a slot. For example, with
        // config.getMaxConnectCount() of 2 and two MACs already registered, a third MAC gets
        // CODE_DEVICE_COUNT_OVER_LIMIT and nothing is registered for it. With no config there is
        // no limit.
        if (!listenersByDevice.containsKey(deviceMac)) {
            if (config != null) {
                if (listenersByDevice.keySet().size() >= config.getMaxConnectCount()) {
                    dispatchError(deviceMac, receiveDataListener, BleCode.CODE_DEVICE_COUNT_OVER_LIMIT);
                    return;
                }
            }
            listenersByDevice.put(deviceMac, new ArrayList<ReceiveDataListener>());
        }
        // The same listener object is registered only once per device.
        if (receiveDataListener != null && !listenersByDevice.get(deviceMac).contains(receiveDataListener)) {
            listenersByDevice.get(deviceMac).add(receiveDataListener);
        }
        // With no existing link there are three paths. If the device is cached, it connects at
        // once. If no scan is running, a scan filtered to this MAC starts. Otherwise the running
        // scan is stopped and this whole call is retried after 1.5 s, by which time scanning is
        // false.
        final ConnectDeviceData connectDeviceData = connectedDevices.get(deviceMac);
        if (connectDeviceData == null) {
            final BluetoothDevice bluetoothDevice = recentDevices.get(deviceMac);
            if (bluetoothDevice != null) {
                LogUtils.d("No scan start connecting device");
                // Clearing the flag also stops a scan-all report loop from reposting on its next
                // tick.
                scanning = false;
                connectDevice(deviceMac, bluetoothDevice);
            } else if (!scanning) {
                LogUtils.d("Start scanning");
                stopScanDevice();
                scanning = true;
                BleScanner scanner = BleScanner.getScanner();
                scanner.initScanConfig(config);
                // The first result connects. A scan failure goes out as CODE_BLE_FAIL, to the
                // caller's listener or, when it is null, to all listeners.
                scanner.startScan(deviceMac, new ScanCallback() {
                    @Override
                    public void onScanFailed(int errorCode) {
                        dispatchError(deviceMac, receiveDataListener, BleCode.CODE_BLE_FAIL);
                    }

                    @Override
                    public void onScannerResult(int rssi, BluetoothDevice bluetoothDevice) {
                        LogUtils.d("Start connecting device");
                        scanning = false;
                        connectDevice(deviceMac, bluetoothDevice);
                    }
                });
            } else {
                LogUtils.d("Already started scanning");
                stopScanDevice();
                // A looper is prepared only for a thread that has none; handler still posts
                // to its own looper.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                reconnectRunnable = new Runnable() {
                    @Override
                    public void run() {
                        reconnectRunnable = null;
                        startConnectDevice(deviceMac, receiveDataListener);
                    }
                };
                // The retry runs on the main looper; stopScanDevice cancels it if called before
                // then.
                handler.postDelayed(reconnectRunnable, 1500);
            }
        } else {
            // An existing entry that is not STATE_CONNECTED is treated as stale: the old GATT link
            // is disconnected and a new one is opened to the same BluetoothDevice with a fresh
            // callback.
            if (getConnectState(deviceMac) != BluetoothGatt.STATE_CONNECTED) {
                LogUtils.d("The device has reconnect");
                stopScanDevice();
                connectedDevices.remove(deviceMac);
                connectDeviceData.getBluetoothGatt().disconnect();
                connectDevice(deviceMac, connectDeviceData.getBluetoothGatt().getDevice());
            } else {
                LogUtils.d("The device has connected");
            }
        }
    }

    /**
     * 开始扫描全部的设备
     */
    public void startScanAllDevice(final ScanResultListener resultListener) {
        //检测当前是否是授权状态
        if (!checkAuth()) {
            // Without authorization the listener gets an empty list at once. The location,
            // permission and Bluetooth checks below return without any callback.
            if (resultListener != null) {
                resultListener.onScannerResult(new ArrayList<ScPeripheral>());
            }
            return;
        }
        if (!BleTools.isLocationEnable(SdkContext.getInstance().getContext())) {
            return;
        }
        if (!BleTools.checkBlePermission(SdkContext.getInstance().getContext())) {
            return;
        }

        if (!BleTools.checkBleEnable()) {
            return;
        }
        if (!scanning) {
            LogUtils.d("Start scanning");
            stopScanDevice();
            scanning = true;
            // Fresh lists are created for each scan session, and the report loop reads them.
            scannedDevices = new ArrayList<>();
            scannedRssiList = new ArrayList<>();
            BleScanner scanner = BleScanner.getScanner();
            scanner.initScanConfig(config);
            // A null address scans for every device.
            scanner.startScan(null, new ScanCallback() {
                @Override
                public void onScanFailed(int errorCode) {
                    scanning = false;
                    if (resultListener != null) {
                        resultListener.onScanFailed(errorCode);
                    }
                }

                @Override
                public void onScannerResult(int rssi, BluetoothDevice device) {
                    // Every sighting refreshes the cache that lets startConnectDevice connect
                    // without scanning.
                    recentDevices.put(device.getAddress(), device);
                    // Each device is kept once per report interval, with the RSSI of its first
                    // sighting in that interval, at the same index in both lists.
                    if (!scannedDevices.contains(device)) {
                        scannedDevices.add(device);
                        scannedRssiList.add(rssi);
                    }
                }
            });
            // Every second this turns the devices seen since the last tick into ScPeripheral
            // entries, clears both lists and hands the batch to the listener. For example, A at
            // -60 and B at -70 seen in the first second give a batch of two; if only A advertises
            // in the next second, the next batch holds A alone. An interval with no devices
            // delivers nothing.
            scanAllRunnable = new Runnable() {
                @Override
                public void run() {
                    if (resultListener != null && scannedDevices != null && !scannedDevices.isEmpty()) {
                        ArrayList<ScPeripheral> peripherals = new ArrayList<>();
                        for (int i = 0; i < scannedDevices.size(); i++) {
                            BluetoothDevice device = scannedDevices.get(i);
                            // The device type is derived from the advertised name.
                            int deviceType = BleTools.getDeviceType(device.getName());
                            ScPeripheral scPeripheral = new ScPeripheral();
                            scPeripheral.setDeviceName(device.getName());
                            scPeripheral.setDeviceType(deviceType);
                            scPeripheral.setMacAddress(device.getAddress());
                            scPeripheral.setRssi(scannedRssiList.get(i));
                            peripherals.add(scPeripheral);
                        }
                        scannedDevices.clear();
                        scannedRssiList.clear();

                        // The handler runs on the main looper, so this call runs the listener at
                        // once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resultListener.onScannerResult(peripherals);
                            }
                        });
                    }
                    // Reposting stops once scanning is false, for example after stopScanDevice or
                    // a scan failure.
                    if (scanAllRunnable != null && scanning) {
                        handler.postDelayed(scanAllRunnable, 1000);
                    }
                }
            };
            handler.postDelayed(scanAllRunnable, 1000);
        } else {
            //重新扫描
            LogUtils.d("Already started scanning");
            // A scan is already running: stop it and repeat this request after 1.5 s.
            stopScanDevice();
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            reconnectRunnable = new Runnable() {
                @Override
                public void run() {
                    reconnectRunnable = null;
                    startScanAllDevice(resultListener);
                }
            };
            handler.postDelayed(reconnectRunnable, 1500);
        }
    }

    /**
     * 停止搜索设备
     */
    public void stopScanDevice() {
        // The flag is cleared first so a report tick that has not yet reached its repost check
        // will not repost. Then both pending runnables are cancelled and the scanner is stopped.
        scanning = false;
        if (reconnectRunnable != null) {
            handler.removeCallbacks(reconnectRunnable);
            reconnectRunnable = null;
        }
        if (scanAllRunnable != null) {
            handler.removeCallbacks(scanAllRunnable);
            scanAllRunnable = null;
        }
        BleScanner.getScanner().stopScan();
    }


    /**
     * 初始化SDK授权检测
     */
    public void getSDKAuthResult() {
        // Loads the last stored result before asking the server, so a -1 saved earlier keeps calls
        // blocked until a new 200 reply arrives. Requires SdkContext's context to be set.
        authResult = SdkContext.getInstance().getContext().getSharedPreferences("ScBluetoothLib", Context.MODE_PRIVATE).getInt("scAuthResult", 0);
        Map<String, String> requestHeaderMap = SdkContext.getInstance().getSign();
        final Map<String, String> requestHeader = requestHeaderMap;
        //检测接入方是否授权
        DataManager.sendPostHttpRequestURLMap("checkAuth", requestHeaderMap, requestHeader, new BaseCallback<ScAuthResp>() {
            @Override
            public void on200Resp(ScAuthResp scAuthResp) {
                LogUtils.i("Sdk授权成功" + scAuthResp.getCode());
                // Success and refusal are saved with commit, so the value survives a restart; a
                // network failure changes neither the field nor the stored value.
                authResult = 1;
                SdkContext.getInstance().getContext().getSharedPreferences("ScBluetoothLib", Context.MODE_PRIVATE).edit().putInt("scAuthResult", authResult).commit();
            }

            @Override
            public void onNon200Resp(ScAuthResp scAuthResp) {
                LogUtils.i("Sdk授权失败" + scAuthResp.getMessage());
                authResult = -1;
                SdkContext.getInstance().getContext().getSharedPreferences("ScBluetoothLib", Context.MODE_PRIVATE).edit().putInt("scAuthResult", authResult).commit();
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("Sdk授权失败:" + t.getMessage());
            }
        });
    }

    /**
     * 连接设备
     */
    private void connectDevice(String deviceMac, BluetoothDevice bluetoothDevice) {
        // One forwarder for each connection, bound to this MAC, turns GATT callback events into
        // listener calls.
        final GattEventForwarder gattEventForwarder = new GattEventForwarder(this, deviceMac);
        ThermometerGattCallback connectGattCallback = new ThermometerGattCallback(config, gattEventForwarder);
        // autoConnect false asks for a direct connection. The entry is stored right away, so
        // getConnectState and startConnectDevice see the link while it is still being set up.
        final BluetoothGatt bluetoothGatt = bluetoothDevice.connectGatt(SdkContext.getInstance().getContext(), false, connectGattCallback);
        final ConnectDeviceData connectDeviceData = new ConnectDeviceData(bluetoothGatt, connectGattCallback);
        connectedDevices.put(deviceMac, connectDeviceData);
        recentDevices.put(deviceMac, bluetoothDevice);
    }

    /**
     * Wraps the count into param1 of a new BleCommandData and calls handleDeviceCommand directly.
     * Unlike the other variants, there is no negative-command check and the result is not turned
     * into an error.
     */
    @Deprecated
    public void sendDeviceCommand(String deviceMac, int commandsCode, final int hasSyncDavaSize) {
        if (!checkAuth()) {
            dispatchError(deviceMac, null, BleCode.CODE_ERROR);//授权失败
            return;
        }
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }
        if (connectedDevices.containsKey(deviceMac)) {
            ThermometerGattCallback thermometerGattCallback = connectedDevices.get(deviceMac).getConnectGattCallback();
            BleCommandData bleCommandData = new BleCommandData();
            bleCommandData.setParam1(hasSyncDavaSize);
            thermometerGattCallback.handleDeviceCommand(commandsCode, bleCommandData);
        }

    }

    /**
     * The static methods below give other classes in the package, such as the task classes, access
     * to private state. Each getter returns the live field, so changes made through it affect this
     * manager.
     */
    public static Runnable setReconnectRunnable(BleSdkManager ble , Runnable reconnectRunnable) {
        ble.reconnectRunnable = reconnectRunnable;
        return reconnectRunnable;
    }

    public static List getScannedDevices(BleSdkManager ble) {
        return ble.scannedDevices;
    }

    public static List getScannedRssiList(BleSdkManager ble) {
        return ble.scannedRssiList;
    }

    public static Runnable getScanAllRunnable(BleSdkManager ble) {
        return ble.scanAllRunnable;
    }

    public static int getAuthResult(BleSdkManager ble) {
        return ble.authResult;
    }

    public static void dispatchErrorOf(BleSdkManager ble , String deviceMac, ReceiveDataListener receiveDataListener, int errorCode) {
        ble.dispatchError(deviceMac, receiveDataListener, errorCode);
    }

    public static int setAuthResult(BleSdkManager ble , int authResult) {
        ble.authResult = authResult;
        return authResult;
    }

    public static Handler getHandler(BleSdkManager ble) {
        return ble.handler;
    }

    public static HashMap<String, List<ReceiveDataListener>> getListenersByDevice(BleSdkManager ble) {
        return ble.listenersByDevice;
    }

    public static List<ReceiveDataListener> getGlobalListeners(BleSdkManager ble) {
        return ble.globalListeners;
    }

    public static LinkedHashMap getRecentDevices(BleSdkManager ble) {
        return ble.recentDevices;
    }

    public static void connectDeviceOf(BleSdkManager ble , String deviceMac, BluetoothDevice bluetoothDevice) {
        ble.connectDevice(deviceMac, bluetoothDevice);
    }
}
