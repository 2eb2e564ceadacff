package com.xtremeprog.sdk.ble;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

/**
 * Stand-in for the xtremeprog BLE SDK (com.xtremeprog.sdk.ble, never published): whether location
 * services are on (BLE scans need them before Android 12).
 */
public class BleLocationUtils {

    public static boolean isLocationEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
