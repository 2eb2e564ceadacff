/*
 * Callback pair for symptom records. SymptomCallback passes a SymptomReq through onAddSignsRecords
 * besides failure and success, and SymptomResultCallback reports success or an error to show.
 */
package com.jalnolor.shecare.stickycalendar.contract;

import com.jalnolor.shecare.http.postreq.SymptomReq;

public interface SymptomContract {
    interface SymptomCallback {
        void onFaliure();

        void onAddSignsRecords(SymptomReq symptomReq);

        void onSuccess();
    }

    interface SymptomResultCallback {
        void onSuccess();

        void showError();

    }
}
