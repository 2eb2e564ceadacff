package com.jalnolor.shecare.common.net;

public class NumberUtils {
    /**
     * Formats with the default locale, so the decimal separator may be a comma.
     */
    public static String NumberFormat(float number, int point) {
        return String.format("%." + point + "f", new Object[]{Float.valueOf(number)});
    }

    /**
     * Parsing fails when the locale formats the number with a comma, e.g. "1,50".
     */
    public static float NumberFormatFloat(float number, int point) {
        return Float.parseFloat(NumberFormat(number, point));
    }
}
