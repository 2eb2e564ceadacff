/*
 * Callback pair for saving a memo. MemoCallback receives failure, success or a MemoReq to save;
 * MemoResultCallback receives success or an error to show.
 */
package com.jalnolor.shecare.stickycalendar.contract;

import com.jalnolor.shecare.http.postreq.MemoReq;

public interface MemoContract {
    interface MemoCallback {
        void onFaliure();

        void onSaveMemoData(MemoReq memoReq);

        void onSuccess();
    }

    interface MemoResultCallback {
        void onSuccess();

        void showError();
    }
}
