/*
 * Pairs a presenter and a view for posting a study-thermometer reading; the presenter takes the
 * request and relays success or failure, with or without an error code, to the view's matching
 * methods.
 */
package com.jalnolor.shecare.activity.bbt.tempupload;

import com.jalnolor.shecare.http.model.StudyTestTempResp;
import com.jalnolor.shecare.http.postreq.StudyTestTempReq;

public class TempUploadContract {
    public interface TempUploadPresenter {
        void uploadStudyThermometer(StudyTestTempReq req);
        void onSuccess(StudyTestTempResp resp);
        void onFailure();
        void onFailure(int errCode);
    }
    public interface TempUploadView {
        void onSuccess(StudyTestTempResp resp);
        void showError();
        void showError(int errCode);
    }
}
