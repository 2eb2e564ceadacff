/*
 * Connects a View2 to AllTaskRequest: onGetAllTask starts the POST, and the request reports back
 * through onSuccess. The presenter creates its own request in the constructor and passes itself as
 * the callback target.
 */
package com.jalnolor.shecare.main.p;

import com.jalnolor.shecare.http.model.AllTaskInfo;
import com.jalnolor.shecare.http.postreq.AllTaskReq;
import com.jalnolor.shecare.main.n.AllTaskContract;
import com.jalnolor.shecare.main.o.AllTaskRequest;

/**
 * 获取所有任务的p层
 */
public class AllTaskPresenter implements AllTaskContract.Presenter {

    private AllTaskRequest request;
    private AllTaskContract.View2 view;

    public AllTaskPresenter (AllTaskContract.View2 view) {
        this.view = view;
        request = new AllTaskRequest(this);
    }

    @Override
    public void onFaliure() {

    }

    @Override
    public void onFaliure(int errorCode) {

    }

    @Override
    public void onSuccess(AllTaskInfo allTaskInfo) {

    }

    @Override
    public void onGetAllTask(AllTaskReq allTaskReq) {
        // The request object is posted unchanged.
        request.getAllTask(allTaskReq);
    }
}
