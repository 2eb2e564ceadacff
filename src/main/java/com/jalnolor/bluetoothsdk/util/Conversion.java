/*
 * Splits an int into the low and high bytes of a 16-bit value, and joins two bytes back into one
 * value.
 */
package com.jalnolor.bluetoothsdk.util;

/**
 * Byte helpers for the little-endian OAD image fields.
 */
public class Conversion {

    /**
     * Masking each byte with 0xff prevents sign extension: hi 0xFF and lo 0x01 give 0xFF01, which
     * as a short is -255.
     */
    public static short buildUint16(byte hi, byte lo) {
        return (short) (((hi & 0xff) << 8) | (lo & 0xff));
    }

    public static byte loUint16(int value) {
        return (byte) (value & 0xff);
    }

    public static byte hiUint16(int value) {
        return (byte) ((value >> 8) & 0xff);
    }
}
