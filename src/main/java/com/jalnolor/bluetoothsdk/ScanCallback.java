package com.jalnolor.bluetoothsdk;

import android.bluetooth.BluetoothDevice;

/**
 * errorCode is passed through as reported; rssi comes before the device argument in
 * onScannerResult.
 */
public interface ScanCallback {

    void onScanFailed(int errorCode);

    /**
     * 扫描结果
     *
     * @param rssi   信号
     * @param result 蓝牙设备
     */
    void onScannerResult(int rssi, BluetoothDevice result);

}
