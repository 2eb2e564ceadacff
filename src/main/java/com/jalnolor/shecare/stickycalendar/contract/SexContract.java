/*
 * Callback pair for saving sex records. SexCallback receives failure, success or a SexReq to save;
 * SexResultCallback receives success or an error to show.
 */
package com.jalnolor.shecare.stickycalendar.contract;

import com.jalnolor.shecare.http.postreq.SexReq;

public interface SexContract {
    interface SexCallback {
        void onFaliure();

        void onSaveSexData(SexReq sexReq);

        void onSuccess();
    }

    interface SexResultCallback {
        void onSuccess();

        void showError();
    }
}
