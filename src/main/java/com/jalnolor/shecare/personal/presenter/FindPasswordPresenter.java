/*
 * Both recovery paths end at the same pair of view callbacks. Phone requests go to a
 * PasswordFinder, which reports through onSuccess and onFaliure. Email requests are sent directly
 * as a GET through DataManager, and every outcome is mapped to the two fixed codes. Only the email
 * path reads the app language.
 */
package com.jalnolor.shecare.personal.presenter;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.ResetPwdInfo;
import com.jalnolor.shecare.http.postreq.FindPwdGetCodeReq;
import com.jalnolor.shecare.personal.account.PasswordFinder;
import com.jalnolor.shecare.personal.contract.FindPwdContract;
import com.jalnolor.shecare.user.AppSession;

/**
 * Password recovery: by phone through PasswordFinder (SMS code), by email with a reset mail in
 * the app language ("en", anything else "zh"). Both report 1 on success and 2 on failure.
 */
public class FindPasswordPresenter implements FindPwdContract.Presenter {

    private static final int SUCCESS_CODE = 1;
    private static final int FAILURE_CODE = 2;

    private FindPwdContract.View2 view;
    private PasswordFinder passwordFinder;

    public FindPasswordPresenter(FindPwdContract.View2 view) {
        this.view = view;
        this.passwordFinder = new PasswordFinder(this);
    }

    @Override
    public void onFindPwdByEmail(FindPwdGetCodeReq findPwdGetCodeReq) {
        // The constant is compared first, so a null language does not throw and, like any value
        // other than exactly "en", becomes "zh".
        String language = "en".equals(AppSession.getInstance().getCurrentLanguate()) ? "en" : "zh";
        // Parameters are passed by position, email first and then language; the response body is
        // not read in any branch.
        DataManager.sendGetHttpRequest("forgetPasswordForEmail", new String[]{findPwdGetCodeReq.getEmail(), language}, new BaseCallback<ResetPwdInfo>() {
            @Override
            protected void on200Resp(ResetPwdInfo resetPwdInfo) {
                onSuccess(SUCCESS_CODE);
            }

            @Override
            protected void onNon200Resp(ResetPwdInfo resetPwdInfo) {
                // The base handler runs first, then the view gets failure code 2; the failure path
                // below follows the same order.
                super.onNon200Resp(resetPwdInfo);
                onFaliure(FAILURE_CODE);
            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
                onFaliure(FAILURE_CODE);
            }
        });
    }

    @Override
    public void onFindPwdByPhone(FindPwdGetCodeReq findPwdGetCodeReq) {
        passwordFinder.findPwdByPhone(findPwdGetCodeReq);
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
