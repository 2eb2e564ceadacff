package com.xtremeprog.sdk.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the xtremeprog BLE SDK (com.xtremeprog.sdk.ble, never published): the bound
 * service that owns the BLE client (getBle) and broadcasts its results to this app. Must be
 * declared in the app manifest.
 * <p>
 * Broadcasts and their extras: BLE_NOT_SUPPORTED, BLE_NO_BT_ADAPTER; BLE_DEVICE_FOUND (DEVICE,
 * RSSI); BLE_GATT_CONNECTED, BLE_GATT_DISCONNECTED, BLE_SERVICE_DISCOVERED (DEVICE, ADDRESS);
 * BLE_CHARACTERISTIC_READ, BLE_CHARACTERISTIC_WRITE, BLE_CHARACTERISTIC_CHANGED (ADDRESS, UUID,
 * VALUE); BLE_CHARACTERISTIC_INDICATION, BLE_CHARACTERISTIC_NOTIFICATION (ADDRESS, UUID: the
 * indication or notification is now on); BLE_REQUEST_FAILED (ADDRESS, REQUEST: the
 * BleRequest.RequestType, REASON: the BleRequest.FailReason ordinal).
 */
public class BleService extends Service {
    public static final String BLE_NOT_SUPPORTED = "com.xtremeprog.sdk.ble.not_supported";
    public static final String BLE_NO_BT_ADAPTER = "com.xtremeprog.sdk.ble.no_bt_adapter";
    public static final String BLE_DEVICE_FOUND = "com.xtremeprog.sdk.ble.device_found";
    public static final String BLE_GATT_CONNECTED = "com.xtremeprog.sdk.ble.gatt_connected";
    public static final String BLE_GATT_DISCONNECTED = "com.xtremeprog.sdk.ble.gatt_disconnected";
    public static final String BLE_SERVICE_DISCOVERED = "com.xtremeprog.sdk.ble.service_discovered";
    public static final String BLE_CHARACTERISTIC_READ = "com.xtremeprog.sdk.ble.characteristic_read";
    public static final String BLE_CHARACTERISTIC_WRITE = "com.xtremeprog.sdk.ble.characteristic_write";
    public static final String BLE_CHARACTERISTIC_CHANGED = "com.xtremeprog.sdk.ble.characteristic_changed";
    public static final String BLE_CHARACTERISTIC_INDICATION = "com.xtremeprog.sdk.ble.characteristic_indication";
    public static final String BLE_CHARACTERISTIC_NOTIFICATION = "com.xtremeprog.sdk.ble.characteristic_notification";
    public static final String BLE_REQUEST_FAILED = "com.xtremeprog.sdk.ble.request_failed";

    public static final String EXTRA_DEVICE = "DEVICE";
    public static final String EXTRA_RSSI = "RSSI";
    public static final String EXTRA_ADDR = "ADDRESS";
    public static final String EXTRA_UUID = "UUID";
    public static final String EXTRA_VALUE = "VALUE";
    public static final String EXTRA_REQUEST = "REQUEST";
    public static final String EXTRA_REASON = "REASON";

    private final IBinder binder = new LocalBinder();
    private BleManager ble;

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ble = new BleManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (ble != null) {
            ble.close();
        }
        super.onDestroy();
    }

    public IBle getBle() {
        return ble;
    }

    /**
     * Sends an SDK broadcast to this app only.
     */
    void broadcast(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * The SDK's broadcasts plus the adapter's on/off changes.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BLE_NOT_SUPPORTED);
        filter.addAction(BLE_NO_BT_ADAPTER);
        filter.addAction(BLE_DEVICE_FOUND);
        filter.addAction(BLE_GATT_CONNECTED);
        filter.addAction(BLE_GATT_DISCONNECTED);
        filter.addAction(BLE_SERVICE_DISCOVERED);
        filter.addAction(BLE_CHARACTERISTIC_READ);
        filter.addAction(BLE_CHARACTERISTIC_WRITE);
        filter.addAction(BLE_CHARACTERISTIC_CHANGED);
        filter.addAction(BLE_CHARACTERISTIC_INDICATION);
        filter.addAction(BLE_CHARACTERISTIC_NOTIFICATION);
        filter.addAction(BLE_REQUEST_FAILED);
        return filter;
    }

    /**
     * The bytes as upper-case hex pairs, each followed by a space ("5A 03 FA ").
     */
    public static String printCharacteristicValue(byte[] value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        return sb.toString();
    }
}
