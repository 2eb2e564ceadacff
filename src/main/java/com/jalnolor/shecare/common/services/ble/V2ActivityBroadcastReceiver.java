/*
 * Listens for Bluetooth adapter state broadcasts and BLE library broadcasts, and walks a
 * device-binding screen through scan, connect, service discovery, firmware check, time sync and
 * period-light sync. Each handled action reads or writes public fields of the hosting activity,
 * which is the state shared with the rest of the flow. The steps depend on arrival order.
 * device_found records the address that every later request uses. service_discovered caches the
 * characteristics that the read, indication and write steps later need.
 */
package com.jalnolor.shecare.common.services.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.bean.FirmwareInfo;
import com.jalnolor.shecare.common.bean.RespCodeAck;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.device.MyDeviceVersion2Activity;
import com.jalnolor.shecare.user.AppSession;
import com.xtremeprog.sdk.ble.IBle;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class V2ActivityBroadcastReceiver extends BroadcastReceiver{
	private MyDeviceVersion2Activity activity;
	/**
	 * Set only when a device_found broadcast arrives. It is then used for connecting, service
	 * lookup, disconnects and writes. It stays null until the first device is found, so
	 * updateBindState skips the progress dialog before then.
	 */
	private String bleAddress;
	private final static int BIND_STATE_UNBOUND = 0;
	private final static int BIND_STATE_BOUND = 1;

	/**
	 * The cast means any activity other than MyDeviceVersion2Activity throws ClassCastException
	 * here, at construction.
	 */
	public V2ActivityBroadcastReceiver(Activity activity){
		super();
		this.activity = (MyDeviceVersion2Activity) activity;
	}

	@Override
	public void onReceive(Context context, Intent intent){
		String action = intent.getAction();
		BleLog.logI("onReceive action = " + action + ", UUID = " + intent.getStringExtra("UUID"));
		if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			// 监听蓝牙状态
			switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
				// Adapter off marks the first step as failed. Adapter on marks it ok and restarts
				// the filtered scan 500 ms later; the intermediate states are only logged.
				case BluetoothAdapter.STATE_OFF:
					BleLog.logI("STATE_OFF 手机蓝牙关闭");
					activity.stepFirstImage.setImageResource(R.drawable.personal_my_device_bind_false);
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					BleLog.logI("STATE_TURNING_OFF 手机蓝牙正在关闭");
					break;
				case BluetoothAdapter.STATE_ON:
					BleLog.logI("STATE_ON 手机蓝牙开启");
					activity.stepFirstImage.setImageResource(R.drawable.personal_my_device_bind_ok);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run(){
							activity.scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
						}
					}, 500);
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					BleLog.logI("STATE_TURNING_ON 手机蓝牙正在开启");
					break;
				default:
					break;
			}
		}else if ("com.xtremeprog.sdk.ble.not_supported".equals(action)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "Ble not support", Toast.LENGTH_SHORT).show();
					activity.scanLeDevice(null, false);
				}
			});

		} else if ("com.xtremeprog.sdk.ble.no_bt_adapter".equals(action)) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "No bluetooth adapter", Toast.LENGTH_SHORT).show();
					activity.scanLeDevice(null, false);
				}
			});

		} else if ("com.xtremeprog.sdk.ble.device_found".equals(action)) {
			// bleAddress and deviceAddr are overwritten before the duplicate check, so even a
			// repeated report changes the address that later steps use. Only the first report of
			// an address goes on to connect; repeats return here while the map still holds it.
			BluetoothDevice device = intent.getExtras().getParcelable("DEVICE");
			bleAddress = device.getAddress();
			activity.deviceAddr = bleAddress;
			if(activity.deviceFoundMap.get(bleAddress) == null){
				activity.deviceFoundMap.put(bleAddress, true);
			}else{
				return;
			}
			// 停止搜索
			activity.scanLeDevice(null, false);
			BleLog.logI("已扫描到 device! 停止扫描!");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run(){
					// 连接设备
					activity.mBle.requestConnect(bleAddress);
				}
			}, 500);

		} else if ("com.xtremeprog.sdk.ble.gatt_connected".equals(action)) {
			BleLog.logI("已连接!");
			updateBindState(BIND_STATE_BOUND);

		} else if ("com.xtremeprog.sdk.ble.gatt_disconnected".equals(action)) {
			BleLog.logI("断开连接!");
			// After a disconnect the screen returns to the unbound look and scanning resumes on
			// the UI thread, so the device can be found and reconnected.
			updateBindState(BIND_STATE_UNBOUND);
			// 连接断开后，继续扫描
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					BleLog.logI("连接断开后继续扫描!");
					activity.scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
				}
			});

		} else if ("com.xtremeprog.sdk.ble.service_discovered".equals(action)) {
			BleLog.logI("发现服务!");
			// Walks every characteristic of every service on the current device. The bind
			// characteristic is only cached. Firmware revision is read, and its value comes back
			// as characteristic_read. Time sync and control characteristics are cached and have
			// indications enabled.
			List<com.xtremeprog.sdk.ble.BleGattService> gattServices = activity.mBle.getServices(bleAddress);
			if (gattServices == null)
				return;
			// These two values are used only for the log line.
			String bleGattServiceUuid = "";
			String bleGattServiceName = "";
			for (com.xtremeprog.sdk.ble.BleGattService gattService : gattServices) {
				bleGattServiceUuid = String.valueOf(gattService.getUuid());
				bleGattServiceName = gattService.getName();
				BleLog.logI("bleGattServiceName = " + bleGattServiceName + ", uuid = " + bleGattServiceUuid);
				List<com.xtremeprog.sdk.ble.BleGattCharacteristic> gattCharacteristics;
				gattCharacteristics = gattService.getCharacteristics();
				// 遍历一个服务下的所有特征值
				for (final com.xtremeprog.sdk.ble.BleGattCharacteristic gattCharacteristic : gattCharacteristics) {
					if (BleConstants.BIND_PHONE_UUID.equals(gattCharacteristic.getUuid().toString())) {
						BleLog.logI("发现 BIND_PHONE_CHARACTERISTIC_UUID!");
						activity.bindPhoneCharacteristic = gattCharacteristic;

					} else if (BleConstants.FIRMWARE_REVISION_UUID.equals(gattCharacteristic.getUuid().toString())) {
						BleLog.logI("读取固件版本!");
						activity.mBle.requestReadCharacteristic(bleAddress, gattCharacteristic);

					} else if (BleConstants.TIME_SYNC_UUID.equals(gattCharacteristic.getUuid().toString())) {
						activity.firmwareTimeSyncCharacteristic = gattCharacteristic;
						activity.mBle.requestIndication(bleAddress, gattCharacteristic);

					} else if (BleConstants.CONTROL_UUID_3035.equals(gattCharacteristic.getUuid().toString())) {
						activity.cycleCharacteristic = gattCharacteristic;
						activity.mBle.requestIndication(bleAddress, gattCharacteristic);
					}
				}
			}
		} else if ("com.xtremeprog.sdk.ble.request_failed".equals(action)) {
			BleLog.logI("BLE_REQUEST_FAILED!");
			com.xtremeprog.sdk.ble.BleRequest.RequestType request = (com.xtremeprog.sdk.ble.BleRequest.RequestType) intent.getSerializableExtra("REQUEST");
			if (request == null) {
				return;
			}
			// Only connect or discover-service failures whose REASON equals the TIMEOUT ordinal
			// are acted on. For those, scanning stops, the application's IBle disconnects the
			// address, and a new scan starts after 1500 ms. Every other failure is ignored.
			if (request.equals(request.CONNECT_GATT) || request.equals(request.DISCOVER_SERVICE)) {
				if (intent.getIntExtra("REASON", 0) == com.xtremeprog.sdk.ble.BleRequest.FailReason.TIMEOUT.ordinal()) {
					activity.scanLeDevice(null, false);
					IBle mBle = ((App) activity.getApplication()).getIBle();
					if(null != mBle){
						mBle.disconnect(bleAddress);
						AppLogger.info("mBle disconnecting ...");
					}
					BleLog.logI("BLE_REQUEST_FAILED! 重新扫描 ...");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run(){
							activity.scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
						}
					}, 1500);
				}
			}
		} else if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) {
			BleLog.logI("BLE_CHARACTERISTIC_CHANGED! UUID = " + intent.getStringExtra("UUID"));
			// Only the bind characteristic's changes are handled; the raw value goes to
			// handleStatusNotification.
			if(BleConstants.BIND_PHONE_UUID.equals(intent.getStringExtra("UUID"))){
				BleLog.logI("BLE_CHARACTERISTIC_CHANGED! 绑定硬件!");
				handleStatusNotification(intent.getExtras().getByteArray("VALUE"));
			}
		} else if("com.xtremeprog.sdk.ble.characteristic_read".equals(action)){
			BleLog.logI("BLE_CHARACTERISTIC_READ! UUID = " + intent.getStringExtra("UUID"));
			if(BleConstants.FIRMWARE_REVISION_UUID.equals(intent.getStringExtra("UUID"))){
				BleLog.logI("BLE_CHARACTERISTIC_READ! 处理 固件版本 和 时间同步!");
				// The bytes are decoded with the platform default charset into a static field.
				// handleFirmwareVersion and other code read that field afterwards.
				byte[] readData = intent.getExtras().getByteArray("VALUE");
				BleConstants.firmwareVersion = new String(readData);
				// Only firmware strictly between 2 and 3 is handled here. Any other version posts
				// response code 5 instead, and time sync is skipped. A value that is not a number
				// is treated the same way. Only the major and minor parts are parsed, so "2.9.5"
				// is read as 2.9.
				float version;
				try {
					version = Float.valueOf(BleConstants.majorMinor(BleConstants.firmwareVersion));
				} catch (NumberFormatException e) {
					version = 0;
				}
				if (version > 2 && version < 3) {
					// handleFirmwareVersion must run first, because it sets hardwareType, which
					// syncTime reads for its month and day adjustment.
					handleFirmwareVersion();
					syncTime();
				} else {
					RespCodeAck respCodeAck = new RespCodeAck();
					respCodeAck.setRespCode(5);
					EventBus.getDefault().post(respCodeAck);
				}
			}
		} else if("com.xtremeprog.sdk.ble.characteristic_indication".equals(action)){
			BleLog.logI("BLE_CHARACTERISTIC_INDICATION! UUID = " + intent.getStringExtra("UUID"));
			// An indication on the control characteristic starts a period sync using the
			// characteristic cached during service discovery.
			if(BleConstants.CONTROL_UUID_3035.equals(intent.getStringExtra("UUID"))){
				BleLog.logI("同步周期灯!");
				BlePeriodSync blePeriodSync = new BlePeriodSync();
				blePeriodSync.syncPeriod(activity.cycleCharacteristic, activity.mBle, bleAddress);
			}
		}
	}

	//提示绑定或解绑成功
	private void handleStatusNotification(byte[] readData){
		// Reads byte index 3 as unsigned 0–255, so the value needs at least four bytes. Status 2
		// shows the attach toast and 4 the detach toast; any other status shows nothing.
		int status = readData[3] & 0xff;
		if(2 == status){
			Toast.makeText(activity,activity.getString(R.string.attach_success),Toast.LENGTH_LONG).show();
		}
		if(4 == status){
			Toast.makeText(activity,activity.getString(R.string.unattch_success),Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 处理固件版本
	 */
	private void handleFirmwareVersion(){
		// Publishes the version three ways: on the activity, in user preferences, and as a
		// FirmwareInfo event for subscribers.
		activity.firmwareVersion = BleConstants.firmwareVersion;
		AppSession.getInstance().saveUserPreference("firmwareVersion", BleConstants.firmwareVersion);
		FirmwareInfo firmwareInfo = new FirmwareInfo();
		firmwareInfo.setFirmwareVersion(BleConstants.firmwareVersion);
		EventBus.getDefault().post(firmwareInfo);
		BleLog.logI("固件版本 = " + BleConstants.firmwareVersion);
		if (!BleConstants.firmwareVersion.equals("")) {
			// Takes the text before the first dot. For "2.4" that is "2", so hardwareType becomes
			// 2. Majors other than 1, 2 or 3 leave the previous hardwareType unchanged.
			int firmwareRevison = Integer.valueOf(BleConstants.firmwareVersion.split("\\.")[0]);
			switch (firmwareRevison) {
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
		BleLog.logI("这是第" + BleConstants.hardwareType + "代硬件!");
		// The resolved type is stored in the session, on the activity and in preferences before
		// syncMACAddrAndBind continues the binding flow.
		AppSession.getInstance().setHardwareType(BleConstants.hardwareType);
		activity.hardwareType = BleConstants.hardwareType;
		AppSession.getInstance().saveUserPreference("hardwareRevision", AppSession.getInstance().getHardwareType());
		activity.syncMACAddrAndBind();
	}

	/**
	 * 时间同步
	 */
	private void syncTime(){
		long timeStamp = System.currentTimeMillis();
		// Formats the current time in the default time zone and slices fixed character positions.
		// Characters 2–3 give the two-digit year, so a year ending in "07" becomes 7. Month "03"
		// becomes 3.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeString = sdf.format(new Date(timeStamp));
		int byte4 = Integer.parseInt("" + timeString.subSequence(2, 4)); // 年
		int byte5 = Integer.parseInt("" + timeString.subSequence(5, 7)); // 月
		int byte6 = Integer.parseInt("" + timeString.subSequence(8, 10)); // 日
		int byte7 = Integer.parseInt("" + timeString.subSequence(11, 13)); //小时
		int byte8 = Integer.parseInt("" + timeString.subSequence(14, 16)); //分钟
		// For type 2 hardware, month and day are sent one lower. Month "03" goes out as 2, so
		// months 1–12 become 0–11.
		if (BleConstants.hardwareType == 2) { // 第2代硬件需要减1
			byte5 = byte5 - 1;
			byte6 = byte6 - 1;
		}
		BleLog.logI("syncTime year = " + byte4 + ", month:" + byte5 + ", day: " + byte6 + ", hour:" + byte7 + ", minute: " + byte8);
		// Nine-byte frame: three fixed leading bytes, then year, month, day, hour and minute at
		// indices 3–7, then a fixed trailing byte. Seconds are not sent.
		byte[] sendData = new byte[9];
		sendData[0] = (byte) 0x5A;
		sendData[1] = (byte) 0x03;
		sendData[2] = (byte) 0x06;
		sendData[3] = (byte) byte4;
		sendData[4] = (byte) byte5;
		sendData[5] = (byte) byte6;
		sendData[6] = (byte) byte7;
		sendData[7] = (byte) byte8;
		sendData[8] = (byte) 0xFA;
		// Depends on service_discovered having cached the time sync characteristic for this
		// device.
		activity.firmwareTimeSyncCharacteristic.setValue(sendData);
		activity.mBle.requestWriteCharacteristic(bleAddress, activity.firmwareTimeSyncCharacteristic, null);
	}

	/**
	 * Unbound resets the second step image, swaps the bind button background, disables clicks on
	 * it and dismisses the progress dialog. Bound records the connect time and marks the step ok,
	 * and shows the progress dialog only once an address is known.
	 */
	private void updateBindState(int state){
		switch (state){
			case BIND_STATE_UNBOUND:
				activity.stepSecondImage.setImageResource(R.drawable.personal_my_device_bind_false);
				activity.bindBtn.setBackground(activity.getResources().getDrawable(R.drawable.personal_my_device_bind_button_bg));
				activity.bindBtn.setClickable(false);
				activity.dismissProgressDialog();
				break;
			case BIND_STATE_BOUND:
				activity.saveConnectTime();
				activity.stepSecondImage.setImageResource(R.drawable.personal_my_device_bind_ok);
				if(null != bleAddress){
					activity.showProgressDialog();
				}
				break;
			default:
				break;
		}
	}

}
