/*
 * Reports the current user's pending thermometer MAC address to the server as an unbinding.
 * syncMACAddressForUnbindWithNetwork reads the unsynced address and builds a BindingThermometerReq
 * with bound set to 0, taking device type and version from the MacTypeBean. It sends the request
 * through RegisterPresenter, which calls back into this object. onSuccess sets the MAC sync flag
 * through the DAO created in that method, so the method must run first.
 */
package com.jalnolor.shecare.common.sync;

import android.content.Context;

import com.jalnolor.shecare.common.sync2.MacTypeBean;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.http.postreq.BindingThermometerReq;
import com.jalnolor.shecare.lib.DeviceInfoUtil;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.contract.RegisterContract;
import com.jalnolor.shecare.personal.presenter.RegisterPresenter;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UnbindMacSyncTask implements RegisterContract.View2 {

    private Context      context;

    private UserDataDao  dataAccess;

    private MacTypeBean listener;

    public UnbindMacSyncTask(Context context, MacTypeBean listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        AppLogger.info("upload registerUserInfo onResponse success!");
        dataAccess.updateSyncMACAddressFlag(AppSession.getInstance().getUserName());
    }

    @Override
    public void onSuccess(int type) {
    }

    @Override
    public void showError(int error) {
    }

    public void syncMACAddressForUnbindWithNetwork() {
        AppLogger.info("MyDeviceActivity 开始 syncMACAddressForUnbindWithNetwork()！");
        dataAccess = new UserDataDao(context);
        String macAddress = dataAccess.getUnSyncedMacAddress(AppSession.getInstance().getUserName());
        if (macAddress == null) {
            AppLogger.info("MyDeviceActivity syncMACAddressForUnbindWithNetwork 41！");
            EventBus.getDefault().post(listener);
            return;
        }

        final long mCurrentSystemTimeMills = System.currentTimeMillis();
        // The binding date is local time formatted as yyyy-MM-dd HH:mm:ss.
        String mCurrentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mCurrentSystemTimeMills));
        BindingThermometerReq mReq = new BindingThermometerReq();
        mReq.setMacId(macAddress);
        mReq.setBindingPlatform(DeviceInfoUtil.getDevicesInfo());
        mReq.setBindingLocation("china");
        mReq.setBindingDate(mCurrentTime);
        mReq.setType(listener.getType());
        mReq.setVersion(listener.getVersion());
        // Bound 0 is what separates this request from the bind request, which sends 1.
        mReq.setBound(0);
        new RegisterPresenter(this, context).onBindingThermometer(mReq);
    }

}
