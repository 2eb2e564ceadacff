/*
 * Packs one day's mucus status, flow and color into one int, stores it on that day's record and
 * syncs it. The constructor loads the record for the first entry's date and keeps the three
 * values. saveSelectedDayRecord refuses future dates; otherwise it fills the id, owner and dates,
 * packs the value, stores the row with isSynced 0, tells the listener and starts a RecordSyncTask.
 * Either result stores the row again with isSynced 1 or 0 and recomputes the cycle.
 */
package com.jalnolor.shecare.stickycalendar.save;

import android.content.Context;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.RecordSyncTask;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.stickycalendar.adapter.MucusRecordAdapter;
import com.jalnolor.shecare.stickycalendar.contract.MucusContract;
import com.jalnolor.shecare.stickycalendar.save.bean.MucusRecord;

import java.util.List;
import java.util.UUID;

/**
 * 录入白带处理类。
 */
public class MucusRecordSaver implements MucusContract.MucusResultCallback {
	private Context context;
	private String date;
	public UserRecordData userRecord;
	private MucusRecordAdapter.OnMucusActionListener listener;
	private static UserDataDao recordDb;

	private int mucusFlow;
	private int mucusStatus;
	private int mucusColor;
	/**
	 * Keeps the last packed value, rebuilt on each fill.
	 */
	private int mucusInfo;

	public MucusRecordSaver(Context context, List<MucusRecord> infos, MucusRecordAdapter.OnMucusActionListener listener) {
		this.context = context;
		this.listener = listener;
		recordDb = new UserDataDao(context);
		
		// Only the first entry's date and values are used; an empty list throws.
		this.date = infos.get(0).getDateRecord();
		UserRecordData userRecord = recordDb.getSelectedDayRecordData(AppSession.getInstance().getUserName(), date);
		this.userRecord = userRecord;
		this.userRecord.setId(userRecord.getId());

		mucusStatus = infos.get(0).getMucusStatus();
		mucusFlow = infos.get(0).getMucusFlow();
		mucusColor = infos.get(0).getMucusColor();
	}
	
	private void fillRecordFields() {

		if ("".equals(userRecord.getId()) || userRecord.getId() == null) {
			userRecord.setId(UUID.randomUUID().toString());
		}
		userRecord.setUserName(AppSession.getInstance().getUserName());
		if (0 == userRecord.getRecordDate()) {
			userRecord.setRecordDate(DateUtils.getStringToDate(date + " 12:00:00"));
		}else{
			userRecord.setRecordEditDate(System.currentTimeMillis() / 1000);
		}


		// Status starts at bit 1, flow at bit 4 and color at bit 7, and bit 0 stays clear. For
		// example, status 2, flow 1 and color 3 give 4 | 16 | 384 = 404, which logs as 110010100.
		mucusInfo = (mucusStatus << 1) | (mucusFlow << 4) | (mucusColor << 7);
		AppLogger.i("mucusInfo:" + Integer.toBinaryString(mucusInfo));
		userRecord.setMucusInfo(mucusInfo);

	}

	
	private void saveSyncState(int sync) {
		userRecord.setIsSynced(sync);
		recordDb.saveRecordData(userRecord);
	}
	

	private void syncRecord() {
		fillRecordFields();
		saveSyncState(0);
		// The listener hears about the local save before the network sync starts, so it never
		// learns the sync result.
		if (null != listener)
			listener.save();

		RecordSyncTask task = new RecordSyncTask(context);
		task.setmIEvent(new RecordSyncTask.SyncResultListener() {
			@Override
			public void success() {
				MucusRecordSaver.this.onSuccess();
			}

			@Override
			public void fail() {
				showError();
			}
		});
		task.syncRecordInfoWithNetwork();
	}
	

	@Override
	public void onSuccess() {
		saveSyncState(1);
		// The cycle is recomputed on both outcomes because the row was already saved locally
		// before the sync.
		CycleAlgorithm.syncCycle(context);
	}

	@Override
	public void showError() {
		saveSyncState(0);
		CycleAlgorithm.syncCycle(context);
	}

	public void saveSelectedDayRecord() {
		long selectedDate = DateUtils.getStringToDate(DateUtils.getCurrentDay() + " 00:00:00");
		// Both sides are midnight, so today passes and only later days are refused.
		if (DateUtils.getStringToDate(date + " 00:00:00") > selectedDate) {
			// 不允许超过当前日期
			Toast.makeText(context, R.string.edit_record_information_future, Toast.LENGTH_SHORT).show();
		} else {
			syncRecord();
		}
	}
}
