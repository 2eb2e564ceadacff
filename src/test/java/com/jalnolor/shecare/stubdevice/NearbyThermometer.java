/*
 * Makes a StubThermometer reachable from the app under Robolectric by preparing every layer the
 * app's Bluetooth code touches. switchOn grants the Bluetooth and location permissions, enables
 * the adapter and the LE feature, and hands a live BleService binder to connections already bound.
 * It also names the remote device, routes each GATT connection to it to the thermometer, and
 * publishes its advertisement to new and running scans. boundEarlier instead writes, to the server
 * and locally, the state an earlier binding would have left, with no Bluetooth traffic.
 */
package com.jalnolor.shecare.stubdevice;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Handler;
import android.os.Looper;

import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.user.AppSession;
import com.xtremeprog.sdk.ble.BleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test support: switches on a StubThermometer within Bluetooth range of the Robolectric phone.
 * The phone has Bluetooth LE, switched on, and the app may use it; the app's bound BLE service (BleService of
 * the xtremeprog SDK stand-in, which Robolectric does not create on bindService) is running and
 * handed to the app; the device advertises (a scan for its service finds it, also one already
 * running) and every GATT connection the phone opens to its address reaches it.
 */
public final class NearbyThermometer {

    /**
     * Used by the default switchOn and by boundEarlier, so a device switched on by default is the
     * one the stored binding names.
     */
    public static final String ADDRESS = "C4:7F:51:0A:3B:21";

    private NearbyThermometer() {
    }

    /** A third-generation thermometer with firmware 3.10 at ADDRESS. */
    public static StubThermometer switchOn() {
        return switchOn(ADDRESS, "3.10");
    }

    public static StubThermometer switchOn(String address, String firmwareVersion) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The service is created and bound by hand; its binder is what the app's connections
        // receive.
        IBinder binder = Robolectric.buildService(BleService.class).create().get().onBind(new Intent(app, BleService.class));
        // Only connections already bound at this moment are served; a bind made after switchOn
        // gets no binder from here, so the app must bind first.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(new ComponentName(app, BleService.class), binder);
        }
        final StubThermometer thermometer = new StubThermometer("Thermometer", firmwareVersion);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = shadowOf(device);
        shadowDevice.setName(thermometer.getName());
        // Runs for each GATT connection opened to this device. The thermometer wraps the app's
        // callback, its services become discoverable, and their characteristics may notify.
        shadowDevice.setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            shadowGatt.setGattCallback(thermometer.accept(gatt, shadowGatt.getGattCallback()));
            for (BluetoothGattService service : thermometer.getServices()) {
                shadowGatt.addDiscoverableService(service);
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    shadowGatt.allowCharacteristicNotification(c);
                }
            }
            // connect is posted rather than called, so it runs on the main looper after the
            // interceptor returns, once the looper is idled.
            new Handler(Looper.getMainLooper()).post(gatt::connect);
        });
        ScanResult advertisement = thermometer.advertisement(device);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // Kept by the scanner for scans started later.
        scanner.addScanResult(advertisement);
        // Scans already running are told directly, each one whose filters match receiving the
        // result as ALL_MATCHES.
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            if (callback != null && matches(scan, advertisement)) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
            }
        }
        return thermometer;
    }

    /**
     * What binding the thermometer at ADDRESS (firmware 3.10) left behind for the signed-in user:
     * the bond on the server stand-in, the MAC, generation and firmware kept locally.
     */
    public static void boundEarlier(String user) throws Exception {
        // Sent to the app's own base URL with the session token, so it reaches whatever server the
        // app is set to use; the body carries the same address, type and firmware as switchOn's
        // defaults.
        HttpURLConnection c = (HttpURLConnection) new URL(UrlConstants.getBaseUrlPath() + "device/thermometer?token="
                + AppSession.getInstance().getAuthToken()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"hardMacId\":\"" + ADDRESS + "\",\"hardIsBinded\":1,\"hardHardwareType\":3,"
                    + "\"hardHardwareVersion\":\"3.10\"}").getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream sends the request and throws an IOException for an error status, so a
        // refused bond fails the caller.
        c.getInputStream().close();
        // The local half: the MAC is stored and marked synced in the user's preferences, then the
        // session's MAC, hardware type and firmware are set to match.
        new UserDataDao(RuntimeEnvironment.getApplication()).updateUserPreference(user, "macAddress", ADDRESS, "isMACAddressSynced", 1);
        AppSession.getInstance().setMacAddress(ADDRESS);
        AppSession.getInstance().setHardwareType(3);
        AppSession.getInstance().saveUserPreference("firmwareVersion", "3.10");
    }

    private static boolean matches(ShadowBluetoothLeScanner.ScanParams scan, ScanResult result) {
        // A scan with null or empty filters accepts every result; otherwise any one matching
        // filter is enough.
        if (scan.scanFilters() == null || scan.scanFilters().isEmpty()) {
            return true;
        }
        for (ScanFilter filter : scan.scanFilters()) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }
}
