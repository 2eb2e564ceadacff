/*
 * The presenter takes the picture files and a FeedbackReq together. Success and failure carry no
 * data, so the screen only learns whether the call succeeded.
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.postreq.FeedbackReq;

import java.io.File;
import java.util.List;

public interface FeedbackContract {
    interface View2 {
        void showError();

        void onSuccess();
    }

    interface Presenter {
        void onFeedbackMsg(final List<File> fileList, final FeedbackReq feedbackReq);

        void onSuccess();

        void onFaliure();
    }
}
