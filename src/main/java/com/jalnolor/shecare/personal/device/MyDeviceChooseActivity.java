/*
 * Lets the user pick which thermometer model to bind, passing the incoming "type" extra on to that
 * model's bind screen once location services are on. The extra is read in onCreate before
 * initView, so clicks always see it. The screen also runs a third-party OAuth flow through the
 * social SDK: onClickAuth starts authorization, onActivityResult forwards the result to the SDK,
 * and authListener records the platform code and shows a loading dialog.
 */
package com.jalnolor.shecare.personal.device;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.event.PageTypeInfo;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.dialog.LoadingDialog;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xtremeprog.sdk.ble.BleLocationUtils;

import java.util.Map;

/**
 * 选择绑定产品类目
 */
@Route(path = "/app/device/choose")
public class MyDeviceChooseActivity extends BaseActivity implements OnClickListener {
	private Dialog progressDialog;
	private String deviceType; //跳转绑定页面传递的信息,设置时候用
	private TopBar topBar;
	private RelativeLayout chooseShecare1Layout, chooseShecare2Layout, chooseShecare3Layout;
	/**
	 * Platform code saved after authorization: 1 for WEIXIN, 2 for SINA, 3 for QQ; 0 until one of
	 * these completes, and unchanged for any other platform.
	 */
	private int loginPlatformType = 0;

	private void initView() {
		topBar = findViewById(R.id.topBar);
		topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
			public void rightClick() {
			}

			public void midRightClick() {
			}

			public void midLeftClick() {
			}

			public void leftClick() {
				MyDeviceChooseActivity.this.finish();
			}
		});

		// The first model row is wired only when the language is "zh"; otherwise its field stays
		// null and it gets no click listener here.
		if (AppSession.getInstance().getCurrentLanguate().equals("zh")) {
			chooseShecare1Layout = findViewById(R.id.chooseShecare1);
			chooseShecare1Layout.setOnClickListener(this);
		}
		chooseShecare2Layout = findViewById(R.id.chooseShecare2);
		chooseShecare2Layout.setOnClickListener(this);
		chooseShecare3Layout = findViewById(R.id.chooseShecare3);
		chooseShecare3Layout.setOnClickListener(this);

		if (TextUtils.equals(deviceType, "bindThermometer")) {
		}
	}

	/**
	 * 回调获取用户信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The social SDK needs this forwarding to deliver the authorization result to
		// authListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		// Checked once per click; every model row requires location on, and with it off the user
		// is sent to location settings instead of the bind screen.
		boolean locEnable = BleLocationUtils.isLocationEnable(getApplicationContext());
		switch (view.getId()) {
			case R.id.chooseShecare1:
				if (!locEnable) {
					openLocationServer(new PageTypeInfo(2));
					return;
				}
				intent = new Intent(MyDeviceChooseActivity.this, MyDeviceVersion1Activity.class);
				// deviceType is null when this screen was opened without the extra; it is passed
				// on unchanged either way.
				intent.putExtra("type", deviceType);
				startActivity(intent);
				break;
			case R.id.chooseShecare2:
				if (!locEnable) {
					openLocationServer(new PageTypeInfo(2));
					return;
				}
				intent = new Intent(MyDeviceChooseActivity.this, MyDeviceVersion2Activity.class);
				intent.putExtra("type", deviceType);
				startActivity(intent);
				break;
			case R.id.chooseShecare3:
				if (!locEnable) {
					openLocationServer(new PageTypeInfo(2));
					return;
				}
				intent = new Intent(MyDeviceChooseActivity.this, MyDeviceVersion3Activity.class);
				intent.putExtra("type", deviceType);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device_choose);
		getSettingIntent();
		initView();
	}

	private void getSettingIntent() {
		deviceType = getIntent().getStringExtra("type");
	}

	@Override
	public void showProgressDialog() {// 显示进度条
		// Uses the logging-in text; shown after a successful authorization and dismissed in
		// onDestroy if still showing.
		progressDialog = LoadingDialog.createLoadingDialog(MyDeviceChooseActivity.this, getString(R.string.logining));
		progressDialog.show();
	}

	private UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			AppLogger.i("Authorize succeed, user info: " + data.toString());
			// Matches on the enum's string name, so only these three names change
			// loginPlatformType.
			if (platform.toString().equals("WEIXIN")) {//微信
				loginPlatformType = 1;
			} else if (platform.toString().equals("QQ")) {//QQ
				loginPlatformType = 3;
			} else if (platform.toString().equals("SINA")) {//微博
				loginPlatformType = 2;
			}
			AppSession.getInstance().saveUserPreference("3rdLoginPlatformType", loginPlatformType);
			showProgressDialog();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			AppLogger.i("Authorize fail");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			AppLogger.i("Authorize cancel");
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}
	};

	/**
	 * Maps the tapped view to a platform, asks for user info to be fetched as part of
	 * authorization, then starts OAuth with authListener receiving the outcome.
	 */
	public void onClickAuth(View v) {
		SHARE_MEDIA mPlatform = null;
		if (v.getId() == R.id.sina) {
			mPlatform = SHARE_MEDIA.SINA;
		} else if (v.getId() == R.id.qq) {
			mPlatform = SHARE_MEDIA.QQ;
		} else if (v.getId() == R.id.wechat) {
			mPlatform = SHARE_MEDIA.WEIXIN;
		}
		UMShareConfig config = new UMShareConfig();
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(this).setShareConfig(config);
		UMShareAPI.get(this).doOauthVerify(this, mPlatform, authListener);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
