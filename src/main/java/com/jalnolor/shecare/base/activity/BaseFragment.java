/*
 * Base fragment that registers with the EventBus in onCreate, unregisters in onDestroy, and
 * disposes both of its subscription containers when destroyed.
 */
package com.jalnolor.shecare.base.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's fragments. The fragment is subscribed to the EventBus from onCreate to
 * onDestroy, so pages kept by the main pager also refresh while hidden. Subscriptions put in
 * disposables or compositeDisposable end with the fragment.
 */
public class BaseFragment extends Fragment {

    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A second container with the same lifetime as disposables; both are cleared in onDestroy.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Registering only when not yet registered avoids the exception EventBus raises for a
            // repeated register; a subclass without subscriber methods is skipped by the catch
            // below.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            // The fragment has no @Subscribe method.
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
        compositeDisposable.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
