/*
 * Three requests from the RegisterContract view go to a single AccountPresenter built with this
 * presenter and a Context: registration, verification code and thermometer binding. Results come
 * back through three callbacks: onSuccess with no code, onSuccess with a code, and onFaliure with
 * a code. Each is passed to the view's matching method.
 */
package com.jalnolor.shecare.personal.presenter;

import android.content.Context;

import com.jalnolor.shecare.http.postreq.BindingThermometerReq;
import com.jalnolor.shecare.http.postreq.RegisterGetVerifyCodeReq;
import com.jalnolor.shecare.http.postreq.RegisterReq;
import com.jalnolor.shecare.personal.account.AccountPresenter;
import com.jalnolor.shecare.personal.contract.RegisterContract;

/**
 * Registration, verification code and thermometer binding through AccountPresenter; the typed
 * success code tells the view which one succeeded.
 */
public class RegisterPresenter implements RegisterContract.Presenter {

    private RegisterContract.View2 view;
    private AccountPresenter account;

    public RegisterPresenter(RegisterContract.View2 view, Context context) {
        this.view = view;
        // The context goes only to the account object, which also receives this presenter so that
        // all three requests report back here.
        this.account = new AccountPresenter(this, context);
    }

    @Override
    public void onRegister(RegisterReq registerReq) {
        account.registerSimple(registerReq);
    }

    @Override
    public void onBindingThermometer(BindingThermometerReq bindingThermometerReq) {
        account.bindingThermometer(bindingThermometerReq);
    }

    @Override
    public void getVerifyCode(RegisterGetVerifyCodeReq registerGetVerifyCodeReq) {
        account.getCode(registerGetVerifyCodeReq);
    }

    @Override
    public void onSuccess() {
        view.onSuccess();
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
