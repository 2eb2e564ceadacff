/*
 * Pairs a View2 for the screen with a Presenter that takes a BindingHardwareReq. The presenter's
 * onSuccess and two onFaliure methods have the same shapes as View2's onSuccess and two showError
 * methods, so a BindingHardwareInfo or an error code can be passed straight through.
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.model.BindingHardwareInfo;
import com.jalnolor.shecare.http.postreq.BindingHardwareReq;

public interface BindingHardwareContract {
    interface View2 {
        void showError();

        void showError(int code);

        void onSuccess(BindingHardwareInfo bindingHardwareInfo);
    }

    interface Presenter {
        void onBindingHardware(BindingHardwareReq bindingHardwareReq);

        void onSuccess(BindingHardwareInfo baseReqResp);

        void onFaliure();

        void onFaliure(int code);
    }
}
