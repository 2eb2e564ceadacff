package com.xtremeprog.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the xtremeprog BLE SDK (com.xtremeprog.sdk.ble, never published): the BLE client
 * the app talks to the thermometer through. Requests are queued and run one at a time; results
 * come back as broadcasts (see BleService).
 */
public abstract class IBle {

    /**
     * Set once a scan has reported that location is off (ScanCallback.openLocationServerEvent);
     * callers clear it before each scan so the next one reports again.
     */
    public boolean e;

    public interface ScanCallback {
        /** Location services are off, and this Android version needs them to scan. */
        void openLocationServerEvent();
    }

    public abstract boolean adapterEnabled();

    public abstract BluetoothAdapter getBtAdapter();

    /** True while a GATT connection to some device is being made or is open. */
    public abstract boolean isConnecting();

    public abstract void startScan(Context context, ScanCallback callback, UUID[] serviceUuids);

    public abstract void stopScan();

    /** Connects now, outside the request queue. */
    public abstract boolean connect(String address);

    public abstract boolean requestConnect(String address);

    public abstract void disconnect(String address);

    /** The discovered services of a connected device, or null when there is no connection. */
    public abstract List<BleGattService> getServices(String address);

    public abstract boolean requestReadCharacteristic(String address, BleGattCharacteristic characteristic);

    /** Writes the value the characteristic holds now; remark is not used. */
    public abstract boolean requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String remark);

    public abstract boolean requestIndication(String address, BleGattCharacteristic characteristic);

    public abstract boolean requestCharacteristicNotification(String address, BleGattCharacteristic characteristic);
}
