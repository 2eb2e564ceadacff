/*
 * Callback pair for saving menses data. MensesCallback receives failure, success or a MensesReq to
 * save; MensesResultCallback receives success or an error to show.
 */
package com.jalnolor.shecare.stickycalendar.contract;

import com.jalnolor.shecare.http.postreq.MensesReq;

public interface MensesContract {
    interface MensesCallback {
        void onFaliure();

        void onSaveMensesData(MensesReq mensesReq);

        void onSuccess();
    }

    interface MensesResultCallback {
        void onSuccess();

        void showError();
    }
}
