/*
 * Saving a UserShecareInfoReq ends in a bare onSuccess or an int failure code, matched on View2 by
 * onSuccess and showError(int).
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;

public interface UserInfoContract {
    interface View2 {
        void showError(int code);

        void onSuccess();
    }

    interface Presenter {
        void onSaveUserinfo(UserShecareInfoReq userShecareInfoReq);

        void onSuccess();

        void onFaliure(int code);
    }
}
