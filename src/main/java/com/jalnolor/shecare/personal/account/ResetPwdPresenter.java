/*
 * Resets a password through the "resetPasswordByEmailOrPhone" endpoint and reports the outcome to
 * a ResetPasswordPresenter view as an int. The call is asynchronous and sends no auth token, so it
 * can run for a user who is not logged in.
 */
package com.jalnolor.shecare.personal.account;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.ResetPwdInfo;
import com.jalnolor.shecare.http.postreq.ResetPwdReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.presenter.ResetPasswordPresenter;

public class ResetPwdPresenter {

    private static final int RESULT_CODE_1 = 1;
    private static final int RESULT_CODE_2 = 2;
    private static final int RESULT_CODE_3 = 3;
    private static final int RESULT_CODE_4 = 4;
    private static final int RESULT_RESET_SUCCESS = 15; // 重置密码成功
    private static final int RESULT_RESET_ERROR = 16; // 重置密码请求异常

    private static final int RESULT_CODE_7 = 7;
    private static final int RESULT_CODE_8 = 8;
    private static final int RESULT_CODE_9 = 9;
    private static final int RESULT_CODE_10 = 10;

    /**
     * Receives 15 on success, the server's code on a non-200 reply, or 16 when the request does
     * not complete.
     */
    private ResetPasswordPresenter resetPwdView;

    public ResetPwdPresenter(ResetPasswordPresenter resetPwdView) {
        this.resetPwdView = resetPwdView;
    }

    /**
     * 重置密码
     */
    public void resetPwd(final ResetPwdReq req) {
        DataManager.sendPostHttpRequest("resetPasswordByEmailOrPhone", req, new BaseCallback<ResetPwdInfo>() {

            @Override
            protected void on200Resp(ResetPwdInfo resetInfo) {
                AppLogger.i("重置密码成功");
                resetPwdView.onSuccess(RESULT_RESET_SUCCESS);
            }

            @Override
            protected void onNon200Resp(ResetPwdInfo resetInfo) {
                // The server's code is logged and then passed unchanged to the view.
                AppLogger.i("重置密码" + ":" + resetInfo.getCode());
                resetPwdView.onFaliure(resetInfo.getCode());
            }

            @Override
            protected void onFailure(Throwable t) {
                AppLogger.i("出现异常:" + t.getMessage());
                // A request that does not complete is logged with the exception message and mapped
                // to RESULT_RESET_ERROR (16).
                resetPwdView.onFaliure(RESULT_RESET_ERROR);
            }
        });
    }
}
