/*
 * Lets the user view, bind, unbind and manage the bound thermometer; rows show MAC, firmware
 * version and last connection time from AppSession and lead to binding, firmware update, the guide
 * or a full data pull over the Bluetooth SDK. Unbinding runs through EventBus: the confirm dialog
 * shows progress and calls startUnbind, which hands off to UnbindMacSyncTask online or posts code
 * 500 offline. A code 201 message or a MacTypeBean event calls sendUnbindRequest, and the
 * presenter's onSuccess or showError posts 200 or 500 back into dealMyDeviceMsg. Code 200 wipes
 * the bound-device state and closes the screen after 1.5 seconds.
 */
package com.jalnolor.shecare.personal.device;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.bluetoothsdk.Config;
import com.jalnolor.bluetoothsdk.ScPeripheralManager;
import com.jalnolor.bluetoothsdk.listener.ReceiveDataListenerAdapter;
import com.jalnolor.bluetoothsdk.model.ScPeripheralData;
import com.jalnolor.bluetoothsdk.util.LogUtils;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.ListBar;
import com.jalnolor.shecare.common.bean.BindPageResult;
import com.jalnolor.shecare.common.bean.FirmwareInfo;
import com.jalnolor.shecare.common.bean.RespCodeWrapper;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.dialog.CommonAlertDialog;
import com.jalnolor.shecare.common.dialog.LoadingDialog;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.common.sync.UnbindMacSyncTask;
import com.jalnolor.shecare.common.sync2.MacTypeBean;
import com.jalnolor.shecare.http.postreq.UnbindingHardwareReq;
import com.jalnolor.shecare.lib.DeviceInfoUtil;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.log.FileLogger;
import com.jalnolor.shecare.personal.GuideImgActivity;
import com.jalnolor.shecare.personal.contract.UnbindingHardwareContract;
import com.jalnolor.shecare.personal.oad.OADActivity;
import com.jalnolor.shecare.personal.presenter.UnbindHardwarePresenter;
import com.jalnolor.shecare.server.PushHelper;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.common.CommonConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/device/my")
public class MyDeviceActivity extends BaseActivity implements OnClickListener, UnbindingHardwareContract.View2 {
	private static final int RETRY_LIMIT = 5;
	private static final int MAX_SYNC_ATTEMPTS = 6 + 1;
	private static final int DEFAULT_TIMEOUT_STEP = 6;
	private TopBar mTopBar;
	private ListBar macAddressLb;// 绑定的设备的MAC地址
	private ListBar bindDeviceLb;// 绑定设备
	private ListBar unbindDeviceLb;// 解绑设备
	private ListBar lastConnTimeLb;// 最后一次连接的时间
	private ListBar firmwareVersionLb;// 硬件版本
	private ListBar oadLb;
	private ListBar operationGuideLb;
	private ListBar getAllDataBar;
	/**
	 * Dialog from showProgressDialog(); the delayed runnables in dealMyDeviceMsg dismiss it and
	 * set it to null.
	 */
	private Dialog progressDialog;
	/**
	 * Created in onCreate; the unbind-success branch uses it to clear the stored MAC and last
	 * connection time.
	 */
	private UserDataDao preferenceStore;

	private ScPeripheralManager peripheralManager;
	/**
	 * Kept so onDestroy unregisters exactly the listener added in initPeripheralManager.
	 */
	private ReceiveDataListenerAdapter receiveDataListener;

	/**
	 * 初始化控件
	 */
	private void initView() {
		mTopBar = findViewById(R.id.topBar);
		mTopBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {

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
				MyDeviceActivity.this.finish();
			}
		});

		macAddressLb = findViewById(R.id.macAddress);
		bindDeviceLb = findViewById(R.id.bindDevice);
		unbindDeviceLb = findViewById(R.id.unbindDevice);
		// Exactly one of the bind and unbind rows is visible, chosen by whether the session holds
		// a MAC; a successful unbind in dealMyDeviceMsg flips them.
		if (!TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
			unbindDeviceLb.setVisibility(View.VISIBLE);
			bindDeviceLb.setVisibility(View.GONE);
		} else {
			bindDeviceLb.setVisibility(View.VISIBLE);
			unbindDeviceLb.setVisibility(View.GONE);
		}
		bindDeviceLb.setOnClickListener(this);
		unbindDeviceLb.setOnClickListener(this);

		lastConnTimeLb = findViewById(R.id.lastConnTime);
		if (!TextUtils.isEmpty(AppSession.getInstance().getLastConnectTime())) {
			lastConnTimeLb.setRightText(AppSession.getInstance().getLastConnectTime());
		}
		firmwareVersionLb = findViewById(R.id.firmwareVersion);
		getAllDataBar = findViewById(R.id.get_all_data);
		oadLb = findViewById(R.id.oad);

		oadLb.setOnClickListener(this);
		getAllDataBar.setOnClickListener(this);

		int hardwareType = AppSession.getInstance().getHardwareType();
		// Hardware types 1003 and 1004 hide the firmware update row; any other type makes the full
		// data pull row visible, leaving the other row as the layout sets it.
		if (hardwareType == 1003 || hardwareType == 1004) {
			oadLb.setVisibility(View.GONE);
		} else {
			getAllDataBar.setVisibility(View.VISIBLE);
		}

		operationGuideLb = findViewById(R.id.operation_guide_settings);
		operationGuideLb.setOnClickListener(this);

		refreshDeviceInfo();
	}


	/**
	 * Initialises the SDK singleton with the app credentials and a file log writer, then registers
	 * a listener whose work is closing the sync progress dialog: received data, a connection
	 * change or an error each dismiss it, so a dropped link does not leave it spinning.
	 */
	private void initPeripheralManager() {
		peripheralManager = ScPeripheralManager.getInstance();
		Config config = new Config.Builder().logWriter(FileLogger.getInstance().getLogWriter()).build();
		peripheralManager.init(this, CommonConstants.SDK_APP_ID, CommonConstants.SDK_APP_SECRET,
				PushHelper.getSDKUnionId(), config);

		receiveDataListener = new ReceiveDataListenerAdapter() {
			@Override
			public void onReceiveData(String mac, List<ScPeripheralData> dataList) {
				dismissProgressDialog();
			}

			@Override
			public void onConnectionStateChange(String mac, int state) {
				super.onConnectionStateChange(mac, state);
				dismissProgressDialog();
			}

			@Override
			public void onReceiveCommandData(String address, int command, int length, byte[] data) {
			}

			@Override
			public void onReceiveCommandData(String mac, int cmdEvent, int resultCode, String data) {
				super.onReceiveCommandData(mac, cmdEvent, resultCode, data);
			}

			@Override
			public void onReceiveError(String mac, int code, String msg) {
				super.onReceiveError(mac, code, msg);
				LogUtils.d("onReceiveError:" + code + "  " + msg);
				dismissProgressDialog();
			}
		};
		peripheralManager.addReceiveDataListener(receiveDataListener);
	}

	/**
	 * 显示设备信息
	 */
	private void refreshDeviceInfo() {
		// With no bound MAC nothing is written, so rows cleared by an unbind stay blank.
		if (!TextUtils.isEmpty(AppSession.getInstance().getMacAddress())) {
			if (null != firmwareVersionLb) {
				firmwareVersionLb.setRightText(AppSession.getInstance().getStringUserPreference("firmwareVersion", ""));
			}

			if (null != macAddressLb) {
				macAddressLb.setRightText(AppSession.getInstance().getMacAddress());
			}
		}
	}

	private void startUnbind() {
		// Offline, the flow fails at once by posting code 500 itself, which dealMyDeviceMsg turns
		// into the failure tip and delayed dialog close, plus a toast here.
		if (NetworkUtils.hasInternet()) {
			MacTypeBean mac = new MacTypeBean();
			mac.setMacAddress(AppSession.getInstance().getMacAddress());
			mac.setType(AppSession.getInstance().getHardwareType());
			mac.setVersion(AppSession.getInstance().getHardwareVersion());
			new UnbindMacSyncTask(MyDeviceActivity.this, mac).syncMACAddressForUnbindWithNetwork();
		} else {
			RespCodeWrapper respCodeWrapper = new RespCodeWrapper();
			respCodeWrapper.setRespCode(500);
			EventBus.getDefault().post(respCodeWrapper);
			Toast.makeText(MyDeviceActivity.this, R.string.network_anomalies, Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Builds the server request from session state. One timestamp in whole seconds (12345678 ms
	 * becomes 12345) fills the datetime, creation and modification fields, and hardIsBinded 0
	 * marks the record as unbound.
	 */
	private void sendUnbindRequest() {
		AppLogger.i("MyDeviceActivity 准备unbindDevice()！");
		long datetime = System.currentTimeMillis() / 1000;
		UnbindingHardwareReq req = new UnbindingHardwareReq();
		req.setHardMacId(AppSession.getInstance().getMacAddress());
		req.setHardBindingPlatform(DeviceInfoUtil.getDevicesInfo());
		req.setDatetime(datetime);
		req.setGmtCreateDatetime(datetime);
		req.setGmtModifiedDatetime(datetime);
		req.setHardHardwareType(AppSession.getInstance().getHardwareType());
		req.setHardHardwareVersion(AppSession.getInstance().getHardwareVersion());
		req.setHardIsBinded(0);
		new UnbindHardwarePresenter(this).onUnbindingHardware(req);
	}

	/**
	 * 处理解绑结果和上次连接时间
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void dealMyDeviceMsg(RespCodeWrapper respCodeWrapper) {
		// Codes handled: 18 refreshes the last connection time, 200 is unbind success, 201 sends
		// the unbind request, 500 is unbind failure; any other code is ignored.
		switch (respCodeWrapper.getRespCode()) {
			case 18:// 刷新上次连接时间
				lastConnTimeLb.setRightText(AppSession.getInstance().getLastConnectTime());
				break;
			case 200:// 返回解绑成功码
				AppLogger.i("解绑成功");
				LoadingDialog.setTipTextView(getString(R.string.unattch_success));
				unbindDeviceLb.setVisibility(View.GONE);
				bindDeviceLb.setVisibility(View.VISIBLE);
				macAddressLb.setRightText("");

				// Clears the MAC and sets isMACAddressSynced to 1 in the user's database row, then
				// clears the session copy, so stored and in-memory state agree that nothing is
				// bound.
				preferenceStore.updateUserPreference(AppSession.getInstance().getUserName(), "macAddress", null, "isMACAddressSynced", 1);
				AppSession.getInstance().setMacAddress(null);
				lastConnTimeLb.setRightText("");

				preferenceStore.updateUserPreference(AppSession.getInstance().getUserName(), "lastConnectTime", 0);
				AppSession.getInstance().setLastConnectTime(null);
				firmwareVersionLb.setRightText("");

				AppSession.getInstance().saveUserPreference("firmwareVersion", null);

				// 通知提示更新页面状态
				BindPageResult bindPageResult = new BindPageResult();
				// BindPageResult code 2 tells other subscribers that the binding changed.
				bindPageResult.setRespCode(2);
				EventBus.getDefault().post(bindPageResult);

				// The 1.5 second delay keeps the success tip readable on the loading dialog before
				// it closes and the screen finishes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public synchronized void run() {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						MyDeviceActivity.this.finish();
					}
				}, 1500);
				break;
			case 201:// 请求解绑处理
				sendUnbindRequest();
				break;
			case 500:// 返回解绑失败码
				AppLogger.i("解绑失败");
				LoadingDialog.setTipTextView(getString(R.string.unattch_failure));
				// On failure only the dialog closes; the screen stays open and the bound-device
				// state is untouched.
				new Handler().postDelayed(new Runnable() {
					@Override
					public synchronized void run() {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				}, 1500);
				break;
		}
	}

	/**
	 * 处理硬件版本信息
	 * @param firmwareInfo
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleFirmwareVersionMsg(FirmwareInfo firmwareInfo) {
		firmwareVersionLb.setRightText(firmwareInfo.getFirmwareVersion());
	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.bindDevice:// 绑定温度计
				intent = new Intent(MyDeviceActivity.this, MyDeviceChooseActivity.class);
				intent.putExtra("type", "bindThermometer");
				startActivity(intent);
				MobclickAgent.onEvent(this, "kAppMethod_UM_BindThermometerClickCount");
				break;
			case R.id.unbindDevice:// 解绑温度计
				// Drops a repeat tap within 500 ms so two confirm dialogs cannot stack.
				if (ClickDebouncer.filter()) {
					return;
				}
				// The dialog is tracked in baseShecareDialogs; only the positive button starts the
				// unbind, while cancel just closes it.
				baseShecareDialogs.add(new CommonAlertDialog(this).builder().setTitle(getString(R.string.warm_prompt)).setMsg(getString(R.string.link_toast)).setPositiveButton(getString(R.string.sure), new OnClickListener() {
					@Override
					public void onClick(View v) {
						showProgressDialog();
						startUnbind();
					}
				}).setNegativeButton(getString(R.string.cancel), new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show());
				MobclickAgent.onEvent(this, "kAppMethod_UM_UnbindThermometerClickCount\t");
				break;
			case R.id.get_all_data:
				// The full pull is sent only when the SDK reports connection state 2 for the bound
				// MAC; otherwise a not-connected toast shows and no dialog opens.
				if (peripheralManager.getConnectState(AppSession.getInstance().getMacAddress()) == 2) {
					showProgressDialog("Syncing temperature data...");
					peripheralManager.sendPeripheralCommand(AppSession.getInstance().getMacAddress(), 0x0F);
				} else {
					ToastUtils2.show(this, getString(R.string.unconnect_device));
				}
				break;
			case R.id.oad:
				intent = new Intent(MyDeviceActivity.this, OADActivity.class);
				startActivity(intent);
				break;
			case R.id.operation_guide_settings:
				Intent guideIntent = new Intent(MyDeviceActivity.this, GuideImgActivity.class);
				startActivity(guideIntent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.i("进入我的设备");
		setContentView(R.layout.activity_my_device);
		preferenceStore = new UserDataDao(this);
		initView();
		initPeripheralManager();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops the SDK singleton from calling back into this
		// finished activity.
		if (peripheralManager != null) {
			peripheralManager.removeReceiveDataListener(receiveDataListener);
		}
		super.onDestroy();
	}

	@Override
	public void onSuccess() {
		// Results become RespCodeWrapper events rather than being handled here, so dealMyDeviceMsg
		// is the one place that updates views and state.
		RespCodeWrapper respCodeWrapper = new RespCodeWrapper();
		respCodeWrapper.setRespCode(200);
		EventBus.getDefault().post(respCodeWrapper);
	}

	/**
	 * 错误码232按解绑成功处理
	 * @param error
	 */
	@Override
	public void showError(int error) {
		// Every code other than 232 posts 500.
		if (error == 232) {
			RespCodeWrapper respCodeWrapper = new RespCodeWrapper();
			respCodeWrapper.setRespCode(200);
			EventBus.getDefault().post(respCodeWrapper);
		} else {
			RespCodeWrapper respCodeWrapper = new RespCodeWrapper();
			respCodeWrapper.setRespCode(500);
			EventBus.getDefault().post(respCodeWrapper);
		}
	}

	@Override
	public void showProgressDialog() {// 显示进度条
		// Shows the unbind-in-progress text; keeping the reference lets the delayed runnables
		// close this exact dialog.
		progressDialog = LoadingDialog.createLoadingDialog(MyDeviceActivity.this, getString(R.string.unattch_in_process));
		progressDialog.show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void syncMACAddressForUnbind(MacTypeBean macTypeBean) {
		// A MacTypeBean event leads straight to the server request, the same as code 201.
		sendUnbindRequest();
	}

	/**
	 * 网络结果为失败
	 */
	@Override
	public void showError() {
		RespCodeWrapper respCodeWrapper = new RespCodeWrapper();
		respCodeWrapper.setRespCode(500);
		EventBus.getDefault().post(respCodeWrapper);
	}

	/**
	 * The timestamp is static, so one 500 ms window is shared by every instance and caller.
	 */
	public static class ClickDebouncer {
		public static final long MIN_CLICK_INTERVAL_MS = 500;
		private static long lastClickTime = 0;

		/**
		 * Returns true when the click should be dropped, and only accepted clicks move
		 * lastClickTime: with it at 1000, a click at 1300 is dropped (300 ≤ 500), while one at
		 * 1501 passes (501 > 500) and becomes the new reference.
		 */
		public static boolean filter() {
			long now = System.currentTimeMillis();
			if (now - lastClickTime > MIN_CLICK_INTERVAL_MS) {
				lastClickTime = now;
				return false;
			}
			return true;
		}
	}

}
