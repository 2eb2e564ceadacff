/*
 * Callback pair for saving ovulation data. OvulationCallback receives failure, success or an
 * OvulationReq to save; OvulationResultCallback receives success or an error to show.
 */
package com.jalnolor.shecare.stickycalendar.contract;

import com.jalnolor.shecare.http.postreq.OvulationReq;

public interface OvulationContract {
    interface OvulationCallback {
        void onFaliure();

        void onSaveOvulationData(OvulationReq ovulationReq);

        void onSuccess();
    }

    interface OvulationResultCallback {
        void onSuccess();

        void showError();
    }
}
