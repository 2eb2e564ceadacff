/*
 * Two callback interfaces for uploading cycle data. CycleUploadCallback reports failure or
 * success, or hands over a CycleDataReq to upload. CycleUploadResultCallback reports only the
 * upload's outcome.
 */
package com.jalnolor.shecare.stickycalendar.contract;

import com.jalnolor.shecare.http.postreq.CycleDataReq;

public interface CycleUploadContract {
    interface CycleUploadCallback {
        void onFaliure();

        void onSuccess();

        void onUploadCycleDatas(CycleDataReq cycleDataReq);
    }

    interface CycleUploadResultCallback {
        void onUploadCycleDatasFaliure();

        void onUploadCycleDatasSuccess();
    }
}
