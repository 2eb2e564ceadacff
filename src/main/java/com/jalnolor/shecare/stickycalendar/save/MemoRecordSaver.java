/*
 * Saves one day's memo text into that day's user record and syncs it to the server. The
 * constructor loads the record for the first entry's date. saveSelectedDayRecord refuses future
 * dates; otherwise it fills the id, owner, dates and memo, stores the row with isSynced 0 and
 * starts a RecordSyncTask. The task's result stores the row again with isSynced 1 or 0 and reports
 * success or fail to SaveResultListener.
 */
package com.jalnolor.shecare.stickycalendar.save;

import android.content.Context;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.RecordSyncTask;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.stickycalendar.contract.MemoContract;
import com.jalnolor.shecare.stickycalendar.save.bean.MemoRecord;

import java.util.List;
import java.util.UUID;

/**
 * 录入备忘录处理类。
 */
public class MemoRecordSaver implements MemoContract.MemoResultCallback {
	private Context context;
	private List<MemoRecord> infos;
	public UserRecordData userRecord;
	private SaveResultListener listener;
	private String date;
	/**
	 * Static, so every new saver replaces the DAO that all instances share.
	 */
	private static UserDataDao recordDb;
	

	public interface SaveResultListener{
		void success();
		void fail();
	}
	
	public MemoRecordSaver(Context context, List<MemoRecord> infos, SaveResultListener listener) {
		this.context = context;
		this.infos = infos;
		this.listener = listener;
		recordDb = new UserDataDao(context);

		// Only the first entry's date and memo are used; an empty list throws.
		this.date = infos.get(0).getDateRecord();

		UserRecordData userRecord = recordDb.getSelectedDayRecordData(AppSession.getInstance().getUserName(), date);
		this.userRecord = userRecord;
		this.userRecord.setId(userRecord.getId());
	}
	
	private void fillRecordFields() {

		// A missing or empty id gets a random UUID, so a day that had no row becomes a new one.
		if ("".equals(userRecord.getId()) || userRecord.getId() == null) {
			userRecord.setId(UUID.randomUUID().toString());
		}
		userRecord.setUserName(AppSession.getInstance().getUserName());
		// A zero record date marks a new row and gets noon of the chosen day; an existing row
		// keeps its date and gets the edit time in seconds.
		if (0 == userRecord.getRecordDate()) {
			userRecord.setRecordDate(DateUtils.getStringToDate(date + " 12:00:00"));
		}else{
			userRecord.setRecordEditDate(System.currentTimeMillis() / 1000);
		}

		userRecord.setMemoInfo(infos.get(0).getMemo());

	}

	
	private void saveSyncState(int sync) {
		userRecord.setIsSynced(sync);
		recordDb.saveRecordData(userRecord);
	}
	
	
	private void syncRecord() {
		fillRecordFields();
		// Stored as unsynced before the network call so the memo survives a failed sync.
		saveSyncState(0);

		RecordSyncTask task = new RecordSyncTask(context);
		task.setmIEvent(new RecordSyncTask.SyncResultListener() {
			@Override
			public void success() {
				MemoRecordSaver.this.onSuccess();
			}

			@Override
			public void fail() {
				showError();
			}
		});
		task.syncRecordInfoWithNetwork();
	}

	public void saveSelectedDayRecord() {
		// Both sides are midnight, so today passes and only later days are refused.
		long selectedDate = DateUtils.getStringToDate(DateUtils.getCurrentDay() + " 00:00:00");
		if (DateUtils.getStringToDate(date + " 00:00:00") > selectedDate) {
			// 不允许超过当前日期
			Toast.makeText(context, R.string.edit_record_information_future, Toast.LENGTH_SHORT).show();
		} else {
			syncRecord();
		}
	}

	@Override
	public void onSuccess() {
		saveSyncState(1);
		if (listener != null) {
			listener.success();
		}
	}

	@Override
	public void showError() {
		saveSyncState(0);
		if (listener != null) {
			listener.fail();
		}
	}
}
