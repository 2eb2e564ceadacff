/*
 * Packs one day's menses details into a single int, saves it on that day's record and syncs it.
 * The constructor copies the first entry's values into static fields, loads the day's record and
 * computes the packed value right away. saveRecordInfo then, on the RxJava io thread, stores the
 * row with isSynced 0, notifies the listener and starts a RecordSyncTask. Success stores the row
 * with isSynced 1 and notifies the listener again, while failure does nothing, so the row stays
 * unsynced.
 */
package com.jalnolor.shecare.stickycalendar.save;

import android.content.Context;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.base.util.MensesStatusChecker;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.RecordSyncTask;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.stickycalendar.contract.MensesContract;
import com.jalnolor.shecare.stickycalendar.save.bean.CalendarDayRecord;

import java.util.List;
import java.util.UUID;

/**
 * 录入月经处理类。
 */
public class MensesRecordSaver implements MensesContract.MensesResultCallback {
	private Context context;
	public UserRecordData userRecord;
	/**
	 * These values are static, so each new saver overwrites them for all instances.
	 */
	public static int mensesBlood;
	private String date;
	public static int mensesDysmenorrhea;
	public static int mensesFlow;
	public static int mensesColor;
	public static int mensesStatusBlock;
	public static int mensesStatusOdour;
	public static int mensesStatusDrossy;
	private static UserDataDao recordDb;
	private MensesSaveListener listener;

	public interface MensesSaveListener {
		void save();
	}

	public MensesRecordSaver(Context context, List<CalendarDayRecord> infos, MensesSaveListener listener) {
		this.context = context;
		this.listener = listener;
		recordDb = new UserDataDao(context);
		
		mensesBlood = infos.get(0).getMensesBlood();
		date = infos.get(0).getDateRecord();
		mensesDysmenorrhea = infos.get(0).getMensesDysmenorrhea();
		mensesFlow = infos.get(0).getMensesFlow();
		mensesColor = infos.get(0).getMensesColor();
		mensesStatusBlock = infos.get(0).getMensesStatusBlock();
		mensesStatusOdour = infos.get(0).getMensesStatusOdour();
		mensesStatusDrossy = infos.get(0).getMensesStatusDrossy();

		UserRecordData userRecord = recordDb.getSelectedDayRecordData(AppSession.getInstance().getUserName(), date);
		this.userRecord = userRecord;

		this.userRecord.setId(userRecord.getId());

		// Packing happens here, so the stored value is fixed when the saver is built.
		fillRecordFields();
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

		// 各项月经信息按位组合
		int mensesInfo = 0;
		// Blood fills the low bits, flow starts at bit 2, dysmenorrhea at 5, color at 8, block at
		// 11, odour at 12 and drossy at 13. For example, blood 1, flow 2, dysmenorrhea 1 and color
		// 3 give 1 + 8 + 32 + 768 = 809. OR does not mask, so a value wider than its gap spills
		// into the next field.
		mensesInfo = mensesBlood;
		mensesInfo |= mensesDysmenorrhea << 5;
		mensesInfo |= mensesFlow << 2;
		mensesInfo |= mensesColor << 8;
		mensesInfo |= mensesStatusBlock << 11;
		mensesInfo |= mensesStatusOdour << 12;
		mensesInfo |= mensesStatusDrossy << 13;
		// 出现血色样的信息
		if (MensesStatusChecker.isBlood(userRecord.getMensesInfo())) {
			mensesInfo = BitUtil.convertBitToOne(mensesInfo, 15);
		}
		userRecord.setMensesInfo(mensesInfo);

	}

	
	/**
	 * Used both for the save before the sync and on success, so listener.save fires twice when the
	 * sync succeeds, both times from a non-UI thread.
	 */
	private void saveSyncState(int sync) {
		userRecord.setIsSynced(sync);
		recordDb.saveRecordData(userRecord);
		if (listener != null) {
			listener.save();
		}
	}
	

	
	private void syncRecord() {

		RecordSyncTask task = new RecordSyncTask(context);
		task.setmIEvent(new RecordSyncTask.SyncResultListener() {
			@Override
			public void success() {
				MensesRecordSaver.this.onSuccess();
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
	}

	/**
	 * Empty, so a failed sync leaves the row stored with isSynced 0 and the listener is not called
	 * again.
	 */
	@Override
	public void showError() {

	}

	/**
	 * Unlike the other savers, there is no future-date check before saving.
	 */
	public void saveRecordInfo() {
		// 在后台线程保存并同步
		io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
			@Override
			public void run() {

				saveSyncState(0);
				syncRecord();
			}
		});
	}

}
