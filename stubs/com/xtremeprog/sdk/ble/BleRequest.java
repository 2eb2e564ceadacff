package com.xtremeprog.sdk.ble;

/**
 * Stand-in for the xtremeprog BLE SDK (com.xtremeprog.sdk.ble, never published): one queued GATT
 * request. A failed request is broadcast as BleService.BLE_REQUEST_FAILED with the RequestType
 * (extra "REQUEST") and the FailReason ordinal (extra "REASON").
 */
public class BleRequest {

    public enum RequestType {
        CONNECT_GATT,
        DISCOVER_SERVICE,
        READ_CHARACTERISTIC,
        WRITE_CHARACTERISTIC,
        CHARACTERISTIC_INDICATION,
        CHARACTERISTIC_NOTIFICATION
    }

    /** TIMEOUT stays first: receivers read a missing REASON extra as 0. */
    public enum FailReason {
        TIMEOUT,
        START_FAILED,
        RESULT_FAILED
    }

    final RequestType type;
    final String address;
    final BleGattCharacteristic characteristic;
    final byte[] value;

    BleRequest(RequestType type, String address, BleGattCharacteristic characteristic, byte[] value) {
        this.type = type;
        this.address = address;
        this.characteristic = characteristic;
        this.value = value;
    }
}
