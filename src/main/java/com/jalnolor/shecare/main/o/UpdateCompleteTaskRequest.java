/*
 * Posts a completed-task update and maps each of the three callback outcomes onto
 * UpdateCompleteTaskPresenter. A 200 reply becomes onSuccess. A non-200 reply or a thrown failure
 * becomes onFaliure(), after BaseCallback's default handling. The response body is not passed on.
 */
package com.jalnolor.shecare.main.o;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.UpdateCompleteTaskInfo;
import com.jalnolor.shecare.http.postreq.UpdateCompleteTaskReq;
import com.jalnolor.shecare.main.p.UpdateCompleteTaskPresenter;

public class UpdateCompleteTaskRequest {

    private UpdateCompleteTaskPresenter presenter;

    public UpdateCompleteTaskRequest(UpdateCompleteTaskPresenter presenter) {
        this.presenter = presenter;
    }

    public void updateCompleteTask(UpdateCompleteTaskReq updateCompleteTaskReq) {
        DataManager.sendPostHttpRequest("updateCompleteTask", updateCompleteTaskReq, new BaseCallback<UpdateCompleteTaskInfo>() {
            @Override
            protected void on200Resp(UpdateCompleteTaskInfo result) {
                presenter.onSuccess();
            }

            @Override
            protected void onNon200Resp(UpdateCompleteTaskInfo result) {
                // The base handling runs first, and then the presenter is told, which leads to
                // view.showError().
                super.onNon200Resp(result);
                presenter.onFaliure();
            }

            @Override
            protected void onFailure(Throwable t) {
                super.onFailure(t);
                presenter.onFaliure();
            }
        });
    }

}
