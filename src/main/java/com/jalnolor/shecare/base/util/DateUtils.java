/*
 * Reads the device clock and returns it as milliseconds, seconds, a whole-hour zone offset, the
 * year, month or day, or the epoch second of a given time today. All methods are static, keep no
 * state and use the default time zone.
 */
package com.jalnolor.shecare.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 获取本地的当前时间
     */
    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时间的秒数
     */
    public static long getTimeSecond() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 获取时区
     */
    public static long getTimeZone() {
        Calendar cal = Calendar.getInstance();
        // ZONE_OFFSET is the raw offset, without daylight saving. Moving back by it and then
        // taking now minus that gives the offset in ms. Integer division then truncates to whole
        // hours, so 28,800,000 ms gives 8 and 19,800,000 ms gives 5.
        cal.add(Calendar.MILLISECOND, -(cal.get(Calendar.ZONE_OFFSET)));
        Long gmt = cal.getTimeInMillis();
        return (Long.valueOf(System.currentTimeMillis()) - Long.valueOf(gmt)) / (60 * 60 * 1000);
    }

    /**
     * 获取这个地时间的年份
     */
    public static int getYear() {
        Date date = new Date(getTimeMillis());
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
        return Integer.valueOf(sdf1.format(date));
    }

    /**
     * 获取这个地时间的月份
     */
    public static int getMonth() {
        Date date = new Date(getTimeMillis());
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM");
        // Integer.valueOf ignores leading zeros, so "07" becomes 7. getDay works the same way.
        return Integer.valueOf(sdf1.format(date)).intValue();
    }

    /**
     * 获取这个地时间的天数
     */
    public static int getDay() {
        Date date = new Date(getTimeMillis());
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd");
        return Integer.valueOf(sdf1.format(date)).intValue();
    }

    /**
     * 获取当前日的某个时刻的时间戳
     * @param timeStr 拼接正确的时间字符串,比如 " HH:mm:ss"
     */
    public static long getTodayTimestamp(String timeStr) {
        try {
            Date date = new Date(System.currentTimeMillis());
            // timeStr is appended right after the date, so it must bring its own leading space.
            // For example, " 08:30:00" yields "yyyy-MM-dd 08:30:00". The parsed millis are divided
            // by 1000 to give seconds.
            String timeFullStr = new SimpleDateFormat("yyyy-MM-dd").format(date) + timeStr;
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeFullStr).getTime()/1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails. The error is just logged, so malformed input gives 0.
        return 0;
    }

}
