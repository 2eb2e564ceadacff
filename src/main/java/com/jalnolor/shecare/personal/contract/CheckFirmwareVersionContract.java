/*
 * Pairs a View2 with a Presenter that takes a CheckFirmwareVersionReq. Both sides declare success
 * overloads for two result types and failure with or without an int code, and each presenter
 * method has a view method of the same shape.
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.model.CheckFirmwareVersionInfo;
import com.jalnolor.shecare.http.model.CheckFirmwareVersionResp;
import com.jalnolor.shecare.http.postreq.CheckFirmwareVersionReq;

public interface CheckFirmwareVersionContract {
    interface View2 {
        void showVersionError();

        void showVersionError(int code);

        /**
         * The two onVersionSuccess overloads mean an implementer must handle both
         * CheckFirmwareVersionInfo and CheckFirmwareVersionResp results.
         */
        void onVersionSuccess(CheckFirmwareVersionInfo checkFirmwareVersionInfo);

        void onVersionSuccess(CheckFirmwareVersionResp checkFirmwareVersionResp);
    }

    interface Presenter {
        void onCheckAppVersion(CheckFirmwareVersionReq checkFirmwareVersionReq);

        void onSuccess(CheckFirmwareVersionInfo baseReqResp);

        void onSuccess(CheckFirmwareVersionResp checkFirmwareVersionResp);

        void onFaliure();

        void onFaliure(int code);
    }
}
