package com.jalnolor.shecare.common.net;

import java.util.Locale;

public class NumberUtils {
    /**
     * Formats with Locale.US, so the decimal separator is always a dot and the text parses back.
     */
    public static String NumberFormat(float number, int point) {
        return String.format(Locale.US, "%." + point + "f", new Object[]{Float.valueOf(number)});
    }

    public static float NumberFormatFloat(float number, int point) {
        return Float.parseFloat(NumberFormat(number, point));
    }
}
