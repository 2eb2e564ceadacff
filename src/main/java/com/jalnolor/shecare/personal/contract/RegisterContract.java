/*
 * The presenter accepts three request types (registration, thermometer binding and verify-code
 * fetching) but shares one set of outcome callbacks between them. Each callback has a View2 method
 * of the same shape.
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.postreq.BindingThermometerReq;
import com.jalnolor.shecare.http.postreq.RegisterGetVerifyCodeReq;
import com.jalnolor.shecare.http.postreq.RegisterReq;

public interface RegisterContract {
    interface View2 {
        void showError(int code);

        void onSuccess();

        /**
         * This int is named type here but code in the presenter's matching onSuccess.
         */
        void onSuccess(int type);
    }

    interface Presenter {
        void onRegister(RegisterReq registerReq);

        void onBindingThermometer(BindingThermometerReq bindingThermometerReq);

        void getVerifyCode(RegisterGetVerifyCodeReq registerGetVerifyCodeReq);

        void onSuccess();

        void onSuccess(int code);

        void onFaliure(int code);
    }
}
