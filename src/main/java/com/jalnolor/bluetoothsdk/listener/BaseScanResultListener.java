/*
 * Callback contract for a device scan: one method delivers the peripherals found, the other an
 * integer error code.
 */
package com.jalnolor.bluetoothsdk.listener;

import com.jalnolor.bluetoothsdk.model.ScPeripheral;

import java.util.List;

public interface BaseScanResultListener {

    /**
     * 扫描完成返回数据
     * @param scPeripheralList 扫描到的设备
     */
    void onScannerResult(List<ScPeripheral> scPeripheralList);
    /**
     * 扫描失败返回错误码
     */
    void onScanFailed(int errorCode);

}
