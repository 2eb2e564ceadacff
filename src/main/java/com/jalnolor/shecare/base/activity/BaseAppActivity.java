/*
 * Base screen that ties EventBus registration, Rx subscriptions and the floating message view to
 * the activity lifecycle. onResume reads the preference each time, so a change takes effect on the
 * next resume, and onPause always detaches the view.
 */
package com.jalnolor.shecare.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnolor.shecare.base.util.AppConstants;
import com.jalnolor.shecare.base.widget.floatview.FloatViewManager;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of all app screens. The screen is subscribed to the EventBus from onCreate to onDestroy,
 * so it also gets events while another screen is on top. Subscriptions put in disposables end
 * with the screen. The floating message view shows on the resumed screen while the stored
 * "robot_message" preference is on.
 */
public class BaseAppActivity extends AppCompatActivity {

    protected CompositeDisposable disposables = new CompositeDisposable();
    protected int screenOrientation;
    protected boolean floatViewEnabled;
    /**
     * True only between onResume and onPause; showFloatView checks it, so a later call from a
     * subclass cannot attach the view to a paused screen.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The isRegistered check stops a second register call from failing when a subclass has
            // already registered itself.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (EventBusException e) {
            // The screen has no @Subscribe method.
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        floatViewEnabled = AppSession.getInstance().getBooleanUserPreference(AppConstants.ROBOT_MESSAGE, false);
        if (floatViewEnabled) {
            showFloatView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Detach runs even when the view was never shown; the preference is not checked again
        // here.
        hideFloatView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes every subscription added so far but leaves the container usable.
        disposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Puts the floating message view on this screen; screens in the background leave it alone.
     */
    protected void showFloatView() {
        if (resumed) {
            FloatViewManager.get().attach(this);
        }
    }

    protected void hideFloatView() {
        FloatViewManager.get().detach(this);
    }
}
