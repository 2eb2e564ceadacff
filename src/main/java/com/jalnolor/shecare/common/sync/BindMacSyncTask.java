/*
 * Reports the current user's pending thermometer MAC address to the server as a binding.
 * syncMACAddressForBindWithNetwork reads the unsynced address, builds a BindingThermometerReq with
 * bound set to 1 and sends it through RegisterPresenter, which calls back into this object as its
 * View2. The DAO is created in that method and reused by onSuccess to set the MAC sync flag, so
 * onSuccess relies on the sync method having run first.
 */
package com.jalnolor.shecare.common.sync;

import android.content.Context;

import com.jalnolor.shecare.common.sync2.MacDeviceInfoBean;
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

public class BindMacSyncTask implements RegisterContract.View2 {

    private Context         context;

    private UserDataDao     dataAccess;

    private MacDeviceInfoBean listener;

    public BindMacSyncTask(Context context, MacDeviceInfoBean listener) {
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

    /**
     * Failure leaves the flag unset and posts nothing, so the address is sent again on the next
     * run.
     */
    @Override
    public void showError(int error) {

    }

    public void syncMACAddressForBindWithNetwork() {
        AppLogger.info("开始 syncMACAddressForBindWithNetwork 35！");
        dataAccess = new UserDataDao(context);
        String macAddress = dataAccess.getUnSyncedMacAddress(AppSession.getInstance().getUserName());
        // A null address means nothing is pending, and this is the only path that posts the
        // listener on EventBus.
        if (macAddress == null) {
            AppLogger.info("syncMACAddressForBindWithNetwork 41！");
            EventBus.getDefault().post(listener);
            return;
        }

        final long mCurrentSystemTimeMills = System.currentTimeMillis();
        String mCurrentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(mCurrentSystemTimeMills));
        BindingThermometerReq mReq = new BindingThermometerReq();
        mReq.setMacId(macAddress);
        mReq.setBindingPlatform(DeviceInfoUtil.getDevicesInfo());
        mReq.setBindingLocation("china");
        mReq.setBindingDate(mCurrentTime);
        mReq.setType(listener.getOSType());
        mReq.setVersion(listener.getVersion());
        mReq.setBound(1);
        new RegisterPresenter(this, context).onBindingThermometer(mReq);
    }
}
