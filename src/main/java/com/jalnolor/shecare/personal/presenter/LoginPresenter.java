/*
 * Both kinds of sign-in pass straight to one LoginManager, which is built with this presenter and
 * the LoginActivity. The manager reports back through onSuccess and onFaliure, which forward to
 * the view unchanged.
 */
package com.jalnolor.shecare.personal.presenter;

import com.jalnolor.shecare.http.postreq.GodLoginReq;
import com.jalnolor.shecare.http.postreq.LoginReq;
import com.jalnolor.shecare.personal.account.LoginManager;
import com.jalnolor.shecare.personal.contract.LoginContract;
import com.jalnolor.shecare.personal.login.LoginActivity;

/**
 * Normal and admin sign-in through LoginManager, which also downloads and stores the user's data
 * before success is reported.
 */
public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View2 view;
    private LoginManager loginManager;

    public LoginPresenter(LoginContract.View2 view, LoginActivity activity) {
        this.view = view;
        // The activity is handed only to the manager; the presenter itself talks only to the view.
        this.loginManager = new LoginManager(this, activity);
    }

    @Override
    public void onLogin(LoginReq loginReq) {
        loginManager.onLogin(loginReq);
    }

    @Override
    public void onGodLogin(GodLoginReq godLoginReq) {
        // Admin sign-in uses the same manager and the same result callbacks as a normal login, so
        // the view cannot tell the two apart from the callback alone.
        loginManager.onGodLogin(godLoginReq);
    }

    @Override
    public void onSuccess() {
        view.onSuccess();
    }

    @Override
    public void onFaliure(int code) {
        view.showError(code);
    }
}
