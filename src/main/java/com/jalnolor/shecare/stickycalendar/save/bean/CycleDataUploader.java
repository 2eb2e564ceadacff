/*
 * Sends cycle, day and user data to the server through CycleDataPresenter and reports the outcome.
 * The constructor stores the three payloads and builds an Algorithm. uploadCycleDatas packs them
 * with the session auth token into a CycleDataReq and hands it to a presenter that is given this
 * object as its result callback. Both callbacks post a TemperatureNotifyBean with update code 2 on
 * the default EventBus before telling the optional ResultListener; only the failure path also has
 * the Algorithm save its data.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

import android.content.Context;

import com.jalnolor.shecare.common.al.Algorithm;
import com.jalnolor.shecare.common.bean.TemperatureNotifyBean;
import com.jalnolor.shecare.http.postreq.ALCycleOutputBean;
import com.jalnolor.shecare.http.postreq.ALDayOutputBean;
import com.jalnolor.shecare.http.postreq.ALUserDataBean;
import com.jalnolor.shecare.http.postreq.CycleDataReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.stickycalendar.contract.CycleUploadContract;
import com.jalnolor.shecare.stickycalendar.presenter.CycleDataPresenter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CycleDataUploader implements CycleUploadContract.CycleUploadResultCallback {
    private ResultListener listener;
    private Context context;
    private Algorithm algorithm;

    private List<ALCycleOutputBean> cycleDatas;
    private List<ALDayOutputBean> dayDatas;
    private ALUserDataBean userInfo;

    public CycleDataUploader(Context context, List<ALCycleOutputBean> cycleDatas, List<ALDayOutputBean> dayDatas,
                             ALUserDataBean userInfo) {
        this.context = context;
        algorithm = new Algorithm(context);
        this.cycleDatas = cycleDatas;
        this.dayDatas = dayDatas;
        this.userInfo = userInfo;
    }

    @Override
    public void onUploadCycleDatasFaliure() {
        // Upload failed: keep the algorithm data locally
        algorithm.saveALData2Sqlite(0);
        TemperatureNotifyBean msg = new TemperatureNotifyBean();
        msg.setUpdateCode(2);
        EventBus.getDefault().post(msg);

        if (listener != null) {
            listener.onFaliure();
        }
    }

    @Override
    public void onUploadCycleDatasSuccess() {
        AppLogger.info("UploadCycleData onResponse success!");
        TemperatureNotifyBean msg = new TemperatureNotifyBean();
        msg.setUpdateCode(2);
        EventBus.getDefault().post(msg);

        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Set this before calling uploadCycleDatas: the listener is read when a callback runs, and
     * with a null listener the outcome is only seen on the EventBus.
     */
    public void setResultListener(ResultListener resultListener) {
        this.listener = resultListener;
    }

    public void uploadCycleDatas() {
        CycleDataReq req = new CycleDataReq();
        req.setAuthToken(AppSession.getInstance().getAuthToken());
        if (cycleDatas != null) {
            req.setCycleData(cycleDatas);
        }
        if (dayDatas != null) {
            req.setUserData(dayDatas);
        }
        if (userInfo != null) {
            req.setUserInfo(userInfo);
        }
        // Any one non-null payload is enough to send; when all three are null nothing is sent and
        // neither callback fires, so the listener hears nothing.
        if (cycleDatas == null && dayDatas == null && userInfo == null) {
            return;
        }
        new CycleDataPresenter(this).onUploadCycleDatas(req);
    }


    public interface ResultListener {
        public void onFaliure();

        public void onSuccess();
    }
}
