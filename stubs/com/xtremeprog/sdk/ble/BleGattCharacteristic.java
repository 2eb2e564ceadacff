package com.xtremeprog.sdk.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * Stand-in for the xtremeprog BLE SDK (com.xtremeprog.sdk.ble, never published): a GATT
 * characteristic of a connected device, handing on to Android's BluetoothGattCharacteristic.
 */
public class BleGattCharacteristic {
    private final BluetoothGattCharacteristic characteristic;

    public BleGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public BluetoothGattCharacteristic getGattCharacteristic() {
        return characteristic;
    }

    public UUID getUuid() {
        return characteristic.getUuid();
    }

    public String getName() {
        return characteristic.getUuid().toString();
    }

    public byte[] getValue() {
        return characteristic.getValue();
    }

    public boolean setValue(byte[] value) {
        return characteristic.setValue(value);
    }

    public Integer getIntValue(int formatType, int offset) {
        return characteristic.getIntValue(formatType, offset);
    }
}
