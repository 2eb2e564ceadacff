/*
 * Drives a thermometer from Bluetooth adapter and BLE library broadcasts through scanning,
 * connecting, service discovery, a firmware revision read, time sync and binding, and also runs a
 * block-by-block firmware upload. Every step reads or fills fields on the owning
 * MyDeviceVersion3Activity, such as mBle, deviceFoundMap and the characteristic references.
 * Characteristics stored during service discovery are what later writes and reads use, so that
 * step must come first. Two event-bus subscribers receive the server's firmware verdict and the
 * start-upload signal, and they create and start the OadUpgradeManager. Any connect or disconnect
 * broadcast discards that manager and the block counter.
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
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.bean.FirmwareInfo;
import com.jalnolor.shecare.common.bean.FirmwareVersionResult;
import com.jalnolor.shecare.common.bean.RespCodeAck;
import com.jalnolor.shecare.common.bean.TypeValue;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.device.MyDeviceVersion3Activity;
import com.jalnolor.shecare.personal.oad.OADService;
import com.jalnolor.shecare.personal.oad.OadUpgradeManager;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 蓝牙体温计广播处理
 */
public class V3ActivityBroadcastReceiver extends BroadcastReceiver {
	/**
	 * The constructor casts its argument to this type, so passing any other Activity throws
	 * ClassCastException while the receiver is being built.
	 */
	private MyDeviceVersion3Activity activity;
	/**
	 * Stays null until a device_found broadcast arrives, and every later connect, read, write and
	 * notification request targets it.
	 */
	private String deviceAddress;
	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;

	/**
	 * The isRegistered check stops EventBus from rejecting a second registration of the same
	 * instance.
	 */
	public V3ActivityBroadcastReceiver(Activity activity) {
		this.activity = (MyDeviceVersion3Activity) activity;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action makes the equals calls below throw, and the catch block at the end of this
		// method only logs it.
		String action = intent.getAction();
		BleLog.i("onReceive action = " + action + ", UUID = " + intent.getStringExtra("UUID"));
		try {
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) { // 蓝牙开关状态变化
				switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
					case BluetoothAdapter.STATE_OFF:
						BleLog.i("STATE_OFF 手机蓝牙关闭");
						activity.stepFirstImage.setImageResource(R.drawable.personal_my_device_bind_false);
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						BleLog.i("STATE_TURNING_OFF 手机蓝牙正在关闭");
						break;
					case BluetoothAdapter.STATE_ON:
						BleLog.i("STATE_ON 手机蓝牙开启");
						activity.stepFirstImage.setImageResource(R.drawable.personal_my_device_bind_ok);
						// 蓝牙打开后启动服务扫描
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								activity.scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
							}
						}, 500);
						break;
					case BluetoothAdapter.STATE_TURNING_ON:
						BleLog.i("STATE_TURNING_ON 手机蓝牙正在开启");
						break;
					default:
						break;
				}
			} else if ("com.xtremeprog.sdk.ble.not_supported".equals(action)) {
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
			} else if ("com.xtremeprog.sdk.ble.device_found".equals(action)) { // 找到设备
				BluetoothDevice device = intent.getExtras().getParcelable("DEVICE"); // 找到的设备

				// The address is overwritten on every device_found broadcast, even for a device
				// already handled, before the duplicate check runs.
				deviceAddress = device.getAddress();
				activity.deviceAddr = deviceAddress;
				// Only the first report of an address stops scanning and schedules a connect 500
				// ms later, and repeat reports are ignored for as long as the map holds the
				// address.
				if (activity.deviceFoundMap.get(deviceAddress) == null) {
					activity.deviceFoundMap.put(deviceAddress, true);// 避免重复处理同一设备
					activity.scanLeDevice(null, false); // stop searching
					BleLog.i("已扫描到 device! 停止扫描!");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							activity.mBle.requestConnect(deviceAddress);
						}
					}, 500);
				}

			} else if ("com.xtremeprog.sdk.ble.gatt_connected".equals(action)) { // 已连接
				BleLog.i("已连接!");
				// The session flag and updateBindState both run before any UI work, and
				// updateBindState also drops any upload state left from an earlier link.
				AppSession.getInstance().setThermometerState(true);
				updateBindState(STATE_ACTIVE);
			} else if ("com.xtremeprog.sdk.ble.gatt_disconnected".equals(action)) { // 连接断开
				BleLog.i("断开连接!");
				AppSession.getInstance().setThermometerState(false);
				updateBindState(STATE_IDLE);
				// After a disconnect, scanning restarts on the UI thread, so the device_found step
				// can reconnect to the same thermometer.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						BleLog.i("连接断开后继续扫描!");
						activity.scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
					}
				});
			} else if ("com.xtremeprog.sdk.ble.service_discovered".equals(action)) { // Gatt已发现服务
				BleLog.i("发现服务!");
				// A null service list ends the handler, so no characteristic reference is stored
				// and no notification is enabled.
				List<com.xtremeprog.sdk.ble.BleGattService> bleGattServiceList = activity.mBle.getServices(deviceAddress); // service list

				if (bleGattServiceList == null) {
					BleLog.e("V3Activity bleGattServiceList == null");
					return;
				}

				// Matching is exact string equality between each characteristic's UUID text and
				// the constant text, and characteristics that match nothing are skipped.
				for (com.xtremeprog.sdk.ble.BleGattService bleService : bleGattServiceList) { // Loop service list
					BleLog.i("bleGattServiceName = " + bleService.getName() + ", uuid = " + bleService.getUuid());
					List<com.xtremeprog.sdk.ble.BleGattCharacteristic> characteristicList = bleService.getCharacteristics(); // characteristic
																									// list
					for (com.xtremeprog.sdk.ble.BleGattCharacteristic characteristic : characteristicList) { // Loop characteristic list
						if (BleConstants.BIND_PHONE_UUID.equals(characteristic.getUuid().toString())) {
							BleLog.i("发现 BIND_PHONE_CHARACTERISTIC_UUID!");
							activity.bindPhoneCharacteristic = characteristic;
						} else if (BleConstants.FIRMWARE_REVISION_UUID.equals(characteristic.getUuid().toString())) {
							// 固件版本
							BleLog.i("读取固件版本!");
							// The value comes back later as a characteristic_read broadcast, and
							// that broadcast decides whether binding and time sync go ahead.
							activity.mBle.requestReadCharacteristic(deviceAddress, characteristic);
						} else if (BleConstants.TIME_SYNC_UUID.equals(characteristic.getUuid().toString())) { // 启用即时通知
							// syncTime later writes its time frame into this stored reference.
							activity.firmwareTimeSyncCharacteristic = characteristic;
							// 先获取通知
							activity.mBle.requestIndication(deviceAddress, activity.firmwareTimeSyncCharacteristic);
						} else if (BleConstants.OAD_REQUEST_UUID.equals(characteristic.getUuid().toString())) {
							// 触发蓝牙oad回调时触发onCharacteristicChanged
							activity.bleGattOADReqCharacteristic = characteristic;
							// With notification enabled, the device's replies on the OAD
							// characteristics arrive as characteristic_changed broadcasts, which
							// the upload logic below handles.
							activity.mBle.requestCharacteristicNotification(deviceAddress, activity.bleGattOADReqCharacteristic);
						} else if (BleConstants.OAD_BLOCK_UUID.equals(characteristic.getUuid().toString())) {
							// 触发蓝牙oad回调时触发onCharacteristicChanged
							activity.bleGattOADBlockCharacteristic = characteristic;
							activity.mBle.requestCharacteristicNotification(deviceAddress, activity.bleGattOADBlockCharacteristic);
						}
					}
				}

			} else if ("com.xtremeprog.sdk.ble.request_failed".equals(action)) { // 蓝牙请求失败
				BleLog.i("BLE_REQUEST_FAILED!");
				com.xtremeprog.sdk.ble.BleRequest.RequestType REQUEST = (com.xtremeprog.sdk.ble.BleRequest.RequestType) intent.getSerializableExtra("REQUEST");
				// Recovery runs only for a timeout while connecting or while discovering services.
				// Any other failed request is only logged.
				if (REQUEST != null && (REQUEST.equals(com.xtremeprog.sdk.ble.BleRequest.RequestType.CONNECT_GATT)
						|| REQUEST.equals(com.xtremeprog.sdk.ble.BleRequest.RequestType.DISCOVER_SERVICE))
						&& intent.getIntExtra("REASON", 0) == com.xtremeprog.sdk.ble.BleRequest.FailReason.TIMEOUT.ordinal()) {
					activity.scanLeDevice(null, false);
					// The disconnect goes through the application's IBle instance, not the
					// activity's mBle. The rescan then waits 1500 ms.
					com.xtremeprog.sdk.ble.IBle mBle = ((App) activity.getApplication()).getIBle();
					if (mBle != null) {
						mBle.disconnect(deviceAddress);
						AppLogger.i("mBle disconnecting ...");
					}
					BleLog.i("BLE_REQUEST_FAILED! 重新扫描 ...");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							activity.scanLeDevice(BleConstants.SCAN_SERVICE_UUIDS, true);
						}
					}, 1500);
				}

			} else if ("com.xtremeprog.sdk.ble.characteristic_changed".equals(action)) { // 即时通知
				BleLog.i("BLE_CHARACTERISTIC_CHANGED! UUID = " + intent.getStringExtra("UUID"));
				if (BleConstants.BIND_PHONE_UUID.equals(intent.getStringExtra("UUID"))) {
					BleLog.i("BLE_CHARACTERISTIC_CHANGED! 绑定硬件!");
					handleBindResult(intent.getExtras().getByteArray("VALUE"));
				} else if (BleConstants.OAD_REQUEST_UUID.equals(intent.getStringExtra("UUID"))) { // 固件升级
					byte[] val = intent.getExtras().getByteArray("VALUE");
					// 截断为byte后只剩低字节，非0即为1
					int firwareImgAB = (byte) ((byte) (0xFF00 & (val[1] << 8)) | (byte) (val[0] & 0xFF)) != 0 ? 1 : 0;
					oadManager.firmwareImgABDownload(firwareImgAB);

					AppLogger.i("ww-----onCharacteristicChanged OAD_REQUEST!######" + "1");
					AppLogger.i("BLE_CHARACTERISTIC_WRITE " + "BLE_DEVICE_INFORMATION_OAD_REQUEST_CHARACTERISTIC_UUID" + " received broadcast! "
							+ "firwareImgAB = " + firwareImgAB);
				} else if (BleConstants.OAD_BLOCK_UUID.equals(intent.getStringExtra("UUID"))) {
					byte[] val = intent.getExtras().getByteArray("VALUE");
					String strVal = OADService.byteArrayToHexStr(val);
					// Little-endian block index from the first two bytes, so {0x05, 0x01} gives 1
					// * 256 + 5 = 261.
					int sum = (val[1] & 0xFF) * 256 + (val[0] & 0xFF);// 指令序号
					int totalCount = oadManager.getnBlock();// 总包数
					// Integer percentage of blocks done, for example index 15 of 400 blocks gives
					// 16 * 100 / 400 = 4%. A total of zero throws ArithmeticException, which the
					// outer catch logs.
					activity.setProgressNumText((sum + 1) * 100 / totalCount + "%");
					// Index 0 means the device asked for the first block, so the counter restarts
					// and a window of 16 blocks from block 0 is sent.
					if (sum == 0) {
						blockCount = 0;
						AppLogger.i("ww-----onCharacteristicChanged received 0 val = ");
						int nTransmissionPerConn = 16;
						int co = 0;
						oadManager.sendBlock(activity.bleGattOADBlockCharacteristic, (short) 0, nTransmissionPerConn, co);
					}
					else {
						blockCount += 1;
					}
					AppLogger.i("ww-----onCharacteristicChanged block uuid val = " + strVal + "; index:" + blockCount + "; count:" + oadManager.getCo());
					// A window ends after 16 acknowledgements, or earlier after 16 - co when the
					// manager reports a nonzero co. For example, co 5 ends the window after 11.
					if (blockCount == 16 || ((oadManager.getCo() != 0) && (blockCount == 16 - oadManager.getCo()))) {
						AppLogger.i("ww-----onCharacteristicChanged block uuid sum val = " + sum);
						blockCount = 0;// 重置包数
						oadManager.setCo(0);// 重置未传包
						// A nonzero index on a 16-block boundary continues the upload from that
						// index, for example index 32 sends the window starting at block 32 with
						// co 0.
						if (sum != 0 && sum % 16 == 0) {
							int blocks = 0x00;
							int nTransmissionPerConn = 16;
							int co = 0;
							blocks = sum;
							AppLogger.i("ww-----onCharacteristicChanged OAD_REQUEST!######6" + " right");
							oadManager.sendBlock(activity.bleGattOADBlockCharacteristic, (short) blocks, nTransmissionPerConn, co);
						} else {
							// Reaching the manager's total block count ends the upload, and only
							// the progress dialog is closed.
							if (sum == oadManager.getnBlock()) {
								AppLogger.i("ww-----onCharacteristicChanged block uuid sum val = " + sum + "; send complete!");
								activity.dismissProgressNumDialog();
							} else {
								int blocks = 0x00;
								int nTransmissionPerConn = 16;
								// An index off the 16-block boundary is resent from that index
								// with its remainder, for example index 37 passes co = 37 % 16 =
								// 5.
								int co = sum % 16;
								blocks = sum;
								AppLogger.e("ww-----onCharacteristicChanged OAD_REQUEST!######6" + " wrong,co:" + co);
								oadManager.sendBlock(activity.bleGattOADBlockCharacteristic, (short) blocks, nTransmissionPerConn, co);
							}
						}
					}
				}
			} else if ("com.xtremeprog.sdk.ble.characteristic_read".equals(action)) { // 特征值读取
				BleLog.i("BLE_CHARACTERISTIC_READ! UUID = " + intent.getStringExtra("UUID"));
				if (BleConstants.FIRMWARE_REVISION_UUID.equals(intent.getStringExtra("UUID"))) {
					BleLog.i("BLE_CHARACTERISTIC_READ! 处理 固件版本 和 时间同步!");
					byte[] value = intent.getExtras().getByteArray("VALUE");
					// The characteristic bytes are read as text in the platform charset. Only the
					// major and minor parts are parsed as a float, so "3.1.2" is read as 3.1.
					BleConstants.firmwareVersion = new String(value);
					float minExclusiveVersion=3.0f;
					// Text that is not a number after trimming to major and minor parts throws
					// NumberFormatException. The outer catch then logs it, and neither branch
					// runs.
					float version= Float.valueOf(BleConstants.majorMinor(BleConstants.firmwareVersion));
					// The test is strictly greater, so "3.0" posts the response code 5 event while
					// "3.01" and "4.2" go on to binding and time sync.
					if (version>minExclusiveVersion) {
						handleFirmwareVersion();
						syncTime();
					} else {
						RespCodeAck ack=new RespCodeAck();
						ack.setRespCode(5);
						EventBus.getDefault().post(ack);
					}

				}
			}
		} catch (Exception e) {
			// Every failure in any branch, including missing extras and out-of-range byte indexes,
			// is absorbed here and logged with its message only.
			AppLogger.i("绑定体温计:" + e.getMessage());
		}
	}

	/**
	 * Byte 3 is read as unsigned and compared with the attached and unattached codes, and any
	 * other value is ignored. A value shorter than four bytes throws, and the catch in onReceive
	 * logs it.
	 */
	private void handleBindResult(byte[] value) {
		// 解析绑定硬件返回
		int bindValue = value[3] & 0xff;
		if (BleConstants.BIND_STATE_ATTACHED == bindValue) {
			Toast.makeText(activity, activity.getString(R.string.attach_success), Toast.LENGTH_LONG).show();
		}
		if (BleConstants.BIND_STATE_UNATTACHED == bindValue) {
			Toast.makeText(activity, activity.getString(R.string.unattch_success), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Called both after a firmware read above 3.0 and from the event-bus handler when no upgrade
	 * is needed. It finishes by asking the activity to fetch the MAC address and bind, so the
	 * hardware type must be stored first.
	 */
	private void handleFirmwareVersion() {
		// 获取到版本
		activity.firmwareVersion = BleConstants.firmwareVersion;
		AppSession.getInstance().saveUserPreference("firmwareVersion", BleConstants.firmwareVersion);
		FirmwareInfo info = new FirmwareInfo();
		info.setFirmwareVersion(BleConstants.firmwareVersion);
		EventBus.getDefault().post(info);
		BleLog.i("固件版本 = " + BleConstants.firmwareVersion);
		//主版本号大于3的统一视为第3代硬件
		if (!BleConstants.firmwareVersion.equals("")) {
			// Only the part before the first dot is parsed, so "3.1.2" gives 3. Major 1 or 2 maps
			// to that type, 3 or more maps to 3, and 0 or below leaves the previous type in place.
			int firmwareNum = Integer.valueOf(BleConstants.firmwareVersion.split("\\.")[0]);
			BleLog.i("这是第-----" + firmwareNum);
			if (firmwareNum > 3) {
				BleConstants.hardwareType = 3;
			}else if(firmwareNum == 1){
				//第1代
				BleConstants.hardwareType = BleConstants.TYPE_V1;
			}else if(firmwareNum == 2){
				//第2代
				BleConstants.hardwareType = BleConstants.TYPE_V2;
			}else if(firmwareNum == 3){
				//第3代
				BleConstants.hardwareType = 3;
			}


		}
		BleLog.i("这是第" + BleConstants.hardwareType + "代硬件!");
		// 根据固件版本设置硬件代数
		AppSession.getInstance().setHardwareType(BleConstants.hardwareType);
		activity.hardwareType = BleConstants.hardwareType;
		AppSession.getInstance().saveUserPreference("hardwareRevision", AppSession.getInstance().getHardwareType());
		// 下一步获取MAC地址并绑定
		activity.syncMACAddrAndBind();
	}

	/**
	 * Fields are taken at fixed offsets from the formatted local time, and the year keeps only its
	 * last two digits. Seconds are never sent.
	 */
	private void syncTime() {
		// 同步时间
		long time = System.currentTimeMillis();
		String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));

		int year = Integer.parseInt(dateStr.subSequence(2, 4) + "");
		int month = Integer.parseInt(dateStr.subSequence(5, 7) + "");
		int day = Integer.parseInt(dateStr.subSequence(8, 10) + "");
		int hour = Integer.parseInt(dateStr.subSequence(11, 13) + "");
		int minute = Integer.parseInt(dateStr.subSequence(14, 16) + "");
		// 第2代体温计的月、日各减1
		if (BleConstants.hardwareType == BleConstants.TYPE_V2){
			month = month - 1; // 月份-1
			day = day - 1; // 日期-1
		}
		BleLog.i("syncTime year = " + year + ", month:" + month + ", day: " + day + ", hour:" + hour + ", minute: " + minute);

		// Builds a nine-byte frame with three fixed leading bytes, then year, month, day, hour and
		// minute each cast to a byte, and one fixed trailing byte. The frame is written to the
		// characteristic stored at service discovery.
		final int fieldCount = 9;
		byte y = (byte) year;
		byte M = (byte) month;
		byte d = (byte) day;
		byte h = (byte) hour;
		byte m = (byte) minute;

		byte[] times = new byte[fieldCount];
		times[0] = 90;
		times[1] = 3;
		times[2] = 6;
		times[3] = y;
		times[4] = M;
		times[5] = d;
		times[6] = h;
		times[7] = m;
		times[8] = (byte) 0xFA;
		activity.firmwareTimeSyncCharacteristic.setValue(times);
		activity.mBle.requestWriteCharacteristic(deviceAddress, activity.firmwareTimeSyncCharacteristic, null);
	}

	/**
	 * 更新绑定状态，并重置OAD传输状态
	 * 
	 * @param state STATE_IDLE 或 STATE_ACTIVE
	 */
	private void updateBindState(int state) {
		// Both connect and disconnect clear the upload manager and the shared counter, so an
		// upload cut off by a reconnect cannot resume with stale window counts.
		oadManager = null;
		blockCount = 0;
		switch (state) {
			case STATE_IDLE: {// 断开连接
				activity.stepSecondImage.setImageResource(R.drawable.personal_my_device_bind_false);
				activity.dismissProgressNumDialog();
				break;
			}
			case STATE_ACTIVE: {// 已连接
				// The binding toast appears only after a device address has been recorded by
				// device_found.
				if (activity != null) {
					activity.saveConnectTime();
					activity.stepSecondImage.setImageResource(R.drawable.personal_my_device_bind_ok);
					if (deviceAddress != null) {
						ToastUtils2.show(activity,activity.getString(R.string.binding));
					}
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Static, so every instance of this receiver shares one count of acknowledged blocks in the
	 * current window.
	 */
	private static int blockCount = 0;
	private OadUpgradeManager oadManager;
	/**
	 * Only hardware version 3 messages are acted on. Response code 0 starts an upgrade by creating
	 * a manager for the current address and requesting the image A/B value, whose reply arrives as
	 * an OAD_REQUEST change. Any other code continues with version handling and time sync.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleOADFirmVerMsg(FirmwareVersionResult oadFirmVerMsg) {
		if (oadFirmVerMsg.getHardwareVer() == 3) {
			if (oadFirmVerMsg.getRespCode() == 0) {
				// 需要升级
				activity.showProgressNumDialog();
				AppLogger.i("oadFirmVerMsg--------需要进行OAD升级");
				// 请求IMG_A和IMG_B值
				oadManager = new OadUpgradeManager(activity, activity.mBle, deviceAddress);
				oadManager.setLatestNetFirmVer(oadFirmVerMsg.getFirmVer());
				oadManager.requestImgAB(activity.bleGattOADReqCharacteristic);
				MobclickAgent.onEvent(activity, "kAppMethod_UM_OADBindAction");
			}else{
				//处理固件版本并同步时间
				handleFirmwareVersion();
				syncTime();
			}
		}
	}

	/**
	 * Needs the manager created by handleOADFirmVerMsg and not yet cleared by a connection change.
	 * The message type is passed through unchanged to startOAD.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleStartOADWriteMsg(TypeValue startOADWriteMsg) {
		AppLogger.i("OADWriteMsg--------开始写OAD");
		MobclickAgent.onEvent(activity, "kAppMethod_UM_OADBindSuccess");
		// 开始OAD写操作
		oadManager.startOAD(startOADWriteMsg.getType(),activity.mBle, deviceAddress, activity.bleGattOADReqCharacteristic);
	}
}
