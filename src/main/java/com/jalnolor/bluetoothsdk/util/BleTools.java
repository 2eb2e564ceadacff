/*
 * Static helpers for Bluetooth prerequisites and device identification. They check whether
 * location services, runtime permissions and the phone's Bluetooth adapter are ready, parse a
 * version string into a generation number, and classify a device by its name into one of the TYPE_
 * constants. The readiness checks branch on Build.VERSION.SDK_INT and treat a null Context as
 * already satisfied.
 */
package com.jalnolor.bluetoothsdk.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.jalnolor.bluetoothsdk.BleSdkManager;

import java.util.regex.Pattern;

public class BleTools {

    public static final int HW_GENERATION_1 = 1;
    public static final int HW_GENERATION_2 = 2;
    public static final int HW_GENERATION_3 = 3;
    public static final int HW_GENERATION_4 = 4;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_SMART_THERMOMETER = 1;
    public static final int TYPE_BASE_THERMOMETER = 2;
    public static final int TYPE_EWQ = 3;
    public static final int TYPE_AKY_3 = 4;
    public static final int TYPE_AKY_4 = 5;
    public static final int TYPE_LJ_TXY = 6;
    public static final int TYPE_IFEVER_TEM_TICK = 7;

    /**
     * Returns false only on API 23 to 30 when both the network and GPS providers are off; a null
     * context, API 31 and above, and older versions always pass.
     */
    public static boolean isLocationEnable(Context context) {
        if (context == null) {
            LogUtils.d("Location service: no need to open");
            return true;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            LogUtils.d("Location service: Android 12 no need to open");
            return true;
        } else if (Build.VERSION.SDK_INT >= 23) {
            LocationManager locationManager = ((LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE));
            // getting network and GPS status
            boolean isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            boolean isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!isNetworkEnabled && !isGPSEnabled) {
                LogUtils.e("Location service: need to open");
                return false;
            } else {
                LogUtils.d("Location service: no need to open");
                return true;
            }
        }
        LogUtils.d("Location service: no need to open");
        return true;
    }

    /**
     * Only generation 1 consults the version string; any other generation returns 1 without
     * parsing it.
     */
    public static int getDeviceHardVersion(int hardGeneration, String softVersion) {
        if (hardGeneration == BleTools.HW_GENERATION_1) {
            return getDeviceVersion(softVersion);
        } else {
            return HW_GENERATION_1;
        }
    }

    /**
     * Uses the text before the first dot: "1.4.2" gives 1 and "2.0" gives 2, while "5.1", an empty
     * or null string, or "abc" (its NumberFormatException is caught) all keep the default 3.
     */
    public static int getDeviceVersion(String hardVersion) {
        int version = 3;
        if (!TextUtils.isEmpty(hardVersion)) {
            try {
                // The dot is regex-escaped because split takes a pattern; a string without dots
                // splits into just itself.
                int majorVersion = Integer.valueOf(hardVersion.split("\\.")[0]);
                if (majorVersion == 1) {
                    version = 1;
                } else if (majorVersion == 2) {
                    version = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("解析版本号异常：" + hardVersion);
            }
        }
        return version;
    }

    /**
     * Checks run in order and the first match wins, so "yuncheng_a33x" is TYPE_AKY_3 even though
     * the later pattern also accepts names starting with yuncheng. The two exact names ignore
     * case, while the prefix checks and patterns are case-sensitive; no match leaves TYPE_UNKNOWN
     * (0).
     */
    public static int getDeviceType(String name) {
        int type = 0;
        if (!TextUtils.isEmpty(name)) {
            if ("MD1000AF4".equalsIgnoreCase(name)) {
                type = TYPE_LJ_TXY;
            } else if (name.startsWith("yuncheng_a33")) {
                type = TYPE_AKY_3;
            } else if (name.startsWith("YC-K399B")) {
                type = TYPE_AKY_4;
            } else if ("iFever".equalsIgnoreCase(name)) {
                type = TYPE_IFEVER_TEM_TICK;
            } else if (Pattern.compile("^Thermometer|^yuncheng|^she").matcher(name).find()) {// 蓝牙名字可能是Thermometer，也可能是yuncheng开头，还有she开头的
                type = TYPE_SMART_THERMOMETER;
            } else if (Pattern.compile(".*IR Thermo.*").matcher(name).find()) {
                type = TYPE_EWQ;
            }
        }
        return type;
    }

    //Gets application location permissions
    public static boolean checkBlePermission(Context context) {
        if (context == null) {
            LogUtils.d("no need to request location permission");
            return true;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            if (Build.VERSION.SDK_INT >= 31) {
                if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) !=
                        PackageManager.PERMISSION_GRANTED
                        || context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) !=
                        PackageManager.PERMISSION_GRANTED
                        || context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADVERTISE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    LogUtils.d("Location service: Android 12 need to request location permission");
                    return false;
                } else {
                    LogUtils.d("no need to request location permission");
                    return true;
                }
            } else {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED ||
                        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("need to request location permission");
                    return false;
                } else {
                    LogUtils.d("no need to request location permission");
                    return true;
                }
            }
        }
        LogUtils.d("no need to request location permission");
        return true;
    }

    public static boolean checkBleEnable() {
        // The adapter comes from the BleSdkManager singleton; a null adapter counts as
        // unavailable, as does one that is switched off.
        BluetoothAdapter bluetoothAdapter = BleSdkManager.getInstance().getBleAdapter();
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            LogUtils.d("Phone bluetooth module is available");
            return true;
        } else {
            LogUtils.e("Phone bluetooth module is not available");
            return false;
        }
    }
}
