/*
 * Shows the thermometer bound to the current session as a one-row list, or an empty list with an
 * add button when nothing is bound. onCreate reads the launch "type" extra and wires the views.
 * Each onStart rebuilds the list off the main thread, so returning from a bind or unbind screen
 * shows fresh data. When opened with "bindThermometer" and no device is bound, the first load
 * forwards to the version-3 bind screen, then clears the extra so later reloads do not repeat it.
 */
package com.jalnolor.shecare.personal.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.event.PageTypeInfo;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.personal.account.DeviceInfo;
import com.jalnolor.shecare.personal.adapter.DeviceListAdapter;
import com.jalnolor.shecare.user.AppSession;
import com.xtremeprog.sdk.ble.BleLocationUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 设备列表
 */
@Route(path = "/app/device/list")
public class DeviceListActivity extends BaseActivity {
	private TopBar topBar;
	private RecyclerView deviceList;
	/**
	 * Launch "type" extra; "bindThermometer" is consumed by the first load that sees it and reset
	 * to null, so it acts only once.
	 */
	private String launchType;

	private void initView() {
		topBar = findViewById(R.id.topBar);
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
				// With location off, the user goes to the location settings flow (page type 2) and
				// no navigation to the bind screen happens.
				boolean locEnable = BleLocationUtils.isLocationEnable(getApplicationContext());
				if (!locEnable) {
					openLocationServer(new PageTypeInfo(2));
					return;
				}
				ARouterNavigator.go("/app/device/choose_3", "type", "bindThermometer");
			}
		});
		deviceList = findViewById(R.id.deviceList);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceListActivity.this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		deviceList.setLayoutManager(linearLayoutManager);
	}

	/**
	 * Reads the bound MAC and stored firmware version from AppSession on an IO thread and hands
	 * the list to the main thread; the subscription joins compositeDisposable with the activity's
	 * other subscriptions.
	 */
	private void loadDevices() {
		compositeDisposable.add(Observable.create(new ObservableOnSubscribe<ArrayList<DeviceInfo>>() {
			@Override
			public void subscribe(ObservableEmitter<ArrayList<DeviceInfo>> emitter) throws Exception {
				ArrayList<DeviceInfo> deviceList = new ArrayList<>();
				String mac = AppSession.getInstance().getMacAddress();
				// An empty or missing MAC means nothing is bound, so the emitted list stays empty
				// rather than holding a blank entry.
				if (!TextUtils.isEmpty(mac)) {
					String oad = AppSession.getInstance().getStringUserPreference("firmwareVersion", "");
					DeviceInfo deviceInfo = new DeviceInfo();
					deviceInfo.setDeviceName(getString(R.string.shecare_thermometer));
					deviceInfo.setDeviceMacAddress(mac);
					deviceInfo.setDeviceOadVersion(oad);
					deviceList.add(deviceInfo);
				}
				// Skips emitting once the subscriber is disposed.
				if (!emitter.isDisposed()) {
					emitter.onNext(deviceList);
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<DeviceInfo>>() {
			@Override
			public void accept(ArrayList<DeviceInfo> deviceInfos) throws Exception {
				// Here deviceList is the RecyclerView field, not the local list built in
				// subscribe.
				if (deviceList != null) {
					// At most one device can be listed, so the add button is hidden whenever it is
					// present.
					if (deviceInfos.size() > 0) {
						topBar.setRightButtonVisible(false);
						if (TextUtils.equals(launchType, "bindThermometer")) {
							launchType = null;
						}
					} else {
						topBar.setRightButtonVisible(true);
						if (TextUtils.equals(launchType, "bindThermometer")) {
							launchType = null;
							Intent intent = new Intent(DeviceListActivity.this, MyDeviceVersion3Activity.class);
							intent.putExtra("type", launchType);
							startActivity(intent);
						}
					}
					// A fresh adapter is set on every load; any row tap opens the my-device route
					// whichever item it was.
					DeviceListAdapter adapter = new DeviceListAdapter(DeviceListActivity.this, deviceInfos);
					deviceList.setAdapter(adapter);
					adapter.setEvent(new DeviceListAdapter.DeviceClickListener() {
						@Override
						public void clickItem(DeviceInfo item) {
							ARouterNavigator.go("/app/device/my");
						}
					});
				}
			}
		}, new Consumer<Throwable>() {
			// Load errors are swallowed, leaving the list as it was.
			@Override
			public void accept(Throwable throwable) throws Exception {
			}
		}));

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launchType = getIntent().getStringExtra("type");
		setContentView(R.layout.activity_device_list);
		initView();
	}

	/**
	 * Loading here rather than in onCreate makes the list reload each time the screen becomes
	 * visible again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		loadDevices();
	}

}
