/*
 * Lets the user choose which daily task items are active, shows the current choice, and saves it
 * both remotely and locally. On creation the bars are bound, and restore() selects them from the
 * stored comma-separated id list. A tap on a bar's body or on its right button toggles it, except
 * the first bar, which always stays selected. The top bar's right action sends the selection
 * through TaskItemSyncer, or posts a failure code itself when offline. taskIDs() then receives the
 * result code over EventBus, stores the list with a synced flag and finishes with
 * RESULT_TASKS_UPDATED.
 */
package com.jalnolor.shecare.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.baseview.ListBar;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.TaskItemSyncer;
import com.jalnolor.shecare.common.sync2.TaskIdSyncBean;
import com.jalnolor.shecare.common.bean.RespCodeBean2;
import com.jalnolor.shecare.common.net.NetworkUtils;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyTaskListActivity extends BaseActivity implements View.OnClickListener, ListBar.OnListBarClickListener {

    /**
     * Response codes read by taskIDs(). RESP_FAILED is also posted locally when there is no
     * connection, so the offline path ends the same way as a failed sync.
     */
    private static final int RESP_OK = 1, RESP_FAILED = 2;
	/**
	 * Result code returned to the caller both when leaving with the back action and after any sync
	 * outcome, so the caller sees the same code either way.
	 */
	private static final int RESULT_TASKS_UPDATED = 8;

	/**
	 * Per-user key-value store, read for "taskIDs" in restore() and written in taskIDs().
	 */
	private UserDataDao preferences;

	/**
	 * Each bar maps to a fixed task id: bbt 1, water 2, medicine 3, sport 4, fruit 5, mucus 6,
	 * lhPaper 7, ultrasonic 8. A bar's selected state is the only record of the pending choice
	 * until it is saved.
	 */
	private ListBar bbtBar, waterBar, medicineBar, sportBar, fruitBar, mucusBar, lhPaperBar, ultrasonicBar;
	private TopBar topBar;
	
	private void initView() {
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
			@Override
			public void rightClick() {
				submitTasks();
			}

			@Override
			public void midRightClick() {
			}

			@Override
			public void midLeftClick() {
			}

			// Leaving this way does not save the pending selection; it only reports the result
			// code and closes.
			@Override
			public void leftClick() {
				Intent i = new Intent();
				setResult(RESULT_TASKS_UPDATED, i);
				finish();
			}
		});
		
		bbtBar = (ListBar) findViewById(R.id.taskBBT);
		waterBar = (ListBar) findViewById(R.id.taskWater);
		medicineBar = (ListBar) findViewById(R.id.taskMedicine);
		sportBar = (ListBar) findViewById(R.id.taskSport);
		fruitBar = (ListBar) findViewById(R.id.taskFruit);
		mucusBar = (ListBar) findViewById(R.id.taskMucus);
		lhPaperBar = (ListBar) findViewById(R.id.taskLHPaper);
		ultrasonicBar = (ListBar) findViewById(R.id.taskBUltrasonic);
		// Each bar has two listeners, so a tap on the body (onClick) and a tap on its right button
		// (rightButtonClick) lead to the same toggle.
		bbtBar.setOnClickListener(this);
		bbtBar.setOnListBarClickListener(this);
		waterBar.setOnClickListener(this);
		waterBar.setOnListBarClickListener(this);
		medicineBar.setOnClickListener(this);
		medicineBar.setOnListBarClickListener(this);
		sportBar.setOnClickListener(this);
		sportBar.setOnListBarClickListener(this);
		fruitBar.setOnClickListener(this);
		fruitBar.setOnListBarClickListener(this);
		mucusBar.setOnClickListener(this);
		mucusBar.setOnListBarClickListener(this);
		lhPaperBar.setOnClickListener(this);
		lhPaperBar.setOnListBarClickListener(this);
		ultrasonicBar.setOnClickListener(this);
		ultrasonicBar.setOnListBarClickListener(this);
		// Must run after all bars are found, since restore() selects them.
		restore();
	}
	
    private void postResponseCode(int code) {
        RespCodeBean2 codeBean = new RespCodeBean2();
        codeBean.setRespCode(code);
        EventBus.getDefault().post(codeBean);
    }

    private void postNetworkErrorCode(int code) {
        RespCodeBean2 codeBean = new RespCodeBean2();
        codeBean.setRespCode(code);
        EventBus.getDefault().post(codeBean);
    }

	private void toggleBar(ListBar bar) {
		bar.setSelected(!bar.isSelected());
	}

	/**
	 * Rebuilds the selection from the stored list, so "1,4,7" selects bbt, sport and lhPaper. With
	 * nothing stored, the default "1,2,3" selects bbt, water and medicine. An entry that is not a
	 * number makes Integer.valueOf throw NumberFormatException. Bars are only ever selected here,
	 * never cleared.
	 */
	private void restore() {
		bbtBar.setSelected(true);
		String idsString = preferences.getSqliteKeyValue(AppSession.getInstance().getUserName(), "taskIDs");
		if (idsString == null) {
			idsString = "1,2,3";
		}
		String[] ids = idsString.split(",");
		for (int i = 0; i < ids.length; i++) {
			if (Integer.valueOf(ids[i]) == 2) {
				waterBar.setSelected(true);
			} else if (Integer.valueOf(ids[i]) == 3) {
				medicineBar.setSelected(true);
			} else if (Integer.valueOf(ids[i]) == 4) {
				sportBar.setSelected(true);
			} else if (Integer.valueOf(ids[i]) == 5) {
				fruitBar.setSelected(true);
			} else if (Integer.valueOf(ids[i]) == 6) {
				mucusBar.setSelected(true);
			} else if (Integer.valueOf(ids[i]) == 7) {
				lhPaperBar.setSelected(true);
			} else if (Integer.valueOf(ids[i]) == 8) {
				ultrasonicBar.setSelected(true);
			}
		}
	}

	private void submitTasks() {
		// Only the online branch reaches the server. The offline branch posts RESP_FAILED so that
		// taskIDs() still saves locally with the unsynced flag and closes the screen.
		if (NetworkUtils.hasInternet()) {
			TaskIdSyncBean bean = new TaskIdSyncBean();
			bean.setTaskIDs(selectedTaskIds());
			new TaskItemSyncer(ModifyTaskListActivity.this, bean).syncTaskItemWithNetwork();
		} else {
            postNetworkErrorCode(RESP_FAILED);
			Toast.makeText(this, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
		}
		// Logged on every submit attempt, whether or not a sync was started.
		MobclickAgent.onEvent(ModifyTaskListActivity.this, "UM_AddTask");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The bbt task cannot be removed; tapping it only shows a message.
		case R.id.taskBBT:
			Toast.makeText(this, R.string.ModifyToast, Toast.LENGTH_SHORT).show();
			break;
		case R.id.taskWater:
			toggleBar(waterBar);
			break;
		case R.id.taskMedicine:
			toggleBar(medicineBar);
			break;
		case R.id.taskSport:
			toggleBar(sportBar);
			break;
		case R.id.taskFruit:
			toggleBar(fruitBar);
			break;
		case R.id.taskMucus:
			toggleBar(mucusBar);
			break;
		case R.id.taskLHPaper:
			toggleBar(lhPaperBar);
			break;
		case R.id.taskBUltrasonic:
			toggleBar(ultrasonicBar);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the list in fixed id order starting with "1", so bbt is always included and no
	 * leading comma appears. For example, water and fruit selected gives "1,2,5". The same string
	 * is sent to the server and stored locally.
	 */
	private String selectedTaskIds() {
		String taskIDs = "1";
		if (waterBar.isSelected()) {
			taskIDs += ",2";
		}
		if (medicineBar.isSelected()) {
			taskIDs += ",3";
		}
		if (sportBar.isSelected()) {
			taskIDs += ",4";
		}
		if (fruitBar.isSelected()) {
			taskIDs += ",5";
		}
		if (mucusBar.isSelected()) {
			taskIDs += ",6";
		}
		if (lhPaperBar.isSelected()) {
			taskIDs += ",7";
		}
		if (ultrasonicBar.isSelected()) {
			taskIDs += ",8";
		}
		return taskIDs;
	}

	private void refreshTaskItems() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_task_list);
		preferences = new UserDataDao(ModifyTaskListActivity.this);
		initView(); // 初始化界面
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void syncTaskItem(TaskIdSyncBean bean) {
		refreshTaskItems();
	}

	@Override
	public void rightButtonClick(ListBar listBar) {
		switch (listBar.getId()) {
		case R.id.taskBBT:
			Toast.makeText(this, R.string.ModifyToast, Toast.LENGTH_SHORT).show();
			break;
		case R.id.taskWater:
			toggleBar(waterBar);
			break;
		case R.id.taskMedicine:
			toggleBar(medicineBar);
			break;
		case R.id.taskSport:
			toggleBar(sportBar);
			break;
		case R.id.taskFruit:
			toggleBar(fruitBar);
			break;
		case R.id.taskMucus:
			toggleBar(mucusBar);
			break;
		case R.id.taskLHPaper:
			toggleBar(lhPaperBar);
			break;
		case R.id.taskBUltrasonic:
			toggleBar(ultrasonicBar);
			break;
		default:
			break;
		}
	}

    /**
     * Receives the sync outcome on the main thread. Both known codes save the current selection
     * under "taskIDs"; only isTaskIDSynced differs, 1 after success and 0 after failure. Other
     * codes are ignored and the screen stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void taskIDs(RespCodeBean2 reponseCodeSyncBean) {
        Intent i = new Intent();
        switch (reponseCodeSyncBean.getRespCode()) {
            case RESP_OK:
                preferences.updateUserPreference(AppSession.getInstance().getUserName(),
                        "taskIDs", selectedTaskIds(), "isTaskIDSynced", 1);
                setResult(RESULT_TASKS_UPDATED, i);
                finish();
                AppLogger.info("update task ids onResponse success!");
                break;
            case RESP_FAILED:
                preferences.updateUserPreference(AppSession.getInstance().getUserName(),
                        "taskIDs", selectedTaskIds(), "isTaskIDSynced", 0);
                setResult(RESULT_TASKS_UPDATED, i);
                finish();
                AppLogger.info("update task ids onResponse failed!");
                break;
            default:
                break;
        }
    }

}
