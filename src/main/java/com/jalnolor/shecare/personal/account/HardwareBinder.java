/*
 * Binds a thermometer to the current account by posting the request to "boundThermometer" through
 * the ExtBasicRetrofitClient instance, with the session token as a URL parameter. Results are
 * logged and passed to an optional BindingHardwarePresenter. The no-argument constructor leaves it
 * null, and each callback checks for that, so a binding can run with no listener.
 */
package com.jalnolor.shecare.personal.account;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BindingHardwareInfo;
import com.jalnolor.shecare.http.postreq.BindingHardwareReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.HashMap;
import java.util.Map;

public class HardwareBinder {
    /**
     * Null when built with the no-argument constructor.
     */
    private com.jalnolor.shecare.personal.presenter.BindingHardwarePresenter listener;

    public HardwareBinder() {
    }

    public HardwareBinder(com.jalnolor.shecare.personal.presenter.BindingHardwarePresenter carMachine) {
        this.listener = carMachine;
    }

    /**
     * 绑定硬件
     */
    public void bindingHardware(BindingHardwareReq info) {
        String sToken = AppSession.getInstance().getAuthToken();
        Map<String, String> pathParams = new HashMap();
        pathParams.put("token", sToken);
        // ExtBasicRetrofitClient is passed explicitly, unlike the other requests in this package,
        // which name no client.
        DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(), "boundThermometer", pathParams, info, new BaseCallback<BindingHardwareInfo>() {
            protected void on200Resp(BindingHardwareInfo bindingHardwareInfo) {
                AppLogger.i("绑定硬件成功");
                if(listener != null) {
                    listener.onSuccess(bindingHardwareInfo);
                }
            }

            protected void onNon200Resp(BindingHardwareInfo bindingHardwareInfo) {
                // Logs the code field read directly from the response object before the null check
                // on the listener.
                AppLogger.i("绑定硬件失败:" + bindingHardwareInfo.code);
                if(listener != null) {
                    listener.onFaliure();
                }
            }

            protected void onFailure(Throwable t) {
                AppLogger.i("绑定硬件失败:" + t.getMessage());
                if(listener != null) {
                    listener.onFaliure();
                }
            }
        });
    }
}
