/*
 * Declares the callbacks for fetching all tasks. AllTaskPresenter implements Presenter, and a
 * screen implements View2 to receive either the task list or an error.
 */
package com.jalnolor.shecare.main.n;

import com.jalnolor.shecare.http.model.AllTaskInfo;
import com.jalnolor.shecare.http.postreq.AllTaskReq;

public interface AllTaskContract {

    interface View2 {

        void showAllTaskError();

        void showAllTaskError(int errorCode);

        void onAllTaskSuccess(AllTaskInfo allTaskInfo);

    }

    interface Presenter {

        void onGetAllTask(AllTaskReq allTaskReq);

        void onFaliure();

        void onFaliure(int errorCode);

        void onSuccess(AllTaskInfo allTaskInfo);

    }

}
