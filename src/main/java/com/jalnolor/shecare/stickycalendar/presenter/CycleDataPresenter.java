/*
 * Connects a view that wants cycle data uploaded with a CycleDataUploader model.
 * onUploadCycleDatas hands the request to the model, which is built with this presenter as its
 * callback, and onSuccess or onFaliure is passed on unchanged to the view's matching success or
 * failure method.
 */
package com.jalnolor.shecare.stickycalendar.presenter;

import com.jalnolor.shecare.http.postreq.CycleDataReq;
import com.jalnolor.shecare.stickycalendar.contract.CycleUploadContract;
import com.jalnolor.shecare.stickycalendar.model.CycleDataUploader;

/**
 * 上传周期数据
 */
public class CycleDataPresenter implements CycleUploadContract.CycleUploadCallback {
    private CycleDataUploader model;
    private CycleUploadContract.CycleUploadResultCallback view;
    public CycleDataPresenter(CycleUploadContract.CycleUploadResultCallback view) {
        this.view = view;
        this.model = new CycleDataUploader(this);
    }

    @Override
    public void onFaliure() {
        this.view.onUploadCycleDatasFaliure();
    }

    @Override
    public void onSuccess() {
        this.view.onUploadCycleDatasSuccess();
    }

    @Override
    public void onUploadCycleDatas(CycleDataReq req) {
        this.model.uploadCycleDatas(req);
    }
}
