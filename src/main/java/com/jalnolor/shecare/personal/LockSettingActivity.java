/*
 * Settings screen for the PIN lock. When no PIN exists it shows only the create option; otherwise
 * it shows the group of close and change options. Each click stores the chosen mode in the static
 * LOCK_TYPE and starts NewLockActivity with that mode as the lock_type extra. An EventBus handler
 * on the main thread switches the visible options when a LockMsgHolder arrives: type 1 shows the
 * settings group and type 2 shows the create option.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.bean.LockMsgHolder;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.lock.NewLockActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockSettingActivity extends BaseActivity implements View.OnClickListener{

	public final static int LOCK_TYPE_SCREEN    = 0; // 锁屏
	public final static int LOCK_TYPE_CREATE    = 1; // 创建密码锁
	public final static int LOCK_TYPE_CONFIRM   = 2; // 确认密码锁
	public final static int LOCK_TYPE_CLOSE     = 3; // 关闭密码锁
	public final static int LOCK_TYPE_CHANGE    = 4; // 修改密码锁
	/**
	 * Static and mutable, so it is shared across instances. It keeps the last chosen mode after
	 * this screen closes, until it is assigned again.
	 */
	public static int LOCK_TYPE = LOCK_TYPE_SCREEN; // 默认锁屏
	
	TopBar topBar;
	TextView createLockView;
	TextView closeLockView;
	TextView changePswdView;
	LinearLayout lockSettingLayout;
	LinearLayout activityLockSettingLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);

        initView();
		
	}

	private void initView() {
		topBar          = (TopBar) findViewById(R.id.topBar);
		createLockView  = (TextView) findViewById(R.id.create_lock);
		closeLockView   = (TextView) findViewById(R.id.close_lock);
		changePswdView  = (TextView) findViewById(R.id.change_lock_pswd);
		lockSettingLayout = (LinearLayout) findViewById(R.id.lock_setting);
		activityLockSettingLayout = (LinearLayout) findViewById(R.id.activity_lock_setting);
		createLockView.setOnClickListener(this);
		closeLockView.setOnClickListener(this);
		changePswdView.setOnClickListener(this);
		//已设置密码锁时显示密码锁设置，否则只显示创建密码锁
		if(App.hasPIN()){
			createLockView.setVisibility(View.GONE);
			lockSettingLayout.setVisibility(View.VISIBLE);
		}else{
			createLockView.setVisibility(View.VISIBLE);
			lockSettingLayout.setVisibility(View.GONE);
		}
		
		topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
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
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The default branch leaves LOCK_TYPE at its previous value, and that stale value is still
		// sent below.
		switch (v.getId()) {
			case R.id.create_lock:
				LOCK_TYPE = LOCK_TYPE_CREATE;
				break;
			case R.id.close_lock:
				LOCK_TYPE = LOCK_TYPE_CLOSE;
				break;
			case R.id.change_lock_pswd:
				LOCK_TYPE = LOCK_TYPE_CHANGE;
				break;
			default:
				break;
		}
		// The mode goes both into the static field above and into this extra.
		Intent newLockIntent = new Intent(LockSettingActivity.this, NewLockActivity.class);
		newLockIntent.putExtra("lock_type", LOCK_TYPE);
		startActivity(newLockIntent);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleLockScreenMsg(LockMsgHolder msgHolder){
		AppLogger.info("receive LockScreenMsg! Type = " + msgHolder.getLockMsgType());
		//隐藏创建密码锁，显示密码锁设置按钮
		if (msgHolder.getLockMsgType() == 1) {
			createLockView.setVisibility(View.GONE);
			lockSettingLayout.setVisibility(View.VISIBLE);
		} else if (msgHolder.getLockMsgType() == 2) {
			createLockView.setVisibility(View.VISIBLE);
			lockSettingLayout.setVisibility(View.GONE);
		}
	}
}
