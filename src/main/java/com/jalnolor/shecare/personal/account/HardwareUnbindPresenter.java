/*
 * Unbinds a hardware device by posting an UnbindingHardwareReq, with the session auth token as a
 * "token" header, through ExtBasicRetrofitClient to the same "boundThermometer" endpoint the
 * binding call uses, then reports the result to an UnbindHardwarePresenter view.
 */
package com.jalnolor.shecare.personal.account;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BindingHardwareInfo;
import com.jalnolor.shecare.http.postreq.UnbindingHardwareReq;
import com.jalnolor.shecare.personal.presenter.UnbindHardwarePresenter;
import com.jalnolor.shecare.user.AppSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 解绑硬件设备
 */
public class HardwareUnbindPresenter {
    private UnbindHardwarePresenter hardwareView;

    public HardwareUnbindPresenter(UnbindHardwarePresenter hardwareView) {
        this.hardwareView = hardwareView;
    }

    public void unbindingHardware(final UnbindingHardwareReq req) {
        String token = AppSession.getInstance().getAuthToken();

        Map<String, String> headParams = new HashMap<>();
        headParams.put("token", token);
        DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(), "boundThermometer", headParams, req, new BaseCallback<BindingHardwareInfo>() {

            @Override
            protected void on200Resp(BindingHardwareInfo bindingHardwareInfo) {
                // Success carries no code; the view's onSuccess takes no argument.
                hardwareView.onSuccess();
            }

            @Override
            protected void onNon200Resp(BindingHardwareInfo bindingHardwareInfo) {
                super.onNon200Resp(bindingHardwareInfo);
                // A non-200 reply passes the server's code, while a request that never completes
                // calls the no-argument onFaliure, so the view tells the two cases apart by
                // overload.
                hardwareView.onFaliure(bindingHardwareInfo.getCode());
            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
                hardwareView.onFaliure();
            }
        });
    }
}
