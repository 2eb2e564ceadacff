/*
 * Sends an UnbindingHardwareReq from the UnbindingHardwareContract view to a
 * HardwareUnbindPresenter and relays the result back. Success carries no data, and a failure
 * arrives with or without a code, each mapped to the view's matching showError overload.
 */
package com.jalnolor.shecare.personal.presenter;

import com.jalnolor.shecare.http.postreq.UnbindingHardwareReq;
import com.jalnolor.shecare.personal.account.HardwareUnbindPresenter;
import com.jalnolor.shecare.personal.contract.UnbindingHardwareContract;

/**
 * Unbinds the thermometer from the account through HardwareUnbindPresenter and passes the result
 * to the view.
 */
public class UnbindHardwarePresenter implements UnbindingHardwareContract.Presenter {

    private UnbindingHardwareContract.View2 view;
    private HardwareUnbindPresenter unbinder;

    public UnbindHardwarePresenter(UnbindingHardwareContract.View2 view) {
        this.view = view;
        // The unbinder is given this presenter as the receiver of those results.
        this.unbinder = new HardwareUnbindPresenter(this);
    }

    @Override
    public void onUnbindingHardware(UnbindingHardwareReq unbindingHardwareReq) {
        unbinder.unbindingHardware(unbindingHardwareReq);
    }

    @Override
    public void onSuccess() {
        view.onSuccess();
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
