/*
 * A ResetPwdReq leads to onSuccess or onFaliure, each with an int code. View2 has the same two
 * shapes, onSuccess(int) and showError(int).
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.postreq.ResetPwdReq;

public interface ResetPwdContract {
    interface View2 {
        void showError(int code);

        void onSuccess(int code);
    }

    interface Presenter {
        void onSuccess(int code);

        void onResetPwd(ResetPwdReq resetPwdReq);

        void onFaliure(int code);
    }
}
