/*
 * Extends the second-generation binding page: createBleReceiver is overridden to supply
 * V3ActivityBroadcastReceiver. Adds the OAD characteristics and a numbered progress dialog for
 * that receiver to use.
 */
package com.jalnolor.shecare.personal.device;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.dialog.LoadingNumDialog;
import com.jalnolor.shecare.common.services.ble.V3ActivityBroadcastReceiver;
import com.xtremeprog.sdk.ble.BleGattCharacteristic;

/**
 * Binding a third-generation thermometer. The scan, bind and server steps are those of the
 * second generation (MyDeviceVersion2Activity, same page); V3ActivityBroadcastReceiver drives
 * them and may first update the firmware over the OAD characteristics, with a progress dialog.
 * Without a "type" extra (opened from the device list) the page binds for the signed-in user.
 */
@Route(path = "/app/device/choose_3")
public class MyDeviceVersion3Activity extends MyDeviceVersion2Activity {

    /**
     * Public so the receiver can store and use the OAD request and block characteristics it finds.
     */
    public BleGattCharacteristic bleGattOADReqCharacteristic;
    public BleGattCharacteristic bleGattOADBlockCharacteristic;
    private Dialog progressNumDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The default is set before super.onCreate, so it is in place when the parent's onCreate
        // runs.
        if (getIntent().getStringExtra("type") == null) {
            getIntent().putExtra("type", "bindThermometer");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BroadcastReceiver createBleReceiver() {
        return new V3ActivityBroadcastReceiver(this);
    }

    public void showProgressNumDialog() {
        // A dialog that is already showing is reused, so repeated calls never stack dialogs.
        if (progressNumDialog == null || !progressNumDialog.isShowing()) {
            progressNumDialog = LoadingNumDialog.createLoadingDialog(this, getString(R.string.oading));
            progressNumDialog.show();
        }
    }

    public void setProgressNumText(String text) {
        if (progressNumDialog != null && progressNumDialog.isShowing()) {
            // Text reaches the dialog through LoadingNumDialog's static setter; with no dialog
            // showing, it is dropped.
            LoadingNumDialog.setTipNumTextView(text);
        }
    }

    public void dismissProgressNumDialog() {
        if (progressNumDialog != null && progressNumDialog.isShowing()) {
            progressNumDialog.dismiss();
        }
        // The reference is cleared even when the dialog was already hidden, so the next show
        // always builds a new one.
        progressNumDialog = null;
    }
}
