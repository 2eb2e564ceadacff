/*
 * Saving a HeadPhotoReq ends in a bare onSuccess or an int failure code, mirrored on View2 by
 * onSuccess and showError(int).
 */
package com.jalnolor.shecare.personal.contract;

import com.jalnolor.shecare.http.postreq.HeadPhotoReq;

public interface HeadPhotoContract {
    interface View2 {
        void showError(int code);

        void onSuccess();

    }

    interface Presenter {
        void onSaveHeadPhoto(HeadPhotoReq headPhotoReq);

        void onSuccess();

        void onFaliure(int code);
    }
}
