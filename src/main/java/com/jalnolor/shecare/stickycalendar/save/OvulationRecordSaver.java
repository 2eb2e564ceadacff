/*
 * Sets or clears the ovulation-day mark on one day's user record and syncs it. The constructor
 * loads the day's record and reads the menses start and end confirm times of the cycle containing
 * that day. saveSelectedDayRecord refuses future dates; otherwise a background worker fills the
 * id, owner and dates, runs updateOvulationInfo with sync state 0, starts a RecordSyncTask and
 * notifies the listener. A successful sync runs updateOvulationInfo again with state 1, while
 * failure does nothing, so the row stays unsynced.
 */
package com.jalnolor.shecare.stickycalendar.save;

import android.content.Context;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.RecordSyncTask;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.stickycalendar.contract.OvulationContract;
import com.jalnolor.shecare.stickycalendar.save.bean.OvulationRecord;

import java.util.List;
import java.util.UUID;

/**
 * 录入排卵日处理类。
 */
public class OvulationRecordSaver implements OvulationContract.OvulationResultCallback {
	private Context context;
	private List<OvulationRecord> infos;
	public UserRecordData userRecord;
	private OvulationSaveListener listener;
	/**
	 * Both confirm times are read once in the constructor and passed to the DAO on every ovulation
	 * update.
	 */
	private long mensesEndConfirm;
	private long mensesStartConfirm;
	private String uniqueId;
	private String date;
	private static UserDataDao recordDb;

	public interface OvulationSaveListener {
		void save();
	}

	public OvulationRecordSaver(Context context, List<OvulationRecord> infos, OvulationSaveListener listener) {
		this.context = context;
		this.infos = infos;
		this.listener = listener;

		recordDb = new UserDataDao(context);

		// Only the first entry's date and ovulation flag are used; an empty list throws.
		this.date = infos.get(0).getDateRecord();

		UserRecordData userRecord = recordDb.getSelectedDayRecordData(AppSession.getInstance().getUserName(), date);
		this.userRecord = userRecord;
		this.userRecord.setId(userRecord.getId());

		// 查找所选日期所在周期的经期开始、结束确认时间
		mensesStartConfirm = recordDb.getSelectedDayCycleUnitDSMensesStartConfirm(AppSession.getInstance().getUserName(), DateUtils.getStringToDate(date + " 00:00:00"));
		// Both lookups use midnight of the chosen day to find its cycle.
		mensesEndConfirm = recordDb.getSelectedDayCycleUnitDSMensesEndConfirm(AppSession.getInstance().getUserName(), DateUtils.getStringToDate(date + " 00:00:00"));

	}

	private void fillRecordFields() {
		uniqueId = UUID.randomUUID().toString();

		if ("".equals(userRecord.getId()) || userRecord.getId() == null) {
			userRecord.setId(UUID.randomUUID().toString());
		}
		userRecord.setUserName(AppSession.getInstance().getUserName());
		if (0 == userRecord.getRecordDate()) {
			userRecord.setRecordDate(DateUtils.getStringToDate(date + " 12:00:00"));
		}else{
			userRecord.setRecordEditDate(System.currentTimeMillis() / 1000);
		}

	}

	private void updateOvulationInfo(int sync) {
		// Runs the DAO's cycle-wide ovulation update between the two confirm times first; this
		// day's userRecord, loaded in the constructor, is then changed and saved on its own.
		recordDb.getRecordDataAndUpdateOvulationInfo(
				AppSession.getInstance().getUserName(),mensesStartConfirm,mensesEndConfirm);

		// With a positive flag, when BitUtil.divideBytes(ovulationInfo, 1, 8) is above 0 the
		// stored value becomes BitUtil.convertBitToOne(flag, 8), otherwise the flag itself; a zero
		// flag only passes position 0 of the current value to convertBitToZero.
		if (infos.get(0).getIsOvulationDay() > 0) {
			if (BitUtil.divideBytes(userRecord.getOvulationInfo(), 1, 8) > 0) {
				userRecord.setOvulationInfo(BitUtil.convertBitToOne(infos.get(0).getIsOvulationDay(), 8));
			} else {
				userRecord.setOvulationInfo(infos.get(0).getIsOvulationDay());
			}
			userRecord.setIsSynced(sync);
		} else {
			int ovulationInfo = userRecord.getOvulationInfo();
			userRecord.setOvulationInfo(BitUtil.convertBitToZero(ovulationInfo, 0));
			userRecord.setIsSynced(sync);
		}
		// The row is saved on both branches, so isSynced always matches the argument.
		recordDb.saveRecordData(userRecord);
	}


	private void syncRecord() {

		RecordSyncTask task = new RecordSyncTask(context);
		task.setmIEvent(new RecordSyncTask.SyncResultListener() {
			@Override
			public void success() {
				OvulationRecordSaver.this.onSuccess();
			}

			@Override
			public void fail() {
				showError();
			}
		});
		task.syncRecordInfoWithNetwork();

	}

	public void saveSelectedDayRecord() {
		long selectedDate = DateUtils.getStringToDate(DateUtils.getCurrentDay() + " 00:00:00");
		if (DateUtils.getStringToDate(date + " 00:00:00") > selectedDate) {
			// 不允许超过当前日期
			Toast.makeText(context, R.string.edit_record_information_future, Toast.LENGTH_SHORT).show();
		} else {
			// A dedicated io worker runs the fill, the local save with state 0, the sync start and
			// the listener in that order, and the finally block disposes the worker even if a step
			// throws.
			final io.reactivex.Scheduler.Worker worker = io.reactivex.schedulers.Schedulers.io().createWorker();
			worker.schedule(new Runnable() {
				@Override
				public void run() {
					try {
						fillRecordFields();
						updateOvulationInfo(0);
						syncRecord();
						if (listener != null) {
							listener.save();
						}
					} finally {
						worker.dispose();
					}
				}
			});
		}
	}

	/**
	 * Empty, so a failed sync leaves the row saved with isSynced 0.
	 */
	@Override
	public void showError() {

	}

	@Override
	public void onSuccess() {
		// Reruns the whole update, including the DAO's cycle step, now with sync state 1.
		updateOvulationInfo(1);
	}
}
