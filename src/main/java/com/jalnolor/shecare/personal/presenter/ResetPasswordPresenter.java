/*
 * Passes a ResetPwdReq from the ResetPwdContract view to a ResetPwdPresenter and forwards its
 * coded success or failure back to the view without changing the code.
 */
package com.jalnolor.shecare.personal.presenter;

import com.jalnolor.shecare.http.postreq.ResetPwdReq;
import com.jalnolor.shecare.personal.account.ResetPwdPresenter;
import com.jalnolor.shecare.personal.contract.ResetPwdContract;

/**
 * Sets a new password through ResetPwdPresenter; success carries 15, failure the server code
 * (or 16 when the request itself failed).
 */
public class ResetPasswordPresenter implements ResetPwdContract.Presenter {

    private ResetPwdContract.View2 view;
    private ResetPwdPresenter resetPwd;

    public ResetPasswordPresenter(ResetPwdContract.View2 view) {
        this.view = view;
        // The reset helper is given this presenter, so its onSuccess and onFaliure calls land
        // here.
        this.resetPwd = new ResetPwdPresenter(this);
    }

    @Override
    public void onResetPwd(ResetPwdReq resetPwdReq) {
        resetPwd.resetPwd(resetPwdReq);
    }

    @Override
    public void onSuccess(int code) {
        view.onSuccess(code);
    }

    @Override
    public void onFaliure(int code) {
        view.showError(code);
    }
}
