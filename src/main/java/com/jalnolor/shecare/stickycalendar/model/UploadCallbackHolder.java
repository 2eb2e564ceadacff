/*
 * Keeps a ModulePresenter passed at construction; no method here uses it.
 */
package com.jalnolor.shecare.stickycalendar.model;

import com.jalnolor.shecare.stickycalendar.presenter.ModulePresenter;

/**
 * 上传回调
 */
public class UploadCallbackHolder {

    private ModulePresenter callback;

    public UploadCallbackHolder(ModulePresenter callback) {
        this.callback = callback;
    }

}
