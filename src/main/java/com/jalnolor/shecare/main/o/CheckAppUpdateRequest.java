/*
 * Issues a GET for app update info through DataManager, sending the session's auth token, and
 * passes a 200 reply to CheckAppVersionPresenter.onSuccess(CheckAppUpdateInfo). A non-200 reply
 * goes to BaseCallback's default handling and an exception is only logged, so the presenter hears
 * nothing in those cases.
 */
package com.jalnolor.shecare.main.o;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.CheckAppUpdateInfo;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.main.p.CheckAppVersionPresenter;
import com.jalnolor.shecare.user.AppSession;

/**
 * 检查app版本请求
 */
public class CheckAppUpdateRequest {

    private CheckAppVersionPresenter presenter;

    public CheckAppUpdateRequest (CheckAppVersionPresenter presenter) {
        this.presenter = presenter;
    }

    public void checkAppUpdate () {
        // The GET parameters are positional, so their order matters: two fixed "0" values come
        // first, then the auth token.
        String[] params = new String[]{"0", "0", AppSession.getInstance().getAuthToken()};
        DataManager.sendGetHttpRequest("checkAppUpdate", params, new BaseCallback<CheckAppUpdateInfo>() {
            @Override
            protected void on200Resp (CheckAppUpdateInfo result) {
                presenter.onSuccess(result);
            }

            @Override
            protected void onNon200Resp (CheckAppUpdateInfo result) {
                super.onNon200Resp(result);
            }

            @Override
            protected void onFailure (Throwable t) {
                AppLogger.i("出现异常:"+t.getMessage());
            }
        });
    }

}
