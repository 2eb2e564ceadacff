/*
 * Recovery can start by email or by phone, and both paths use the same FindPwdGetCodeReq type.
 * Success and failure each carry an int code, mirrored on View2 by onSuccess(int) and
 * showError(int).
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.postreq.FindPwdGetCodeReq;

public interface FindPwdContract {
    interface View2 {
        void showError(int code);

        void onSuccess(int code);
    }

    interface Presenter {
        void onFindPwdByEmail(FindPwdGetCodeReq findPwdGetCodeReq);
        void onFindPwdByPhone(FindPwdGetCodeReq findPwdGetCodeReq);

        void onSuccess(int code);

        void onFaliure(int code);
    }
}
