/*
 * Starts password recovery by posting a FindPwdGetCodeReq to "findPwdGetCode" and reporting to a
 * FindPasswordPresenter. A 200 response reports SUCCESS_CODE; a non-200 response and a thrown
 * error both report FAILURE_CODE, so the presenter cannot tell those two apart.
 */
package com.jalnolor.shecare.personal.account;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.FindPwdGetCodeInfo;
import com.jalnolor.shecare.http.postreq.FindPwdGetCodeReq;
import com.jalnolor.shecare.personal.presenter.FindPasswordPresenter;

/**
 * 找回密码
 */
public class PasswordFinder {
    /**
     * Passed to onSuccess as a fixed value; the response body is not read.
     */
    private static final int SUCCESS_CODE = 1;
    private static final int FAILURE_CODE = 2;
    private FindPasswordPresenter listener;

    public PasswordFinder(FindPasswordPresenter passwordFindListener) {
        this.listener = passwordFindListener;
    }

    /**
     * 通过手机号码找回密码
     */
    public void findPwdByPhone(FindPwdGetCodeReq findPwdGetCodeReq) {
        DataManager.sendPostHttpRequest("findPwdGetCode", findPwdGetCodeReq, new BaseCallback<FindPwdGetCodeInfo>() {
            protected void on200Resp(FindPwdGetCodeInfo findPwdGetCodeInfo) {
                listener.onSuccess(SUCCESS_CODE);
            }

            protected void onNon200Resp(FindPwdGetCodeInfo findPwdGetCodeInfo) {
                // BaseCallback's own non-200 handling runs before the presenter is told.
                super.onNon200Resp(findPwdGetCodeInfo);
                listener.onFaliure(FAILURE_CODE);
            }

            protected void onFailure(Throwable e) {
                super.onFailure(e);
                listener.onFaliure(FAILURE_CODE);
            }
        });
    }
}
