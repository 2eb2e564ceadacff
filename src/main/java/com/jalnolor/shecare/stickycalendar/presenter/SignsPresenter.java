/*
 * Passes sign records from a view to a RecordUploader model and reports the outcome back.
 * onAddSignsRecords forwards the TemperatureReq to the model, which is built with this presenter
 * as its callback. A failure's error code goes to the view's showError, and a success goes to its
 * onSuccess.
 */
package com.jalnolor.shecare.stickycalendar.presenter;

import com.jalnolor.shecare.http.postreq.TemperatureReq;
import com.jalnolor.shecare.stickycalendar.contract.TemperatureContract;
import com.jalnolor.shecare.stickycalendar.model.RecordUploader;

public class SignsPresenter implements TemperatureContract.TemperatureCallback {
    private TemperatureContract.TemperatureResultCallback view;
    private RecordUploader model;

    public SignsPresenter(TemperatureContract.TemperatureResultCallback callback) {
        this.view = callback;
        this.model = new RecordUploader(this);
    }

    @Override
    public void onFaliure(int errorCode) {
        this.view.showError(errorCode);
    }

    @Override
    public void onSuccess() {
        this.view.onSuccess();
    }

    @Override
    public void onAddSignsRecords(TemperatureReq temperatureReq) {
        this.model.addSignsRecords(temperatureReq);
    }
}
