/*
 * Drives the bind flow of a first-generation device screen by reacting to Bluetooth and BLE SDK
 * broadcasts and calling back into the hosting activity. The flow runs: adapter on, then scan;
 * first sighting of a device, then stop scanning and connect; services found, then read the
 * firmware revision and keep the time-sync characteristic. A firmware major below 2 triggers a
 * time-sync write, then indication, and a positive device reply stores firmware and hardware info
 * and binds. The receiver shares state with the activity (mBle, deviceFoundMap,
 * firmwareTimeSyncCharacteristic, UI views) and with static fields of BleConstants.
 */
package com.jalnolor.shecare.common.services.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.bean.FirmwareInfo;
import com.jalnolor.shecare.common.bean.RespCodeAck;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.device.MyDeviceVersion1Activity;
import com.jalnolor.shecare.user.AppSession;
import com.xtremeprog.sdk.ble.IBle;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;
import com.xtremeprog.sdk.ble.BleGattService;
import com.xtremeprog.sdk.ble.BleRequest;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class V1ActivityBroadcastReceiver extends BroadcastReceiver {
    private MyDeviceVersion1Activity activity;
    /**
     * Address of the most recently found device; every later connect, read, write, indication and
     * disconnect request targets it.
     */
    private String deviceAddress;

    /**
     * Steps understood by updateBindState; any other value does nothing there.
     */
    private static final int STEP_DISCONNECTED = 0;
    private static final int STEP_CONNECTED    = 1;

    /**
     * The cast means the receiver can only be built with a MyDeviceVersion1Activity; any other
     * Activity fails here with a ClassCastException.
     */
    public V1ActivityBroadcastReceiver(Activity activity){
        this.activity = (MyDeviceVersion1Activity) activity;
    }

    /**
     * 处理固件版本相关信息
     */
    private void handleFirmwareVersion(){
        // Publishes the version read earlier to the activity, the user preferences and EventBus
        // subscribers before the hardware type is derived from it.
        activity.firmwareVersion = BleConstants.firmwareVersion;
        AppSession.getInstance().saveUserPreference("firmwareVersion", BleConstants.firmwareVersion);

        FirmwareInfo firmwareInfo = new FirmwareInfo();
        firmwareInfo.setFirmwareVersion(BleConstants.firmwareVersion);
        EventBus.getDefault().post(firmwareInfo);

        BleLog.i("V1Activity 固件版本 = " + BleConstants.firmwareVersion);

        if(!BleConstants.firmwareVersion.equals("")){
            // The hardware type is the number before the first dot, so "2.0.1" splits to "2" and
            // gives type 2. A major outside 1 to 3, or an empty version, leaves hardwareType at
            // whatever BleConstants already held.
            switch (Integer.valueOf(BleConstants.firmwareVersion.split("\\.")[0])){
                case 1:
                    BleConstants.hardwareType = 1;
                    break;

                case 2:
                    BleConstants.hardwareType = 2;
                    break;

                case 3:
                    BleConstants.hardwareType = 3;
                    break;
            }
        }
        BleLog.i("这是第" + BleConstants.hardwareType + "代硬件!");
        // The session stores the type first, and the preference is then saved from the session's
        // getter rather than from the local value.
        AppSession.getInstance().setHardwareType(BleConstants.hardwareType);

        activity.hardwareType = BleConstants.hardwareType;
        AppSession.getInstance().saveUserPreference("hardwareRevision", AppSession.getInstance().getHardwareType());

        // Binding is started only after version and hardware type have been stored, so the bind
        // step can use them.
        activity.syncMACAddressAndBind();
    }

    /**
     * 同步时间
     */
    private void syncTime(){
        // Builds a nine-byte frame: three fixed leading bytes, then year, month, day, hour and
        // minute as one byte each, then one fixed trailing byte.
        byte[] time = new byte[9];
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String reTime = simpleDateFormat.format(new Date(currentTime));
 		// Fields are cut by position from the fixed "yyyy-MM-dd HH:mm:ss" pattern: indices 2 to 3
 		// are the last two year digits, 5 to 6 the month, 8 to 9 the day, 11 to 12 the hour and 14
 		// to 15 the minute. Seconds are not sent.
 		int year   = Integer.parseInt("" + reTime.subSequence(2, 4));
 		int month  = Integer.parseInt("" + reTime.subSequence(5, 7));
 		int day    = Integer.parseInt("" + reTime.subSequence(8, 10));
 		int hour   = Integer.parseInt("" + reTime.subSequence(11, 13));
 		int minute = Integer.parseInt("" + reTime.subSequence(14, 16));
 		BleLog.i("syncTime year = " + year + ", month:" + month + ", day: " + day + ", hour:" + hour + ", minute: " + minute);

 		time[0] = (byte)0x5A;
 		time[1] = (byte)0x03;
 		time[2] = (byte)0x05;
 		time[3] = (byte)(year & 0xFF);
 		time[4] = (byte)(month & 0xFF);
 		time[5] = (byte)(day & 0xFF);
 		time[6] = (byte)(hour & 0xFF);
 		time[7] = (byte)(minute & 0xFF);
 		time[8] = (byte)0xFA;

 		// The characteristic must have been captured in the service_discovered branch, because
 		// this method has no other source for it.
 		activity.firmwareTimeSyncCharacteristic.setValue(time);

        // When the write completes, a characteristic_write broadcast enables indication on the
        // same characteristic. The device's reply then comes back through characteristic_changed.
        activity.mBle.requestWriteCharacteristic(deviceAddress, activity.firmwareTimeSyncCharacteristic, null);
        BleLog.i("BLE_CHARACTERISTIC_WRITE! 开始时间同步, 第一阶段 写指令!");
    }

    /**
     * 更新绑定状态
     */
    private void updateBindState(int BIND_STEP){
        // Disconnection resets the second step icon, disables the bind button and closes any
        // progress dialog. Connection only opens the dialog.
        switch (BIND_STEP){
            case STEP_DISCONNECTED:
                activity.stepSecondImage.setImageResource(R.drawable.personal_my_device_bind_false);

                activity.bindBtn.setBackground(activity.getResources().getDrawable(R.drawable.personal_my_device_bind_button_bg));
                activity.bindBtn.setClickable(false);

                activity.dismissProgressDialog();
                break;

            case STEP_CONNECTED:
                // A connection is reported only after a device_found broadcast has set the
                // address; otherwise no dialog is shown.
                if(deviceAddress != null) {
                    activity.showProgressDialog();
                }
                break;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        BleLog.i("onReceive action = " + action + ", UUID = " + intent.getStringExtra("UUID"));
        // The first step icon follows the adapter state. Turning on also restarts the scan with
        // the service UUID filter, while the transitional states only log.
        if(action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)){
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)){
                case BluetoothAdapter.STATE_ON:
                    BleLog.i("STATE_ON 手机蓝牙开启");
                    activity.stepFirstImage.setImageResource(R.drawable.personal_my_device_bind_ok);

                    //手机蓝牙开启后，开始扫描
                    activity.scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
                    break;

                case BluetoothAdapter.STATE_OFF:
                    BleLog.i("STATE_OFF 手机蓝牙关闭");
                    //手机蓝牙关闭
                    activity.stepFirstImage.setImageResource(R.drawable.personal_my_device_bind_false);
                    break;

                case BluetoothAdapter.STATE_TURNING_OFF:
                    BleLog.i("STATE_TURNING_OFF 手机蓝牙正在关闭");
                    //手机蓝牙正在关闭
                    break;

                case BluetoothAdapter.STATE_TURNING_ON:
                    BleLog.i("STATE_TURNING_ON 手机蓝牙正在开启");
                    //手机蓝牙正在开启
                    break;
            }
        }else if ("com.xtremeprog.sdk.ble.not_supported".equals(action)) {
            //设备不支持BLE，异常
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passing null with false stops scanning, because scanning cannot proceed
                    // without BLE support or an adapter.
                    Toast.makeText(activity, "Ble not support", Toast.LENGTH_SHORT).show();

                    //停止扫描
                    activity.scanLeDevice(null, false);
                }
            });
        } else if ("com.xtremeprog.sdk.ble.no_bt_adapter".equals(action)) {
            //设备蓝牙适配器不存在，异常
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "No bluetooth adapter", Toast.LENGTH_SHORT).show();

                    //停止扫描
                    activity.scanLeDevice(null, false);
                }
            });
        } else if ("com.xtremeprog.sdk.ble.device_found".equals(action)) {
            // Each found device replaces the current address and the activity's copy, even when
            // the address was already seen.
            Bundle bundle = intent.getExtras();
            BluetoothDevice bleDevice = bundle.getParcelable("DEVICE");
            deviceAddress = bleDevice.getAddress();
            activity.deviceAddr = deviceAddress;

            // Duplicate sightings are filtered through deviceFoundMap. Nothing in this receiver
            // removes an entry, so an address that is found again does not trigger a new connect
            // from this branch.
            synchronized (this) {
                AppLogger.i("get in synchronized! activity.deviceFoundMap.get(deviceAddr) = " + activity.deviceFoundMap.get(deviceAddress));
                if (activity.deviceFoundMap.get(deviceAddress) == null) {//处理重复发现
                    activity.deviceFoundMap.put(deviceAddress, true);

                    //停止扫描，开始连接
                    activity.scanLeDevice(null, false);

                    //发现目标设备，停止扫描
                    BleLog.i("V1Activity 已扫描到 device! 停止扫描!");
                    // Connecting is postponed 500 ms after the scan stop request instead of
                    // running right away.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.mBle.requestConnect(deviceAddress);
                        }
                    }, 500);
                }
            }
        } else if ("com.xtremeprog.sdk.ble.gatt_connected".equals(action)) {
            BleLog.i("V1Activity 已连接!");
            // Only the progress dialog appears here; bind completion is shown later, after the
            // time-sync reply.
            updateBindState(STEP_CONNECTED);
        } else if ("com.xtremeprog.sdk.ble.gatt_disconnected".equals(action)) {
            BleLog.i("V1Activity 断开连接!");
            updateBindState(STEP_DISCONNECTED);

            // Scanning resumes after any disconnect. A device already recorded in deviceFoundMap
            // will still not be reconnected from device_found.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BleLog.i("V1Activity 连接断开后继续扫描!");
                    //断开连接后，继续扫描
                    activity.scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
                }
            });
        } else if ("com.xtremeprog.sdk.ble.service_discovered".equals(action)) {
            BleLog.i("V1Activity 发现服务!");

            // The services are walked once. The firmware read result arrives later as a separate
            // broadcast, so the time-sync characteristic is already stored when that result is
            // handled, provided the device exposes one.
            List<BleGattService> bleGattServiceList = activity.mBle.getServices(deviceAddress);
            if(bleGattServiceList == null){
                BleLog.e("V1Activity bleGattServiceList == null");
                return;
            }
            for(BleGattService gattService:bleGattServiceList){
                BleLog.i("bleGattServiceName = " + gattService.getName() + ", uuid = " + gattService.getUuid());
                for(BleGattCharacteristic characteristic : gattService.getCharacteristics()){
                    //处理 固件版本读取
                    if (BleConstants.FIRMWARE_REVISION_UUID.equals(characteristic.getUuid().toString())) {
                        BleLog.i("V1Activity 读取固件版本!");
                        activity.mBle.requestReadCharacteristic(deviceAddress, characteristic);
                    }else if(BleConstants.TIME_SYNC_UUID.equals(characteristic.getUuid().toString())){
                        //处理 时间同步
                        activity.firmwareTimeSyncCharacteristic = characteristic;//获取
                    }
                }
            }
        }else if ("com.xtremeprog.sdk.ble.request_failed".equals(action)) {
            BleLog.i("BLE_REQUEST_FAILED!");
            // Only timeouts of connect or service discovery requests are handled; every other
            // failed request or reason is just logged.
            BleRequest.RequestType request = (BleRequest.RequestType) intent.getSerializableExtra("REQUEST");
            if(request != null
                    && (request.equals(BleRequest.RequestType.CONNECT_GATT)
                    || request.equals(BleRequest.RequestType.DISCOVER_SERVICE))
                    ){//处理连接或发现request
                // A missing REASON extra reads as 0, which matches TIMEOUT only if TIMEOUT is the
                // first constant of FailReason.
                int reason = intent.getIntExtra("REASON", 0x0000);
                if(reason == BleRequest.FailReason.TIMEOUT.ordinal()) {//timeout
                    activity.scanLeDevice(null, false);
                    //重新连接，断开连接
                   IBle iBle = ((App)activity.getApplication()).getIBle();
                    // The disconnect goes through the application's IBle instance rather than
                    // activity.mBle, and it is skipped when that instance is null.
                    if (iBle != null) {
                        iBle.disconnect(deviceAddress);
                        AppLogger.i("mBle disconnecting ...");
                    }

                    BleLog.i("BLE_REQUEST_FAILED! 重新扫描 ...");
                    // After stopping the scan and disconnecting, scanning restarts 1500 ms later
                    // with the usual service UUID filter.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
                        }
                    }, 1500);
                }
            }
        }else if("com.xtremeprog.sdk.ble.characteristic_read".equals(action)){
            BleLog.i("BLE_CHARACTERISTIC_READ! UUID = " + intent.getStringExtra("UUID"));
            if (BleConstants.FIRMWARE_REVISION_UUID.equals(intent.getStringExtra("UUID"))) {
                BleLog.i("BLE_CHARACTERISTIC_READ! 处理 固件版本 和 时间同步!");
                byte[] value = intent.getExtras().getByteArray("VALUE");
                // The raw bytes are decoded with the platform default charset, and the text is
                // kept in a static field that handleFirmwareVersion reads later.
                BleConstants.firmwareVersion = new String(value);
                // The major number before the first dot is read as an integer, as in "1.5"; below 2 the
                // time sync runs and binding goes on, otherwise response code 6 is posted and no
                // sync or bind happens here. A version that is empty or not a number also posts
                // code 6.
                boolean isV1Firmware;
                try {
                    isV1Firmware = Integer.valueOf(BleConstants.firmwareVersion.split("\\.")[0]) < 2;
                } catch (NumberFormatException e) {
                    isV1Firmware = false;
                }
                if (isV1Firmware){
                    syncTime();
                } else {
                    RespCodeAck respCodeAck = new RespCodeAck();
                    respCodeAck.setRespCode(6);
                    EventBus.getDefault().post(respCodeAck);
                }
            }
        }else if("com.xtremeprog.sdk.ble.characteristic_write".equals(action)) {
            BleLog.i("BLE_CHARACTERISTIC_WRITE! UUID = " + intent.getStringExtra("UUID"));
            // Only a completed write to the time-sync characteristic starts indication; writes to
            // other characteristics are ignored.
            if (BleConstants.TIME_SYNC_UUID.equals(intent.getStringExtra("UUID"))) {
                //开始indication
                activity.mBle.requestIndication(deviceAddress, activity.firmwareTimeSyncCharacteristic);
                BleLog.i("start BLE_HEALTHY_THERMOMETER_TIME_SYNC_CHARACTERISTIC_UUID BLE_CHARACTERISTIC_INDICATION!");
            }
        }else if("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
            BleLog.i("BLE_CHARACTERISTIC_CHANGED! UUID = " + intent.getStringExtra("UUID"));
            if(BleConstants.TIME_SYNC_UUID.equals(intent.getStringExtra("UUID"))) {
                // The device's answer to the time-sync frame is judged by its first byte: 0x01
                // completes the bind steps, and any other value, or a null array, posts response
                // code 5.
                byte[] receive = intent.getExtras().getByteArray("VALUE");
                BleLog.i("BLE_CHARACTERISTIC_CHANGED! val = " + BlePeriodSync.printCharacteristicValue(receive));
                BleLog.i("如果同步时间OK，则开始绑定，如果不OK，则提示不OK!");
                if (receive != null && (receive[0] == 0x01)){
                    // Version handling, which starts binding, runs before the connect time is
                    // saved. The step icon is switched to done on the UI thread.
                    handleFirmwareVersion();
                    activity.saveConnectTime();
                    activity.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            activity.stepSecondImage.setImageResource(R.drawable.personal_my_device_bind_ok);
                        }
                    } );
                } else {
                    RespCodeAck respCodeAck = new RespCodeAck();
                    respCodeAck.setRespCode(5);
                    EventBus.getDefault().post(respCodeAck);
                }
            }
        }else if("com.xtremeprog.sdk.ble.characteristic_indication".equals(action)) {
            BleLog.i("BLE_CHARACTERISTIC_INDICATION! UUID = " + intent.getStringExtra("UUID"));
            // Indication events are only logged; the time-sync outcome is handled in
            // characteristic_changed.
            if (BleConstants.TIME_SYNC_UUID.equals(intent.getStringExtra("UUID"))) {
                BleLog.i("BLE_CHARACTERISTIC_INDICATION complete!");
            }
        }
    }
}
