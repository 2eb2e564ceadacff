/*
 * Sits between a BindingHardwareContract view and a HardwareBinder. The view calls
 * onBindingHardware and the request goes to the binder. The binder reports back through this
 * presenter's onSuccess or onFaliure overloads, which forward the result to the view unchanged.
 */
package com.jalnolor.shecare.personal.presenter;

import com.jalnolor.shecare.http.model.BindingHardwareInfo;
import com.jalnolor.shecare.http.postreq.BindingHardwareReq;
import com.jalnolor.shecare.personal.account.HardwareBinder;
import com.jalnolor.shecare.personal.contract.BindingHardwareContract;

/**
 * Binds a thermometer to the account through HardwareBinder and passes the result to the view.
 */
public class BindingHardwarePresenter implements BindingHardwareContract.Presenter {

    private BindingHardwareContract.View2 view;
    private HardwareBinder binder;

    public BindingHardwarePresenter(BindingHardwareContract.View2 view) {
        this.view = view;
        // The binder receives this presenter, which implements the result methods below; the view
        // is kept only to pass those results on.
        this.binder = new HardwareBinder(this);
    }

    @Override
    public void onBindingHardware(BindingHardwareReq bindingHardwareReq) {
        binder.bindingHardware(bindingHardwareReq);
    }

    @Override
    public void onSuccess(BindingHardwareInfo baseReqResp) {
        view.onSuccess(baseReqResp);
    }

    @Override
    public void onFaliure() {
        view.showError();
    }

    @Override
    public void onFaliure(int code) {
        view.showError(code);
    }
}
