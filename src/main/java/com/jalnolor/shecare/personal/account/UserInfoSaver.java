/*
 * Saves the user's basic profile by posting a UserShecareInfoReq to "replaceBirthdayMsg" with the
 * session token as a URL parameter, then reports to a UserInfoPresenter. A 200 response calls
 * onSuccess. A non-200 response passes the server's code to onFaliure, and a thrown error passes
 * -1.
 */
package com.jalnolor.shecare.personal.account;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BirthdayInfo;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.HashMap;
import java.util.Map;

public class UserInfoSaver {
    private com.jalnolor.shecare.personal.presenter.UserInfoPresenter listener;

    public UserInfoSaver(com.jalnolor.shecare.personal.presenter.UserInfoPresenter listener) {
        this.listener = listener;
    }

    public void onSaveUserinfo(UserShecareInfoReq userShecareInfoReq) {
        // Read at call time, so it reflects the latest login.
        String sToken = AppSession.getInstance().getAuthToken();
        Map<String, String> pathParams = new HashMap();
        pathParams.put("token", sToken);
        DataManager.sendPostHttpRequest("replaceBirthdayMsg", pathParams, userShecareInfoReq, new BaseCallback<BirthdayInfo>() {
            protected void on200Resp(BirthdayInfo birthdayInfo) {
                listener.onSuccess();
            }

            protected void onNon200Resp(BirthdayInfo birthdayInfo) {
                super.onNon200Resp(birthdayInfo);
                // The server's code is forwarded unchanged so the presenter can react to the
                // specific rejection.
                listener.onFaliure(birthdayInfo.getCode());
                AppLogger.i("修改基本信息出现异常");
            }

            protected void onFailure(Throwable e) {
                super.onFailure(e);
                // Used when no response arrived, so there is no server code to forward.
                listener.onFaliure(-1);
                AppLogger.i("修改基本信息出现异常:" + e.getMessage());
            }
        });
    }
}
