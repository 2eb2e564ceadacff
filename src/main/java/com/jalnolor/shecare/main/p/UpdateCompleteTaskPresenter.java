/*
 * Connects a view to UpdateCompleteTaskRequest and relays the outcome. onUpdateCompleteTask starts
 * the POST, onSuccess calls view.onSuccess, and onFaliure() calls view.showError(). The request
 * calls the no-argument onFaliure for both non-200 replies and thrown failures.
 */
package com.jalnolor.shecare.main.p;

import com.jalnolor.shecare.http.postreq.UpdateCompleteTaskReq;
import com.jalnolor.shecare.main.n.UpdateCompleteTaskContract;
import com.jalnolor.shecare.main.o.UpdateCompleteTaskRequest;

public class UpdateCompleteTaskPresenter implements UpdateCompleteTaskContract.Presenter {

    private UpdateCompleteTaskRequest request;
    private UpdateCompleteTaskContract.View2 view;

    public UpdateCompleteTaskPresenter(UpdateCompleteTaskContract.View2 view) {
        this.view = view;
        request = new UpdateCompleteTaskRequest(this);
    }

    @Override
    public void onFaliure() {
        view.showError();
    }

    @Override
    public void onFaliure(int errorCode) {

    }

    @Override
    public void onSuccess() {
        view.onSuccess();
    }

    @Override
    public void onUpdateCompleteTask(UpdateCompleteTaskReq updateCompleteTaskReq) {
        // The request object is posted unchanged.
        request.updateCompleteTask(updateCompleteTaskReq);
    }
}
