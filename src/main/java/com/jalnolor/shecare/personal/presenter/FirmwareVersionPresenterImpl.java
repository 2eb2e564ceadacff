/*
 * Routes a firmware check from the CheckFirmwareVersionContract view to a FirmwareChecker and
 * forwards whatever the checker reports back to the view. The checker can answer with either of
 * two result types, and it can fail with or without a code. Each overload maps one-to-one onto the
 * view's matching onVersionSuccess or showVersionError.
 */
package com.jalnolor.shecare.personal.presenter;

import com.jalnolor.shecare.http.model.CheckFirmwareVersionInfo;
import com.jalnolor.shecare.http.model.CheckFirmwareVersionResp;
import com.jalnolor.shecare.http.postreq.CheckFirmwareVersionReq;
import com.jalnolor.shecare.personal.account.FirmwareChecker;
import com.jalnolor.shecare.personal.contract.CheckFirmwareVersionContract;

/**
 * Asks the server for the newest firmware of the thermometer's hardware type through
 * FirmwareChecker; the reply (version and file URL) goes to the view.
 */
public class FirmwareVersionPresenterImpl implements CheckFirmwareVersionContract.Presenter {

    private CheckFirmwareVersionContract.View2 view;
    private FirmwareChecker checker;

    public FirmwareVersionPresenterImpl(CheckFirmwareVersionContract.View2 view) {
        this.view = view;
        this.checker = new FirmwareChecker(this);
    }

    @Override
    public void onCheckAppVersion(CheckFirmwareVersionReq checkFirmwareVersionReq) {
        checker.checkFirmware(checkFirmwareVersionReq);
    }

    @Override
    public void onSuccess(CheckFirmwareVersionInfo baseReqResp) {
        view.onVersionSuccess(baseReqResp);
    }

    /**
     * Both success overloads end at view.onVersionSuccess; which one runs depends on the static
     * type the checker passes.
     */
    @Override
    public void onSuccess(CheckFirmwareVersionResp checkFirmwareVersionResp) {
        view.onVersionSuccess(checkFirmwareVersionResp);
    }

    @Override
    public void onFaliure() {
        view.showVersionError();
    }

    @Override
    public void onFaliure(int code) {
        view.showVersionError(code);
    }
}
