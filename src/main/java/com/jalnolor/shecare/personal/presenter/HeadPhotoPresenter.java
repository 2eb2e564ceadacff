/*
 * Hands a HeadPhotoReq from the HeadPhotoContract view to an AvatarUploader, which reports back
 * through this presenter; success goes to view.onSuccess and failure goes to view.showError with
 * the uploader's code.
 */
package com.jalnolor.shecare.personal.presenter;

import com.jalnolor.shecare.http.postreq.HeadPhotoReq;
import com.jalnolor.shecare.personal.account.AvatarUploader;
import com.jalnolor.shecare.personal.contract.HeadPhotoContract;

/**
 * Uploads a new avatar through AvatarUploader and passes the result to the view.
 */
public class HeadPhotoPresenter implements HeadPhotoContract.Presenter {

    private HeadPhotoContract.View2 view;
    private AvatarUploader uploader;

    public HeadPhotoPresenter(HeadPhotoContract.View2 view) {
        this.view = view;
        // The uploader is given this presenter to report its result to.
        this.uploader = new AvatarUploader(this);
    }

    @Override
    public void onSaveHeadPhoto(HeadPhotoReq headPhotoReq) {
        uploader.saveHeadPhoto(headPhotoReq);
    }

    @Override
    public void onSuccess() {
        view.onSuccess();
    }

    @Override
    public void onFaliure(int code) {
        view.showError(code);
    }
}
