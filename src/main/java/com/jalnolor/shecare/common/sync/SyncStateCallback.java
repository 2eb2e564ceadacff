/*
 * Handles the reply to a user-status sync as the View2 side of the user-status contract. On
 * success, it opens a UserDataDao on the stored context, updates the sync-state flag for the user
 * the session holds at that moment, and then logs the result.
 */
package com.jalnolor.shecare.common.sync;

import android.content.Context;

import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.sync2.SyncStateBean;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.contract.UserStatusContract;
import com.jalnolor.shecare.user.AppSession;

public class SyncStateCallback implements UserStatusContract.View2 {

    private Context context;
    private SyncStateBean syncEvent;
    private UserDataDao taskDao;

    public SyncStateCallback(Context c, SyncStateBean event) {
        context = c;
        syncEvent = event;
    }

    /**
     * 同步用户状态成功
     */
    @Override
    public void onStatusSuccess() {
        // the DAO is not created anywhere else, so open it before use
        taskDao = new UserDataDao(context);
        // The user name is read when the reply arrives, not when the request was made.
        taskDao.updateSyncStateFlag(AppSession.getInstance()
                .getUserName());
        AppLogger.i("syncStateWithNetwork onResponse success!");
    }

    @Override
    public void showStatusError() {

    }

    @Override
    public void showStatusError(int errorCode) {

    }

}
