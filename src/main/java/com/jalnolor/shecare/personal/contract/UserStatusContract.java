/*
 * Saving a UserStatusReq ends in a bare success or a failure with or without an int code. View2
 * receives these through its status-named methods: onStatusSuccess and the two showStatusError
 * overloads.
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.postreq.UserStatusReq;

public interface UserStatusContract {
    interface View2 {
        void showStatusError();

        void showStatusError(int code);

        void onStatusSuccess();
    }

    interface Presenter {
        void onSaveStatus(UserStatusReq userStatusReq);

        void onSuccess();

        void onFaliure();

        void onFaliure(int code);
    }
}
