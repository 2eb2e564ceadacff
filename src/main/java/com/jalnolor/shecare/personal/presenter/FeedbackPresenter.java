/*
 * Forwards a feedback submission, with its file list and request, from the FeedbackContract view
 * to a FeedbackSubmitter, and relays the outcome back to the view as onSuccess or showError;
 * failures here carry no code.
 */
package com.jalnolor.shecare.personal.presenter;

import com.jalnolor.shecare.http.postreq.FeedbackReq;
import com.jalnolor.shecare.personal.account.FeedbackSubmitter;
import com.jalnolor.shecare.personal.contract.FeedbackContract;

import java.io.File;
import java.util.List;

/**
 * Sends feedback (attached files first) through FeedbackSubmitter and passes the result to the
 * view.
 */
public class FeedbackPresenter implements FeedbackContract.Presenter {

    private FeedbackContract.View2 view;
    private FeedbackSubmitter submitter;

    public FeedbackPresenter(FeedbackContract.View2 view) {
        this.view = view;
        // The submitter is handed this presenter so that its success or failure lands in the
        // methods below.
        this.submitter = new FeedbackSubmitter(this);
    }

    @Override
    public void onFeedbackMsg(List<File> fileList, FeedbackReq feedbackReq) {
        submitter.feedbackMsg(fileList, feedbackReq);
    }

    @Override
    public void onSuccess() {
        view.onSuccess();
    }

    @Override
    public void onFaliure() {
        view.showError();
    }
}
