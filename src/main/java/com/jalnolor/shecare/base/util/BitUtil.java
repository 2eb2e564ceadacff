/*
 * Static helpers with no state of their own: bit reads and writes on packed ints, a day-difference
 * pass-through to DateUtils, fixed decimal formatting, external-storage checks, object
 * serialization to files, and MD5 hex strings.
 */
package com.jalnolor.shecare.base.util;

import android.os.Environment;
import android.os.StatFs;

import com.jalnolor.shecare.base.date.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Bit fields of the packed record ints, plus small file / number helpers.
 */
public class BitUtil {

    /**
     * Reads dividedBytes bits starting at bit offset, e.g. divideBytes(0b10110, 3, 1) is 0b011.
     */
    public static int divideBytes(int src, int dividedBytes, int offset) {
        // Shifts the field down to bit 0 and masks it with dividedBytes ones; for example, width 2
        // gives mask 0b11, and divideBytes(x, 1, 15) returns bit 15 as 0 or 1.
        return (src >> offset) & ((1 << dividedBytes) - 1);
    }

    /**
     * Sets bit (0 = lowest) of src.
     */
    public static int convertBitToOne(int src, int bit) {
        return src | (1 << bit);
    }

    /**
     * Clears bit (0 = lowest) of src.
     */
    public static int convertBitToZero(int src, int bit) {
        return src & ~(1 << bit);
    }

    public static long differentDaysByMillisecond(long oldTime, long currentTime) {
        return DateUtils.differentDaysByMillisecond(oldTime, currentTime);
    }

    /**
     * Two decimals with '.' as separator, e.g. 36.574 gives "36.57".
     */
    public static String fortmatNumber(double number) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Fixed Locale.US symbols keep '.' even on devices whose locale uses a comma, where the
        // result would otherwise be "36,57".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        // HALF_UP rounds ties away from zero, so 0.125 gives "0.13", while DecimalFormat's default
        // HALF_EVEN would give "0.12".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(number);
    }

    public static boolean sdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes on the external storage.
     */
    public static long getSDSize() {
        File dir = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(dir.getPath());
        // Available blocks times block size gives the bytes usable by the app; both values are
        // longs, so the product does not overflow an int on large storage.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /**
     * Writes a serializable object to the file at path (parent folders are created).
     */
    public static void saveObject(String path, Object object) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            // Any write failure, including an object that is not serializable, is only printed;
            // callers get no signal.
            e.printStackTrace();
        }
    }

    /**
     * Reads an object written by saveObject; null when the file is missing or unreadable.
     */
    public static Object restoreObject(String path) {
        File file = new File(path);
        // A missing path or a directory returns null without opening a stream.
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * MD5 of the UTF-8 bytes as lower-case hex.
     */
    public static String getMd5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // High nibble first, then low nibble, so each byte gives exactly two lower-case
                // hex digits and leading zeros are kept; for example, byte 0x0A gives "0a".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
