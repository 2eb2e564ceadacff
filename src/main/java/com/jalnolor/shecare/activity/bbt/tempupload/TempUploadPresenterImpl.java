/*
 * Connects the upload screen to TempUploadModel: the constructor builds the model with this
 * presenter as its callback target, uploads are forwarded to the model, and each result goes
 * straight to the view.
 */
package com.jalnolor.shecare.activity.bbt.tempupload;

import com.jalnolor.shecare.activity.bbt.tempupload.TempUploadContract.TempUploadPresenter;
import com.jalnolor.shecare.activity.bbt.tempupload.TempUploadContract.TempUploadView;
import com.jalnolor.shecare.http.model.StudyTestTempResp;
import com.jalnolor.shecare.http.postreq.StudyTestTempReq;

public class TempUploadPresenterImpl implements TempUploadPresenter {

    private TempUploadView view;
    private TempUploadModel model;

    public TempUploadPresenterImpl(TempUploadView view) {
        this.view = view;
        this.model = new TempUploadModel(this);
    }


    @Override
    public void uploadStudyThermometer(StudyTestTempReq req) {
        model.uploadStudyThermometer(req);
    }

    @Override
    public void onSuccess(StudyTestTempResp resp) {
        view.onSuccess(resp);
    }

    @Override
    public void onFailure() {
        view.showError();
    }

    /**
     * Forwards a code to the view's coded error method; TempUploadModel only calls the no-argument
     * variant.
     */
    @Override
    public void onFailure(int errCode) {
        view.showError(errCode);
    }

}
