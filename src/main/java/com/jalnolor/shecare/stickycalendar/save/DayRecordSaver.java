/*
 * Saves one calendar day's sex and measure flags for the session user. The constructor loads that
 * day's stored record. saveSelectedDayRecord rejects future days; otherwise, on an IO thread, it
 * fills the record, stores it unsynced, notifies the caller, posts the day outputs over EventBus
 * and starts a network sync. The sync result comes back through onSuccess or showError, which
 * store the same record again with sync state 1 or 0.
 */
package com.jalnolor.shecare.stickycalendar.save;

import android.content.Context;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync.RecordSyncTask;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.stickycalendar.contract.SexContract;
import com.jalnolor.shecare.stickycalendar.save.bean.CalendarDayRecord;
import com.jalnolor.shecare.stickycalendar.save.bean.SexRecord;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class DayRecordSaver implements SexContract.SexResultCallback{
    public UserRecordData recordData;
    private Context context;
    /**
     * Static, so each new instance replaces the DAO that every other instance uses.
     */
    private static UserDataDao userDataDao;
    private List<SexRecord> sexRecords;
    private String date;
    /**
     * Each flag is 0 or 1 and becomes one bit of copulation in fillRecord.
     */
    private int measure1 = 0;
    private int measure2 = 0;
    private int measure3 = 0;
    private int copulation;
    private RecordSaveCallback callback;

    public interface RecordSaveCallback {
        void save();
    }

    /**
     * Only the first SexRecord is read, here and in fillRecord; an empty list throws when its date
     * is taken.
     */
    public DayRecordSaver(Context context, List<SexRecord> sexRecords, RecordSaveCallback callback) {
        recordData = new UserRecordData();
        this.context = context;
        this.sexRecords = sexRecords;
        this.callback = callback;
        userDataDao = new UserDataDao(context);
        date = sexRecords.get(0).getDateRecord();
        UserRecordData temp = userDataDao.getSelectedDayRecordData(AppSession.getInstance().getUserName(), date);
        recordData = temp;
        recordData.setId(temp.getId());
    }

    /**
     * Changes the loaded record in place. A null or empty id gets a new UUID. A record date of 0
     * marks a first save and gets noon of the selected day; otherwise the edit time is stamped in
     * seconds.
     */
    private void fillRecord() {
        if ("".equals(recordData.getId()) || recordData.getId() == null) {
            recordData.setId(UUID.randomUUID().toString());
        }
        recordData.setUserName(AppSession.getInstance().getUserName());
        if (0 == recordData.getRecordDate()) {
            recordData.setRecordDate(DateUtils.getStringToDate(date + " 12:00:00"));
        } else {
            recordData.setRecordEditDate(System.currentTimeMillis() / 1000);
        }
        // hadMeasure picks one of three flags; any value other than 1, 2 or 3 leaves all three at
        // 0.
        if (0 != sexRecords.get(0).getHadMeasure()) {
            if (1 == sexRecords.get(0).getHadMeasure()) {
                measure1 = 1;
            } else if (2 == sexRecords.get(0).getHadMeasure()) {
                measure2 = 1;
            } else if (3 == sexRecords.get(0).getHadMeasure()) {
                measure3 = 1;
            }
        }
        // bit 0: had sex, bits 1-3: one flag per measure type
        copulation = sexRecords.get(0).getHadSex() | (measure1 << 1) | (measure2 << 2) | (measure3 << 3);
        // Example: hadSex 1 and hadMeasure 2 set measure2, giving 1 | (1 << 2) = 5.
        recordData.setCopulationInfo(copulation);
    }

    /**
     * Overwrites the sync flag and writes the whole record, so the first local save and the later
     * sync outcome both go through here.
     */
    private void saveWithSyncState(final int syncState) {
        recordData.setIsSynced(syncState);
        userDataDao.saveRecordData(recordData);
    }

    private void postCalendarDayRecord() {
        CalendarDayRecord record = new CalendarDayRecord();
        // Sends the app-wide day output list held statically in App.
        record.setAlDayOutputList(App.dayUnitDSOutputsList);
        EventBus.getDefault().post(record);
    }

    /**
     * The listener maps fail to showError and success to onSuccess, so the record is written once
     * more after the request finishes.
     */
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

    @Override
    public void onSuccess() {
        saveWithSyncState(1);
    }

    @Override
    public void showError() {
        saveWithSyncState(0);
    }

    /**
     * Compares midnight of today with midnight of the selected day; a later selected day only
     * shows a toast and nothing is saved. Everything after that runs on an RxJava IO thread,
     * callback.save() included.
     */
    public void saveSelectedDayRecord() {
        long currentTime  = DateUtils.getStringToDate(DateUtils.getCurrentDay() + " 00:00:00");
        long selectTime  = DateUtils.getStringToDate(date + " 00:00:00");
        if (selectTime > currentTime) {
            Toast.makeText(context, R.string.edit_record_information_future, Toast.LENGTH_SHORT).show();
            return;
        }
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                fillRecord();
                saveWithSyncState(0);
                // The callback fires after the unsynced save, before the sync result is known.
                if (callback != null) {
                    callback.save();
                }
                postCalendarDayRecord();
                syncWithNetwork();
            }
        });
    }
}
