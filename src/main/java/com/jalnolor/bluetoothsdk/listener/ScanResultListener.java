/*
 * Scan listener base that leaves the result callback abstract and turns any failure into a fixed
 * toast message.
 */
package com.jalnolor.bluetoothsdk.listener;

import com.jalnolor.bluetoothsdk.R;
import com.jalnolor.bluetoothsdk.SdkContext;
import com.jalnolor.bluetoothsdk.util.ToastUtils;

public abstract class ScanResultListener implements BaseScanResultListener{
    @Override
    public void onScanFailed(int errorCode) {
        // Without an SDK context, the failure is dropped silently.
        if (SdkContext.getInstance().getContext() != null) {
            ToastUtils.show(SdkContext.getInstance().getContext(), SdkContext.getInstance().getContext().getString(R.string.ble_fail));
        }
    }
}
