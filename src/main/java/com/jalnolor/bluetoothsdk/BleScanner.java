/*
 * A process-wide singleton that runs Bluetooth LE scans through the Nordic compat scanner,
 * filtering on the service UUIDs in BleParam.TEMPER_SERVICEUUIDS and, optionally, one device
 * address. startScan stores the target address and the caller's callback in fields that the inner
 * scan callbacks read. Each result is logged and then forwarded to ScanCallback.onScannerResult. A
 * result whose address equals the target stops the scan first. Calling initScanConfig before
 * startScan replaces the default balanced scan mode.
 */
package com.jalnolor.bluetoothsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.jalnolor.bluetoothsdk.util.BleParam;
import com.jalnolor.bluetoothsdk.util.BleTools;
import com.jalnolor.bluetoothsdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

public class BleScanner {

    private static BleScanner instance;
    private BluetoothLeScanner leScanner;
    private Config scanConfig;
    private String targetAddress;
    private ScanCallback callback;

    /**
     * On API 21+ this caches the platform LE scanner from BleSdkManager's adapter; if the adapter
     * is null, leScanner stays null and getBleScanner tries again later.
     */
    private BleScanner() {
        if (Build.VERSION.SDK_INT >= 21) {
            BluetoothAdapter mBleAdapter = BleSdkManager.getInstance().getBleAdapter();
            if (mBleAdapter != null) {
                leScanner = mBleAdapter.getBluetoothLeScanner();
            }
        }
    }

    /**
     * Creates the instance on first call; the second null check inside the lock stops a thread
     * that waited on the lock from building a second one.
     */
    public static BleScanner getScanner() {
        if (instance == null) {
            synchronized (BleScanner.class) {
                if (instance == null) {
                    instance = new BleScanner();
                }
            }
        }

        return instance;
    }

    /**
     * Below API 21 this returns null. Scans started by startScan use the compat scanner, not this
     * object.
     */
    public BluetoothLeScanner getBleScanner() {
        if (leScanner == null) {
            synchronized (BleScanner.class) {
                if (leScanner == null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        leScanner = BleSdkManager.getInstance().getBleAdapter().getBluetoothLeScanner();
                    }
                }
            }
        }

        return leScanner;
    }

    /**
     * Only startScan reads this config, and only for its scan mode; if it is null, the balanced
     * mode is kept.
     */
    public void initScanConfig(Config config) {
        this.scanConfig = config;
    }

    private no.nordicsemi.android.support.v18.scanner.ScanCallback scanCallback = new no.nordicsemi.android.support.v18.scanner.ScanCallback() {

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            if (BleScanner.this.callback != null) {
                BleScanner.this.callback.onScanFailed(errorCode);
            }
            LogUtils.e("Scan failed: " + errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            int rssi = result.getRssi();
            // A target match stops the scan before forwarding, so the caller still receives this
            // device but no later results.
            if (targetAddress != null && targetAddress.equals(device.getAddress())) {
                stopScan();
            }
            LogUtils.d("Discover the device：name = " + device.getName() + "; rssi = " + rssi + "; address = " + device.getAddress());
            if (BleScanner.this.callback != null) {
                BleScanner.this.callback.onScannerResult(rssi, device);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            //All of the scan results are returned in a list
            for (ScanResult result : results) {
                // Batched results pass through onScanResult with callbackType 0, so each one gets
                // the same target check, logging and forwarding.
                onScanResult(0, result);
            }
        }
    };

    public void startScan(String address, ScanCallback callback) {
        this.targetAddress = address;
        this.callback = callback;


        // Builds one filter per service UUID. Android matches a device against any filter in the
        // list. With an address, every filter also requires it, so three UUIDs plus an address
        // give three filters, each pairing one UUID with that address.
        List<ScanFilter> bleScanFilters = new ArrayList<>();
        for (int i = 0; i < BleParam.TEMPER_SERVICEUUIDS.length; i++) {
            ScanFilter.Builder builder = new ScanFilter.Builder();
            builder.setServiceUuid(new ParcelUuid(BleParam.TEMPER_SERVICEUUIDS[i]));  //scan target device by serviceuuid
            if (!TextUtils.isEmpty(address)) {
                builder.setDeviceAddress(address);
            }
            bleScanFilters.add(builder.build());
        }

        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        if (scanConfig != null) {
            builder.setScanMode(scanConfig.getScanMode());
        }

        ScanSettings bleScanSettings = builder.build();
        try {
            // Any exception here reaches the caller as onScanFailed with code -1.
            no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat.getScanner().startScan(bleScanFilters, bleScanSettings, scanCallback);
        } catch (Exception e) {
            e.printStackTrace();
            if (BleScanner.this.callback != null) {
                BleScanner.this.callback.onScanFailed(-1);
            }
        }
    }


    public void stopScan() {
        try {
            // The same scanCallback instance must be passed that startScan registered; failures
            // are only printed.
            no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private BluetoothAdapter.LeScanCallback legacyScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Devices whose name BleTools.getDeviceType maps to 0 are dropped before logging or
            // forwarding.
            if (com.jalnolor.bluetoothsdk.util.BleTools.getDeviceType(device.getName()) == 0) {
                return;
            }
            LogUtils.d("Discover the device：name = " + device.getName() + "; rssi = " + rssi + "; address = " + device.getAddress());
            if (targetAddress != null && targetAddress.equals(device.getAddress())) {
                // The legacy scan is stopped on the adapter with this same callback, and the found
                // device is still forwarded below.
                BleSdkManager.getInstance().getBleAdapter().stopLeScan(this);
            }

            if (BleScanner.this.callback != null) {
                BleScanner.this.callback.onScannerResult(rssi, device);
            }
        }
    };
}
