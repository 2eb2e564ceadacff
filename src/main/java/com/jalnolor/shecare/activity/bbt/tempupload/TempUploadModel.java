/*
 * Sends a study-thermometer request and reports the result to the presenter given at construction.
 * The current auth token goes in a "token" header, and DataManager posts the request through the
 * shared ExtBasicRetrofitClient under the "uploadThermometer" name. Each outcome is logged and
 * then relayed to the presenter when one is set.
 */
package com.jalnolor.shecare.activity.bbt.tempupload;

import com.jalnolor.shecare.activity.bbt.tempupload.TempUploadContract.TempUploadPresenter;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.StudyTestTempResp;
import com.jalnolor.shecare.http.postreq.StudyTestTempReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.HashMap;
import java.util.Map;

public class TempUploadModel {

    private TempUploadPresenter presenter;

    public TempUploadModel(TempUploadPresenter presenter) {
        this.presenter = presenter;
    }

    public void uploadStudyThermometer(StudyTestTempReq req){
        // Read on each call, so a token replaced in AppSession is used on the next upload.
        String token = AppSession.getInstance().getAuthToken();
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(), "uploadThermometer", headers, req, new BaseCallback<StudyTestTempResp>() {
            @Override
            protected void on200Resp(StudyTestTempResp resp) {
                AppLogger.info("上传学习温度成功");

                if(presenter != null){
                    presenter.onSuccess(resp);
                }
            }

            @Override
            protected void onNon200Resp(StudyTestTempResp resp) {
                AppLogger.info("上传学习温度失败:" + resp.code);

                if(presenter != null){
                    presenter.onFailure();
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                AppLogger.info("上传学习温度失败:" + t.getMessage());
                if(presenter != null){
                    presenter.onFailure();
                }
            }
        });
    }
}
