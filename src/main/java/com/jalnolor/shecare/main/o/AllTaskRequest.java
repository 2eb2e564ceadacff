/*
 * Sends a POST for all tasks through DataManager and hands a successful reply to
 * AllTaskPresenter.onSuccess. Only the 200 handler is overridden, so any other outcome falls to
 * BaseCallback's own handling.
 */
package com.jalnolor.shecare.main.o;

import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.AllTaskInfo;
import com.jalnolor.shecare.http.postreq.AllTaskReq;
import com.jalnolor.shecare.main.p.AllTaskPresenter;

/**
 * 获取所有任务的请求
 */
public class AllTaskRequest {

    /**
     * This is the callback target for replies, set once in the constructor.
     */
    private AllTaskPresenter presenter;

    public AllTaskRequest(AllTaskPresenter presenter) {
        this.presenter = presenter;
    }

    public void getAllTask(AllTaskReq allTaskReq) {
        DataManager.sendPostHttpRequest("getAllTask", allTaskReq, new BaseCallback<AllTaskInfo>() {
            @Override
            protected void on200Resp(AllTaskInfo result) {
                presenter.onSuccess(result);
            }
        });
    }

}
