/*
 * Pairs a device's BluetoothGatt connection with the ThermometerGattCallback used for it, so the
 * two can be stored and looked up together. Both fields can be replaced through setters, and the
 * constructor accepts them without any null check.
 */
package com.jalnolor.bluetoothsdk.model;

import android.bluetooth.BluetoothGatt;

import com.jalnolor.bluetoothsdk.ThermometerGattCallback;

public class ConnectDeviceData {

    private BluetoothGatt bluetoothGatt;
    private ThermometerGattCallback connectGattCallback;

    public ConnectDeviceData(BluetoothGatt bluetoothGatt, ThermometerGattCallback connectGattCallback) {
        this.bluetoothGatt = bluetoothGatt;
        this.connectGattCallback = connectGattCallback;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public ThermometerGattCallback getConnectGattCallback() {
        return connectGattCallback;
    }

    public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        this.bluetoothGatt = bluetoothGatt;
    }

    public void setConnectGattCallback(ThermometerGattCallback connectGattCallback) {
        this.connectGattCallback = connectGattCallback;
    }
}
