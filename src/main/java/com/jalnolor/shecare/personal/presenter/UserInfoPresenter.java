/*
 * Passes a UserShecareInfoReq from the UserInfoContract view to a UserInfoSaver and forwards its
 * result to the view's matching method: success with no data, or failure with the saver's code.
 */
package com.jalnolor.shecare.personal.presenter;

import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.personal.account.UserInfoSaver;
import com.jalnolor.shecare.personal.contract.UserInfoContract;

/**
 * Saves the user's profile through UserInfoSaver and passes the result to the view.
 */
public class UserInfoPresenter implements UserInfoContract.Presenter {

    private UserInfoContract.View2 view;
    private UserInfoSaver saver;

    public UserInfoPresenter(UserInfoContract.View2 view) {
        this.view = view;
        // The saver receives this presenter to report back to.
        this.saver = new UserInfoSaver(this);
    }

    @Override
    public void onSaveUserinfo(UserShecareInfoReq userShecareInfoReq) {
        saver.onSaveUserinfo(userShecareInfoReq);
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
