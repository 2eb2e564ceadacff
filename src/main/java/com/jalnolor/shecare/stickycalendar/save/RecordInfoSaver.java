/*
 * Saves the symptom info of one calendar day for the session user. The constructor loads the
 * stored record for the date of the first SymptomRecord. Both save entry points reject future days
 * and fill the record on the caller's thread, then on an IO thread store it unsynced and start a
 * network sync. A successful sync stores it again as synced, and each store also calls the
 * adapter's ActionListener.
 */
package com.jalnolor.shecare.stickycalendar.save;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.RecordSyncTask;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.stickycalendar.adapter.SymptomAdapter;
import com.jalnolor.shecare.stickycalendar.contract.SymptomContract;
import com.jalnolor.shecare.stickycalendar.save.bean.SymptomRecord;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

public class RecordInfoSaver implements SymptomContract.SymptomResultCallback{
    private Context context;
    /**
     * Static and reassigned by every constructor, so all instances share the most recently created
     * DAO.
     */
    private static UserDataDao userDataDao;
    private List<SymptomRecord> symptomRecords;
    private String date;
    private SymptomAdapter.ActionListener callback;
    public UserRecordData recordData;

    /**
     * Reads only the first SymptomRecord; an empty list throws on get(0).
     */
    public RecordInfoSaver(Context context, List<SymptomRecord> symptomRecords, SymptomAdapter.ActionListener callback) {
        this.context = context;
        this.symptomRecords = symptomRecords;
        this.callback = callback;
        userDataDao = new UserDataDao(context);
        date = symptomRecords.get(0).getDateRecord();
        UserRecordData temp = userDataDao.getSelectedDayRecordData(
                AppSession.getInstance().getUserName(), date);
        recordData = temp;
        recordData.setId(temp.getId());
    }

    /**
     * Runs on the calling thread in both save methods, before the IO work is scheduled, so the
     * record is already filled when the background store starts.
     */
    private void fillRecord() {
        // TextUtils.isEmpty treats null and "" alike, so either case gets a fresh UUID.
        if (TextUtils.isEmpty(recordData.getId())) {
            recordData.setId(UUID.randomUUID().toString()); // 首次保存时
        }
        recordData.setUserName(AppSession.getInstance().getUserName());
        if (0L == recordData.getRecordDate()) {
            recordData.setRecordDate(DateUtils.getStringToDate(date
                    + " 12:00:00")); // 当前登录用户的某天首次创建时间
        } else {
            recordData.setRecordEditDate(System.currentTimeMillis() / 1000); // 若存在，则记录编辑时间
        }
        // Only the first record's symptom info is stored; the rest of the list is not read here.
        recordData.setSymptomInfo(symptomRecords.get(0).getSymptomInfo());
    }

    /**
     * Calls the listener on every store, so it can run twice per save: once unsynced and once
     * after a successful sync, both off the main thread.
     */
    private void saveWithSyncState(final int syncState) {
        recordData.setIsSynced(syncState);
        userDataDao.saveRecordData(recordData);
        if (callback != null) {
            callback.save();
        }
    }

    private void syncWithNetwork() {
        RecordSyncTask syncTask = new RecordSyncTask(context);
        syncTask.setmIEvent(new RecordSyncTask.SyncResultListener() {
            @Override
            public void fail() {
                showError();
            }

            @Override
            public void success() {
                onSuccess();
            }
        });
        syncTask.syncRecordInfoWithNetwork();
    }

    /**
     * The sync task's success lands here and rewrites the record with sync state 1.
     */
    @Override
    public void onSuccess() {
        saveWithSyncState(1);
    }

    /**
     * A sync failure changes nothing, so the record stays as stored with state 0.
     */
    @Override
    public void showError() {
    }

    /**
     * A selected day later than today's midnight shows a toast and returns without filling or
     * storing anything.
     */
    public void saveRecordInfo() {
        long currentTime  = DateUtils.getStringToDate(DateUtils.getCurrentDay() + " 00:00:00");
        long selectTime  = DateUtils.getStringToDate(date + " 00:00:00");
        if (selectTime > currentTime) {
            Toast.makeText(context, R.string.edit_record_information_future, Toast.LENGTH_SHORT).show();
            return;
        }
        fillRecord();
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                saveWithSyncState(0);
                syncWithNetwork();
            }
        });
    }

    /**
     * Same steps as saveRecordInfo.
     */
    public void saveSelectedDayRecord() {
        long currentTime  = DateUtils.getStringToDate(DateUtils.getCurrentDay() + " 00:00:00");
        long selectTime  = DateUtils.getStringToDate(date + " 00:00:00");
        if (selectTime > currentTime) {
            Toast.makeText(context, R.string.edit_record_information_future, Toast.LENGTH_SHORT).show();
            return;
        }
        fillRecord();
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                saveWithSyncState(0);
                syncWithNetwork();
            }
        });
    }
}
