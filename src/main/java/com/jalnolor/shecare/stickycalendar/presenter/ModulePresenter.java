/*
 * Keeps the error callback it is given and creates an UploadCallbackHolder with this presenter as
 * its finish callback; it declares no methods of its own.
 */
package com.jalnolor.shecare.stickycalendar.presenter;

import com.jalnolor.shecare.stickycalendar.contract.EmptyContract;
import com.jalnolor.shecare.stickycalendar.model.UploadCallbackHolder;

public class ModulePresenter implements EmptyContract.OnFinishCallback {
    private EmptyContract.OnErrorCallback view;
    private UploadCallbackHolder model;

    public ModulePresenter(EmptyContract.OnErrorCallback callback) {
        this.view = callback;
        this.model = new UploadCallbackHolder(this);
    }
}
