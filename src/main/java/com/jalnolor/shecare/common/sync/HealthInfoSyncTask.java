/*
 * Sends the current user's unsynced health profile to the server through UserInfoPresenter. When
 * the presenter reports success through the View2 callback, it sets the health-info sync flag. The
 * DAO is created in syncHealthInfoWithNetwork and reused by onSuccess, so that method must run
 * before any callback. No EventBus event is posted on any path.
 */
package com.jalnolor.shecare.common.sync;

import android.content.Context;

import com.jalnolor.shecare.common.sync2.SyncActivityBeanI;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.contract.UserInfoContract;
import com.jalnolor.shecare.personal.presenter.UserInfoPresenter;
import com.jalnolor.shecare.user.AppSession;

public class HealthInfoSyncTask implements UserInfoContract.View2 {

    private Context            context;

    private SyncActivityBeanI listener;

    private UserDataDao        syncer;

    @Override
    public void onSuccess() {
        syncer.updateSyncHealthInfoFlag(AppSession.getInstance().getUserName());
        AppLogger.info("syncHealthInfoWithNetwork onResponse success!");
    }

    @Override
    public void showError(int error) {

    }

    public HealthInfoSyncTask(Context context) {
        this.context = context;
    }

    public HealthInfoSyncTask(Context context, SyncActivityBeanI listener) {
        this.context = context;
        this.listener = listener;
    }

    public void syncHealthInfoWithNetwork() {

        syncer = new UserDataDao(context);
        UserShecareInfoReq UserShecareInfo = syncer.getUnSynceUserShecareInfo(AppSession.getInstance().getUserName());
        // A null request means nothing is pending, and the method returns without a call.
        if (UserShecareInfo == null) {
            return;
        }
        new UserInfoPresenter(this).onSaveUserinfo(UserShecareInfo);
    }

}
