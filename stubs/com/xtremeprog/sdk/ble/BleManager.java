/*
 * A device's BluetoothGatt sits in gatts from connect until it disconnects or is closed, while
 * connected holds only the addresses that reached STATE_CONNECTED, and only those take
 * characteristic requests. GATT callbacks arrive on Binder threads, copy any value, and are
 * reposted to the main handler. There each result is matched to the current request by type,
 * address and characteristic UUID, broadcast, and followed by finishCurrent, which cancels the
 * timeout and posts processNext. A start failure, a failed status or the 10 s timeout broadcasts
 * BLE_REQUEST_FAILED with the reason's ordinal instead. Disconnecting drops every queued request
 * for that address.
 */
package com.xtremeprog.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the xtremeprog BLE SDK (com.xtremeprog.sdk.ble, never published): the BLE client
 * over Android's BluetoothAdapter, BluetoothLeScanner and BluetoothGatt. Requests are queued and
 * run one at a time on the main thread, each with a timeout; results and failures are broadcast by
 * BleService. A new connection discovers its services at once.
 */
public class BleManager extends IBle {
    private static final String TAG = "BleManager";
    private static final long REQUEST_TIMEOUT_MS = 10000;
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BleService service;
    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Guarded by this.
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Set<String> connected = new HashSet<>();
    private final LinkedList<BleRequest> queue = new LinkedList<>();
    private BleRequest current;
    private android.bluetooth.le.ScanCallback scanCallback;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            failCurrent(BleRequest.FailReason.TIMEOUT);
        }
    };

    private final Runnable processNext = new Runnable() {
        @Override
        public void run() {
            processNext();
        }
    };

    public BleManager(BleService service) {
        this.service = service;
        BluetoothManager manager = (BluetoothManager) service.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager != null ? manager.getAdapter() : null;
    }

    @Override
    public boolean adapterEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public BluetoothAdapter getBtAdapter() {
        return adapter;
    }

    @Override
    public synchronized boolean isConnecting() {
        return !gatts.isEmpty();
    }

    // ---------------------------------------------------------------- scan

    @Override
    public void startScan(Context context, ScanCallback callback, UUID[] serviceUuids) {
        if (adapter == null) {
            service.broadcast(new Intent(BleService.BLE_NO_BT_ADAPTER));
            return;
        }
        if (!service.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            service.broadcast(new Intent(BleService.BLE_NOT_SUPPORTED));
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !BleLocationUtils.isLocationEnable(context)) {
            if (!e) {
                e = true;
                if (callback != null) {
                    callback.openLocationServerEvent();
                }
            }
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            Log.w(TAG, "Bluetooth is off, no scan");
            return;
        }
        stopScan();

        List<ScanFilter> filters = new ArrayList<>();
        if (serviceUuids != null) {
            for (UUID uuid : serviceUuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        android.bluetooth.le.ScanCallback found = new android.bluetooth.le.ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                Intent intent = new Intent(BleService.BLE_DEVICE_FOUND);
                intent.putExtra(BleService.EXTRA_DEVICE, result.getDevice());
                intent.putExtra(BleService.EXTRA_RSSI, result.getRssi());
                service.broadcast(intent);
            }

            @Override
            public void onScanFailed(int errorCode) {
                Log.w(TAG, "scan failed: " + errorCode);
            }
        };
        synchronized (this) {
            scanCallback = found;
        }
        try {
            scanner.startScan(filters.isEmpty() ? null : filters, settings, found);
        } catch (SecurityException ex) {
            Log.w(TAG, "no permission to scan", ex);
        }
    }

    @Override
    public void stopScan() {
        android.bluetooth.le.ScanCallback found;
        synchronized (this) {
            found = scanCallback;
            scanCallback = null;
        }
        if (found == null || adapter == null) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        try {
            scanner.stopScan(found);
        } catch (SecurityException | IllegalStateException ex) {
            Log.w(TAG, "cannot stop scan", ex);
        }
    }

    // ---------------------------------------------------------------- connection

    @Override
    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        BluetoothGatt gatt;
        synchronized (this) {
            gatt = gatts.get(address);
        }
        try {
            if (gatt != null) {
                return gatt.connect();
            }
            BluetoothDevice device = adapter.getRemoteDevice(address);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(service, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(service, false, gattCallback);
            }
        } catch (IllegalArgumentException | SecurityException ex) {
            Log.w(TAG, "cannot connect " + address, ex);
            return false;
        }
        if (gatt == null) {
            return false;
        }
        synchronized (this) {
            gatts.put(address, gatt);
        }
        return true;
    }

    @Override
    public boolean requestConnect(String address) {
        return enqueue(new BleRequest(BleRequest.RequestType.CONNECT_GATT, address, null, null));
    }

    @Override
    public void disconnect(String address) {
        BluetoothGatt gatt;
        boolean isConnected;
        synchronized (this) {
            gatt = gatts.get(address);
            isConnected = connected.contains(address);
            if (gatt != null && !isConnected) {
                // Still connecting: cancel at once; there is no connection to report as closed.
                gatts.remove(address);
            }
        }
        dropRequests(address);
        if (gatt == null) {
            return;
        }
        try {
            gatt.disconnect();
            if (!isConnected) {
                gatt.close();
            }
        } catch (SecurityException ex) {
            Log.w(TAG, "cannot disconnect " + address, ex);
        }
    }

    @Override
    public List<BleGattService> getServices(String address) {
        BluetoothGatt gatt = gatt(address);
        if (gatt == null) {
            return null;
        }
        List<BleGattService> list = new ArrayList<>();
        for (BluetoothGattService gattService : gatt.getServices()) {
            list.add(new BleGattService(gattService));
        }
        return list;
    }

    // ---------------------------------------------------------------- characteristic requests

    @Override
    public boolean requestReadCharacteristic(String address, BleGattCharacteristic characteristic) {
        return characteristic != null && enqueue(new BleRequest(BleRequest.RequestType.READ_CHARACTERISTIC,
                address, characteristic, null));
    }

    @Override
    public boolean requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String remark) {
        if (characteristic == null) {
            return false;
        }
        byte[] value = characteristic.getValue();
        return enqueue(new BleRequest(BleRequest.RequestType.WRITE_CHARACTERISTIC, address, characteristic,
                value == null ? null : value.clone()));
    }

    @Override
    public boolean requestIndication(String address, BleGattCharacteristic characteristic) {
        return characteristic != null && enqueue(new BleRequest(BleRequest.RequestType.CHARACTERISTIC_INDICATION,
                address, characteristic, null));
    }

    @Override
    public boolean requestCharacteristicNotification(String address, BleGattCharacteristic characteristic) {
        return characteristic != null && enqueue(new BleRequest(BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION,
                address, characteristic, null));
    }

    /**
     * Ends every connection and the scan (the service is going away).
     */
    void close() {
        stopScan();
        List<BluetoothGatt> open;
        synchronized (this) {
            open = new ArrayList<>(gatts.values());
            gatts.clear();
            connected.clear();
            queue.clear();
            current = null;
        }
        handler.removeCallbacksAndMessages(null);
        for (BluetoothGatt gatt : open) {
            try {
                gatt.close();
            } catch (SecurityException ex) {
                Log.w(TAG, "cannot close", ex);
            }
        }
    }

    // ---------------------------------------------------------------- queue

    private boolean enqueue(BleRequest request) {
        if (request.address == null) {
            return false;
        }
        synchronized (this) {
            queue.add(request);
        }
        handler.post(processNext);
        return true;
    }

    private synchronized BluetoothGatt gatt(String address) {
        return address == null ? null : gatts.get(address);
    }

    private void dropRequests(String address) {
        boolean wasCurrent = false;
        synchronized (this) {
            Iterator<BleRequest> it = queue.iterator();
            while (it.hasNext()) {
                if (it.next().address.equals(address)) {
                    it.remove();
                }
            }
            if (current != null && current.address.equals(address)) {
                current = null;
                wasCurrent = true;
            }
        }
        if (wasCurrent) {
            handler.removeCallbacks(timeout);
            handler.post(processNext);
        }
    }

    /** Runs on the main thread. */
    private void processNext() {
        BleRequest request;
        synchronized (this) {
            if (current != null || queue.isEmpty()) {
                return;
            }
            request = queue.removeFirst();
            current = request;
        }
        handler.postDelayed(timeout, REQUEST_TIMEOUT_MS);
        boolean started;
        try {
            started = start(request);
        } catch (SecurityException ex) {
            Log.w(TAG, "no permission for " + request.type, ex);
            started = false;
        }
        if (!started) {
            failCurrent(BleRequest.FailReason.START_FAILED);
        }
    }

    private boolean start(BleRequest request) {
        if (request.type == BleRequest.RequestType.CONNECT_GATT) {
            BluetoothGatt open;
            synchronized (this) {
                open = connected.contains(request.address) ? gatts.get(request.address) : null;
            }
            if (open != null) {
                onConnected(open);
                return true;
            }
            return connect(request.address);
        }
        BluetoothGatt gatt;
        synchronized (this) {
            gatt = connected.contains(request.address) ? gatts.get(request.address) : null;
        }
        if (gatt == null) {
            return false;
        }
        switch (request.type) {
            case DISCOVER_SERVICE:
                return gatt.discoverServices();
            case READ_CHARACTERISTIC:
                return gatt.readCharacteristic(request.characteristic.getGattCharacteristic());
            case WRITE_CHARACTERISTIC: {
                BluetoothGattCharacteristic c = request.characteristic.getGattCharacteristic();
                c.setValue(request.value);
                return gatt.writeCharacteristic(c);
            }
            case CHARACTERISTIC_INDICATION:
            case CHARACTERISTIC_NOTIFICATION: {
                BluetoothGattCharacteristic c = request.characteristic.getGattCharacteristic();
                BluetoothGattDescriptor ccc = c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (ccc == null || !gatt.setCharacteristicNotification(c, true)) {
                    return false;
                }
                ccc.setValue(request.type == BleRequest.RequestType.CHARACTERISTIC_INDICATION
                        ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return gatt.writeDescriptor(ccc);
            }
            default:
                return false;
        }
    }

    /** The current request, if it is of this type for this device. */
    private synchronized BleRequest current(BleRequest.RequestType type, String address) {
        return current != null && current.type == type && current.address.equals(address) ? current : null;
    }

    private void finishCurrent() {
        synchronized (this) {
            current = null;
        }
        handler.removeCallbacks(timeout);
        handler.post(processNext);
    }

    private void failCurrent(BleRequest.FailReason reason) {
        BleRequest failed;
        synchronized (this) {
            failed = current;
        }
        if (failed == null) {
            return;
        }
        Intent intent = new Intent(BleService.BLE_REQUEST_FAILED);
        intent.putExtra(BleService.EXTRA_ADDR, failed.address);
        intent.putExtra(BleService.EXTRA_REQUEST, failed.type);
        intent.putExtra(BleService.EXTRA_REASON, reason.ordinal());
        service.broadcast(intent);
        finishCurrent();
    }

    // ---------------------------------------------------------------- GATT events (main thread)

    private void onConnected(BluetoothGatt gatt) {
        String address = gatt.getDevice().getAddress();
        synchronized (this) {
            connected.add(address);
            queue.addFirst(new BleRequest(BleRequest.RequestType.DISCOVER_SERVICE, address, null, null));
        }
        broadcastDevice(BleService.BLE_GATT_CONNECTED, gatt.getDevice());
        if (current(BleRequest.RequestType.CONNECT_GATT, address) != null) {
            finishCurrent();
        } else {
            handler.post(processNext);
        }
    }

    private void onDisconnected(BluetoothGatt gatt) {
        String address = gatt.getDevice().getAddress();
        synchronized (this) {
            connected.remove(address);
            if (gatts.get(address) == gatt) {
                gatts.remove(address);
            }
        }
        try {
            gatt.close();
        } catch (SecurityException ex) {
            Log.w(TAG, "cannot close " + address, ex);
        }
        BleRequest pending;
        synchronized (this) {
            pending = current != null && current.address.equals(address) ? current : null;
        }
        if (pending != null) {
            failCurrent(BleRequest.FailReason.RESULT_FAILED);
        }
        dropRequests(address);
        broadcastDevice(BleService.BLE_GATT_DISCONNECTED, gatt.getDevice());
    }

    private void broadcastDevice(String action, BluetoothDevice device) {
        Intent intent = new Intent(action);
        intent.putExtra(BleService.EXTRA_DEVICE, device);
        intent.putExtra(BleService.EXTRA_ADDR, device.getAddress());
        service.broadcast(intent);
    }

    private void broadcastValue(String action, String address, UUID uuid, byte[] value) {
        Intent intent = new Intent(action);
        intent.putExtra(BleService.EXTRA_ADDR, address);
        intent.putExtra(BleService.EXTRA_UUID, uuid.toString());
        intent.putExtra(BleService.EXTRA_VALUE, value);
        service.broadcast(intent);
    }

    private void onServicesDiscovered(BluetoothGatt gatt, int status) {
        String address = gatt.getDevice().getAddress();
        boolean requested = current(BleRequest.RequestType.DISCOVER_SERVICE, address) != null;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            broadcastDevice(BleService.BLE_SERVICE_DISCOVERED, gatt.getDevice());
            if (requested) {
                finishCurrent();
            }
        } else if (requested) {
            failCurrent(BleRequest.FailReason.RESULT_FAILED);
        }
    }

    private void onCharacteristicResult(BleRequest.RequestType type, String action, BluetoothGatt gatt,
                                        UUID uuid, byte[] value, int status) {
        String address = gatt.getDevice().getAddress();
        BleRequest request = current(type, address);
        if (request == null || !request.characteristic.getUuid().equals(uuid)) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            broadcastValue(action, address, uuid, value);
            finishCurrent();
        } else {
            failCurrent(BleRequest.FailReason.RESULT_FAILED);
        }
    }

    private void onDescriptorWritten(BluetoothGatt gatt, UUID characteristicUuid, int status) {
        String address = gatt.getDevice().getAddress();
        BleRequest request = current(BleRequest.RequestType.CHARACTERISTIC_INDICATION, address);
        String action = BleService.BLE_CHARACTERISTIC_INDICATION;
        if (request == null) {
            request = current(BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION, address);
            action = BleService.BLE_CHARACTERISTIC_NOTIFICATION;
        }
        if (request == null || !request.characteristic.getUuid().equals(characteristicUuid)) {
            return;
        }
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Intent intent = new Intent(action);
            intent.putExtra(BleService.EXTRA_ADDR, address);
            intent.putExtra(BleService.EXTRA_UUID, characteristicUuid.toString());
            service.broadcast(intent);
            finishCurrent();
        } else {
            failCurrent(BleRequest.FailReason.RESULT_FAILED);
        }
    }

    private static byte[] copy(byte[] value) {
        return value == null ? null : value.clone();
    }

    /** Called on Binder threads; everything is handed to the main thread. */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        onConnected(gatt);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        onDisconnected(gatt);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BleManager.this.onServicesDiscovered(gatt, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            read(gatt, characteristic.getUuid(), copy(characteristic.getValue()), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         byte[] value, int status) {
            characteristic.setValue(value);
            read(gatt, characteristic.getUuid(), copy(value), status);
        }

        private void read(final BluetoothGatt gatt, final UUID uuid, final byte[] value, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onCharacteristicResult(BleRequest.RequestType.READ_CHARACTERISTIC,
                            BleService.BLE_CHARACTERISTIC_READ, gatt, uuid, value, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          final int status) {
            final UUID uuid = characteristic.getUuid();
            final byte[] value = copy(characteristic.getValue());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onCharacteristicResult(BleRequest.RequestType.WRITE_CHARACTERISTIC,
                            BleService.BLE_CHARACTERISTIC_WRITE, gatt, uuid, value, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            changed(gatt, characteristic.getUuid(), copy(characteristic.getValue()));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                            byte[] value) {
            characteristic.setValue(value);
            changed(gatt, characteristic.getUuid(), copy(value));
        }

        private void changed(final BluetoothGatt gatt, final UUID uuid, final byte[] value) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    broadcastValue(BleService.BLE_CHARACTERISTIC_CHANGED, gatt.getDevice().getAddress(), uuid, value);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            final UUID characteristicUuid = descriptor.getCharacteristic().getUuid();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDescriptorWritten(gatt, characteristicUuid, status);
                }
            });
        }
    };
}
