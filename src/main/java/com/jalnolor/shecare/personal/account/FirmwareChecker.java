/*
 * Asks the server for firmware version information through the "getFirmwareVersion" GET request
 * and hands the result to a FirmwareVersionPresenterImpl. The two methods send the same request
 * with the same arguments. They differ only in the response type, CheckFirmwareVersionResp or
 * CheckFirmwareVersionInfo, and so in which onSuccess overload they reach. Both report any non-200
 * response or thrown error through onFaliure.
 */
package com.jalnolor.shecare.personal.account;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.CheckFirmwareVersionInfo;
import com.jalnolor.shecare.http.model.CheckFirmwareVersionResp;
import com.jalnolor.shecare.http.postreq.CheckFirmwareVersionReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.presenter.FirmwareVersionPresenterImpl;
import com.jalnolor.shecare.user.AppSession;

/**
 * 检测固件版本
 */
public class FirmwareChecker {
    private FirmwareVersionPresenterImpl listener;

    public FirmwareChecker(FirmwareVersionPresenterImpl listener) {
        this.listener = listener;
    }

    public void checkFirmware(final CheckFirmwareVersionReq version) {
        // Read at call time, so it is whatever token the last login stored.
        String sToken = AppSession.getInstance().getAuthToken();
        // Arguments are passed positionally: the firmware value converted to a String, then the
        // token.
        DataManager.sendGetHttpRequest("getFirmwareVersion", new String[]{"" + version.getFirmware(), sToken}, new BaseCallback<CheckFirmwareVersionResp>() {
            protected void on200Resp(CheckFirmwareVersionResp checkFirmwareVersionResp) {
                listener.onSuccess(checkFirmwareVersionResp);
            }

            protected void onNon200Resp(CheckFirmwareVersionResp checkFirmwareVersionResp) {
                listener.onFaliure();
            }

            protected void onFailure(Throwable t) {
                // Only the message is logged; the presenter receives no detail about the cause.
                AppLogger.i("出现异常:" + t.getMessage());
                listener.onFaliure();
            }
        });
    }

    public void checkFirmwareVersion(final CheckFirmwareVersionReq version) {
        String sToken = AppSession.getInstance().getAuthToken();
        DataManager.sendGetHttpRequest("getFirmwareVersion", new String[]{"" + version.getFirmware(), sToken}, new BaseCallback<CheckFirmwareVersionInfo>() {
            protected void on200Resp(CheckFirmwareVersionInfo checkFirmwareVersionInfo) {
                listener.onSuccess(checkFirmwareVersionInfo);
            }

            protected void onNon200Resp(CheckFirmwareVersionInfo checkFirmwareVersionInfo) {
                // Unlike checkFirmware, this path lets BaseCallback's own non-200 handling run
                // before the presenter is told.
                super.onNon200Resp(checkFirmwareVersionInfo);
                listener.onFaliure();
            }

            protected void onFailure(Throwable e) {
                super.onFailure(e);
                listener.onFaliure();
            }
        });
    }
}
