/*
 * Declares the callbacks for reporting a completed task. Success carries no payload, so the view
 * is told only that the update went through.
 */
package com.jalnolor.shecare.main.n;

import com.jalnolor.shecare.http.postreq.UpdateCompleteTaskReq;

public interface UpdateCompleteTaskContract {

    interface View2 {

        void showError();

        void showError(int errorCode);

        void onSuccess();

    }

    interface Presenter {

        void onUpdateCompleteTask(UpdateCompleteTaskReq updateCompleteTaskReq);

        void onFaliure();

        void onFaliure(int errorCode);

        void onSuccess();

    }

}
