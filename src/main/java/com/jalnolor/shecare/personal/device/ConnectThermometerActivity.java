/*
 * Shows the thermometer's connection state and a hint line, and sets the session's
 * deviceConnectActive flag only while the screen is in the foreground. Each resume redraws the
 * state and, if there is no connection, posts RestartScanEvent. ConnectState events redraw the
 * state; ContentItem events either close the page or replace the hint.
 */
package com.jalnolor.shecare.personal.device;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.event.ConnectState;
import com.jalnolor.shecare.base.event.ContentItem;
import com.jalnolor.shecare.base.event.RestartScanEvent;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.user.AppSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The bound thermometer's connection, opened instead of manual entry when a thermometer is bound.
 * While it is shown (AppSession deviceConnectActive) the main screen reports each sync here as a
 * ContentItem: without text when new readings came in (they are then shown on the upload result
 * page, so this page closes), otherwise the reminder to show. A thermometer not connected yet is
 * looked for again.
 */
@Route(path = "/app/connect/thermometer")
public class ConnectThermometerActivity extends BaseActivity {

    private TextView stateView;
    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_thermometer);
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setText(getString(R.string.shecare_thermometer));
        // Only the left top-bar button acts, closing the page; the other three handlers do
        // nothing.
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void midLeftClick() {
            }

            @Override
            public void midRightClick() {
            }

            @Override
            public void rightClick() {
            }
        });
        stateView = findViewById(R.id.connect_thermometer_state);
        hintView = findViewById(R.id.connect_thermometer_hint);
        hintView.setText(R.string.lbl_keep_the_thermometer_close_to_the_phone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared on every pause, so sync reports come to this page only
        // while it is in front.
        AppSession.getInstance().setDeviceConnectActive(true);
        showState();
        // A scan is asked for on every return to the page while there is no connection, not just
        // on the first open.
        if (!AppSession.getInstance().isThermometerState()) {
            EventBus.getDefault().post(new RestartScanEvent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSession.getInstance().setDeviceConnectActive(false);
    }

    private void showState() {
        stateView.setText(AppSession.getInstance().isThermometerState()
                ? R.string.temperture_conn_success : R.string.unconnect_device);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncBleState(ConnectState state) {
        showState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSyncResult(ContentItem item) {
        // Null content signals new readings, so the page closes.
        if (item.getContent() == null) {
            finish();
            return;
        }
        String text = item.getContent();
        if (item.getSubContent() != null) {
            // Main text and reminder are joined with an HTML line break and rendered through
            // Html.fromHtml, so both strings are read as HTML.
            text += "<br/>" + item.getSubContent();
        }
        hintView.setText(Html.fromHtml(text));
    }
}
