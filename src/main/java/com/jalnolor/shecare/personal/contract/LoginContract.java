/*
 * Two login requests, LoginReq and GodLoginReq, share one outcome: a bare onSuccess or an int
 * failure code. View2 mirrors this with onSuccess and showError(int).
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.postreq.GodLoginReq;
import com.jalnolor.shecare.http.postreq.LoginReq;

public interface LoginContract {
    interface View2 {
        void showError(int code);

        void onSuccess();
    }

    interface Presenter {
        void onLogin(LoginReq loginReq);

        void onGodLogin(GodLoginReq godLoginReq);

        void onSuccess();

        void onFaliure(int code);
    }
}
