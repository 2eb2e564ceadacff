/*
 * Uploads the current user's pending AL cycle, day and user-data rows in one CycleDataUploader
 * call and posts the listener bean on EventBus once the attempt ends. The three lists are read
 * from UserDataDao into fields and handed to the uploader. On success the user-data and
 * cycle-output tables are flagged as synced. On failure nothing is flagged, so the same rows are
 * read again on the next run. The listener is posted on every path (empty, success or failure), so
 * subscribers can move on to the next sync step.
 */
package com.jalnolor.shecare.common.sync;

import android.content.Context;

import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.http.postreq.ALCycleOutputBean;
import com.jalnolor.shecare.http.postreq.ALDayOutputBean;
import com.jalnolor.shecare.http.postreq.ALUserDataBean;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.stickycalendar.save.bean.CycleDataUploader;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ALDataSyncTask {

    private List<ALCycleOutputBean> cycleOutputs;

    private List<ALDayOutputBean> dayOutputs;

    private ALUserDataBean        userData;

    private Context               context;

    private SyncActivityBeanI       listener;

    public ALDataSyncTask(Context context, SyncActivityBeanI listener) {
        this.context = context;
        this.listener = listener;
    }

    public void SyncALDataWithNetwork() {

        final UserDataDao db = new UserDataDao(context);
        final String userName = AppSession.getInstance().getUserName();
        cycleOutputs = db.getUnSyncedALCycleOutputList(userName);
        dayOutputs = db.getUnSyncedALDayOutputList(userName);
        userData = db.getUnSyncedALUserDataList(userName);

        // When no cycle, day or user data is pending, no upload is made. userData is never null
        // (an unfilled bean comes back when nothing is pending), so the unsynced rows are checked.
        if (cycleOutputs.size() == 0 && dayOutputs.size() == 0 && db.getUnSyncedALUserData(userName).length() == 0) {
            EventBus.getDefault().post(listener);
            return;
        }

        final CycleDataUploader cdu = new CycleDataUploader(context, cycleOutputs, dayOutputs, userData);
        cdu.uploadCycleDatas();
        cdu.setResultListener(new CycleDataUploader.ResultListener() {

            @Override
            public void onSuccess() {
                // The table name picks which table's rows get their sync flag set for this user.
                db.updateDBSyncFlag("al_userData", userName);
                db.updateDBSyncFlag("al_cycleOutput", userName);
                AppLogger.info("SyncALDataWithNetwork onResponse success!");
                EventBus.getDefault().post(listener);
            }

            @Override
            public void onFaliure() {
                EventBus.getDefault().post(listener);
            }
        });
    }

}
