/*
 * Maps numeric status codes to user-facing messages held in three static tables: codes holds
 * localized SDK errors loaded from string resources, oTaErrors holds fixed English text for
 * firmware-update statuses, and oadErrors holds text for OAD failures. All tables start empty, so
 * init must run before lookups return text.
 */
package com.jalnolor.bluetoothsdk.util;

import android.content.Context;

import com.jalnolor.bluetoothsdk.R;

import java.util.HashMap;
import java.util.Map;

public class BleCode {

    public static final int CODE_ERROR = -1;
    public static final int CODE_MAC_ADDRESS_ERROR = -2;
    public static final int CODE_LOCATION_SWITCH_CLOSE = -3;
    public static final int CODE_LOST_LOCATION_PERMISSION = -4;
    public static final int CODE_BLE_SWITCH_CLOSE = -5;
    public static final int CODE_COMMAND_NOT_SUPPORT = -6;
    public static final int CODE_DEVICE_DISCONNECT = -7;
    public static final int CODE_DEVICE_COUNT_OVER_LIMIT = -8;
    /**
     * The OAD codes reuse -1 to -3, the same values as CODE_ERROR through
     * CODE_LOCATION_SWITCH_CLOSE; they stay distinct only because they live in the separate
     * oadErrors map.
     */
    public static final int CODE_DEVICE_OAD_NOT_SUPPORT = -1;
    public static final int CODE_DEVICE_OAD_PARAM_ERROR = -2;
    public static final int CODE_DEVICE_OAD_IMG_FILE_ERROR = -3;
    public static final int CODE_BLE_FAIL = -9;//ble fail
    /**
     * Same value as the oTaErrors key 2, whose message asks for a power source.
     */
    public static final int CODE_DEVICE_OTA_NOT_POWER = 2;

    private static Map<Integer, String> codes = new HashMap<>();
    public static final HashMap<Integer, String> oTaErrors = new HashMap<>();
    public static final HashMap<Integer, String> oadErrors = new HashMap<Integer, String>();

    public static String getMessage(int code) {
        // Unmapped codes fall back to the unknown-error text; CODE_DEVICE_COUNT_OVER_LIMIT (-8) is
        // never put in, so getMessage(-8) returns that fallback. Before init both lookups miss and
        // null is returned.
        if (codes.containsKey(code)) {
            return codes.get(code);
        }
        return codes.get(CODE_ERROR);
    }

    /**
     * Calling init again replaces each entry with the string for the given Context, since
     * HashMap.put overwrites existing keys.
     */
    public static void init(Context context) {
        codes.put(CODE_ERROR, context.getString(R.string.msg_unknow_error));
        codes.put(CODE_MAC_ADDRESS_ERROR, context.getString(R.string.msg_mac_address_error));
        codes.put(CODE_LOCATION_SWITCH_CLOSE, context.getString(R.string.msg_location_off_error));
        codes.put(CODE_LOST_LOCATION_PERMISSION, context.getString(R.string.msg_lost_permission_error));
        codes.put(CODE_BLE_SWITCH_CLOSE, context.getString(R.string.msg_ble_close_error));
        codes.put(CODE_COMMAND_NOT_SUPPORT, context.getString(R.string.msg_command_error));
        codes.put(CODE_DEVICE_DISCONNECT, context.getString(R.string.msg_device_disconnect));
        codes.put(CODE_BLE_FAIL, context.getString(R.string.ble_fail));

        // Keys run 1 to 9, 0x11 to 0x16, plus 0xfffe and 0xffff.
        oTaErrors.put(2, "Connect the device to the power source, and then start OTA");
        oTaErrors.put(3, "Forced exit of SPOTA service.");
        oTaErrors.put(4, "Patch Data CRC mismatch.");
        oTaErrors.put(5, "Received patch Length not equal to PATCH_LEN characteristic value.");
        oTaErrors.put(6, "External Memory Error. Writing to external device failed.");
        oTaErrors.put(7, "Internal Memory Error. Not enough internal memory space for patch.");
        oTaErrors.put(8, "Invalid memory device.");
        oTaErrors.put(9, "Application error.");
        oTaErrors.put(1, "SPOTA service started instead of SUOTA.");
        oTaErrors.put(0x0011, "Invalid image bank.");
        oTaErrors.put(0x0012, "Invalid image header.");
        oTaErrors.put(0x0013, "Invalid image size.");
        oTaErrors.put(0x0014, "Invalid product header.");
        oTaErrors.put(0x0015, "Same Image Error.");
        oTaErrors.put(0x0016, "Failed to read from external memory device.");
        oTaErrors.put(0xffff, "Communication error.");
        oTaErrors.put(0xfffe, "The remote device does not support SUOTA.");

        oadErrors.put(CODE_DEVICE_OAD_NOT_SUPPORT, "The remote device does not support OAD.");
        oadErrors.put(CODE_DEVICE_OAD_PARAM_ERROR, "Invalid image bank.");
        oadErrors.put(CODE_DEVICE_OAD_IMG_FILE_ERROR, "Invalid image size.");
    }
}
