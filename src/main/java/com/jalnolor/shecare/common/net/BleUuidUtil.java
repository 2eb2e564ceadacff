package com.jalnolor.shecare.common.net;

import java.util.Locale;

/**
 * Bluetooth SIG 16-bit UUIDs as full 128-bit UUID strings.
 */
public class BleUuidUtil {

    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805F9B34FB";

    /**
     * "2A1C" gives "00002a1c-0000-1000-8000-00805f9b34fb" (lower case, as UUID.toString() writes it)
     * or its upper-case form when lowerCase is false.
     */
    public static String UUID_16bit_128bit(String uuid16, boolean lowerCase) {
        String uuid = "0000" + uuid16 + BASE_UUID_SUFFIX;
        return lowerCase ? uuid.toLowerCase(Locale.US) : uuid.toUpperCase(Locale.US);
    }
}
