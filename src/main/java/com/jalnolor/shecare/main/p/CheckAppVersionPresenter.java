/*
 * Connects a CheckAppVersionContract.View2 to CheckAppUpdateRequest. onCheckAppVersion triggers
 * the GET, and each onSuccess overload forwards its payload to the matching view overload. The
 * request is built in the constructor with this presenter as its callback target.
 */
package com.jalnolor.shecare.main.p;

import com.jalnolor.shecare.http.model.CheckAppUpdateInfo;
import com.jalnolor.shecare.http.model.CheckAppVersionInfo;
import com.jalnolor.shecare.http.postreq.CheckAppVersionReq;
import com.jalnolor.shecare.main.n.CheckAppVersionContract;
import com.jalnolor.shecare.main.o.CheckAppUpdateRequest;

/**
 * 检查更新p层
 */
public class CheckAppVersionPresenter implements CheckAppVersionContract.Presenter {

    private CheckAppUpdateRequest request;
    private CheckAppVersionContract.View2 view;

    public CheckAppVersionPresenter (CheckAppVersionContract.View2 view) {
        this.view = view;
        request = new CheckAppUpdateRequest(this);
    }

    @Override
    public void onFaliure() {

    }

    @Override
    public void onFaliure(int errorCode) {

    }

    @Override
    public void onSuccess(CheckAppVersionInfo checkAppVersionInfo) {
        view.onVersionSuccess(checkAppVersionInfo);
    }

    @Override
    public void onSuccess(CheckAppUpdateInfo checkAppUpdateInfo) {
        view.onVersionSuccess(checkAppUpdateInfo);
    }

    @Override
    public void onCheckAppVersion(CheckAppVersionReq checkAppVersionReq) {
        // The GET takes its parameters from the session inside CheckAppUpdateRequest, not from
        // checkAppVersionReq.
        request.checkAppUpdate();
    }
}
