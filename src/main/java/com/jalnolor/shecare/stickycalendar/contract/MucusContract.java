/*
 * Callback pair for saving mucus data. MucusCallback receives failure, success or a MucusReq to
 * save; MucusResultCallback receives success or an error to show.
 */
package com.jalnolor.shecare.stickycalendar.contract;

import com.jalnolor.shecare.http.postreq.MucusReq;

public interface MucusContract {
    interface MucusCallback {
        void onFaliure();

        void onSaveMucusData(MucusReq mucusReq);

        void onSuccess();
    }

    interface MucusResultCallback {
        void onSuccess();

        void showError();
    }
}
