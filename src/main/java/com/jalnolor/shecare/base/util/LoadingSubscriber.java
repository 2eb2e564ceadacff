package com.jalnolor.shecare.base.util;

import com.jalnolor.shecare.base.R;
import com.jalnolor.shecare.base.dialog2.DialogController;

/**
 * Shows the loading dialog when the subscription starts and hides it on the first item, on
 * completion or on an error. Subclasses implement onSuccess to handle each item.
 */
public abstract class LoadingSubscriber<T> extends io.reactivex.observers.DisposableObserver<T> {
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private DialogController loadingDialog;

    public LoadingSubscriber() {
    }

    /**
     * d must not be null, because it is dereferenced immediately.
     */
    public LoadingSubscriber(DialogController d, boolean cancelable) {
        loadingDialog = d;
        d.cancel(cancelable);
    }

    public abstract void onSuccess(T response);

    @Override
    protected void onStart() {
        // This hook adds the subscriber to disposables, so it must run before onComplete or
        // onError, which set that field to null.
        super.onStart();
        disposables.add(this);
        if (loadingDialog != null) {
            loadingDialog.show(R.layout.layout_base_dialog);
        }

    }

    @Override
    public void onComplete() {
        // The dialog is hidden here too, so a stream that completes without emitting anything
        // does not leave the dialog showing.
        disposables.remove(this);
        disposables = null;
        if (loadingDialog != null) {
            loadingDialog.dissmiss();
        }

    }

    @Override
    public void onError(Throwable e) {
        disposables.remove(this);
        // After a terminal event the field is null, so a second terminal call would throw.
        disposables = null;
        if (loadingDialog != null) {
            loadingDialog.dissmiss();
        }
    }

    @Override
    public void onNext(T response) {
        // Every item calls dismiss, so for a multi-item stream the dialog is dismissed before the
        // first onSuccess.
        if (loadingDialog != null) {
            loadingDialog.dissmiss();
        }
        onSuccess(response);
    }
}
