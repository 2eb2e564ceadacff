/*
 * Converts between epoch timestamps, Calendar and Date values and formatted date strings in the
 * default time zone. Most display formats pick a Chinese pattern when the default language is zh
 * and an MMM-style pattern otherwise. Most long parameters are seconds and are multiplied by 1000
 * before a Date is built; getDateRD, getDateYRD and differentDaysByMillisecond take milliseconds,
 * and getStringToLong returns milliseconds. Every day-difference method funnels into daysBetween,
 * which counts calendar days rather than elapsed 24-hour spans. Many parsers swallow
 * ParseException and fall back to the current moment, and date-only values are anchored at
 * 12:00:00 local time through getStringToDate and getDateZeroTime2bit.
 */
package com.jalnolor.shecare.base.date;

import android.content.Context;
import android.text.TextUtils;

import com.jalnolor.shecare.base.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static final String NOON_SUFFIX = " 12:00:00";
    /**
     * Pattern of the per-thread formatter; the output of getSimpleCircleCalendarTopDate and the
     * split on '-' in getYMD both depend on it.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * a safe date-format, can be used for multi-thread.
     */
    private static ThreadLocal<DateFormat> DATE_FORMAT_CACHE = new ThreadLocal<>();

    /**
     * get date format with thread-local cache.
     */
    private static DateFormat getCachedDateFormat() {
        // Each thread builds its own formatter on its first call and reuses it afterwards, because
        // a SimpleDateFormat keeps mutable state while it formats; the returned instance must stay
        // on the calling thread.
        DateFormat dateFormat = DATE_FORMAT_CACHE.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(DATE_PATTERN);
            DATE_FORMAT_CACHE.set(dateFormat);
        }
        return dateFormat;
    }

    /**
     * subtract numbers of month from input date.
     */
    public static String dateDifferFormat(Date startDate, int month) {
        // Calendar.add clamps the day to the target month's length, so 2024-03-31 minus 1 month
        // gives 2024-02-29; a negative month moves forward. The output keeps startDate's time of
        // day in the default zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(startDate);
        endDate.add(Calendar.MONTH, -1 * month);
        return dateFormat.format(endDate.getTime());
    }

    /**
     * 计算两个日历相差的天数，cal 晚于 day 时为正数，早于时为负数
     *
     * @param cal 日历
     * @param day 日历
     * @return 相差天数
     */
    public static int daysBetween(Calendar cal, Calendar day) {
        // Clones leave the callers' calendars untouched, since the cross-year branch swaps and
        // steps these copies back year by year.
        Calendar calendar = (Calendar) cal.clone();
        Calendar dayCalendar = (Calendar) day.clone();
        // Same year: the difference of day-of-year values, so in 2023 Mar 5 (64) minus Mar 1 (60)
        // gives 4; the time of day plays no part.
        if (calendar.get(Calendar.YEAR) == dayCalendar.get(Calendar.YEAR)) {
            return calendar.get(Calendar.DAY_OF_YEAR)
                    - dayCalendar.get(Calendar.DAY_OF_YEAR);
        } else {
            // tmp records whether the inputs get swapped so that calendar holds the later year: 1
            // means no swap, 0 means the total is negated at the end.
            int tmp = 1;
            if (dayCalendar.get(Calendar.YEAR) > calendar.get(Calendar.YEAR)) {
                tmp = 0;
                Calendar c = dayCalendar;
                dayCalendar = calendar;
                calendar = c;
            }
            int ma = calendar.get(Calendar.DAY_OF_YEAR);
            // Steps calendar back one year at a time and adds the full length (365 or 366) of each
            // year reached. Example: cal 2024-01-05 (day 5), day 2023-12-26 (day 360): ma = 5 +
            // 365 = 370, then 370 - 360 = 10.
            while (calendar.get(Calendar.YEAR) > dayCalendar.get(Calendar.YEAR)) {
                calendar.add(Calendar.YEAR, -1);
                ma += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            }
            ma += -dayCalendar.get(Calendar.DAY_OF_YEAR);
            // Restores the sign for the swapped case, so a cal earlier than day gives a negative
            // count.
            if (tmp == 0)
                ma *= -1;
            return ma;
        }
    }

    /**
     * 差多少天
     */
    public static long differentDaysByMillisecond(long oldTime, long currentTime) {
        // Milliseconds in. oldTime is passed first, so the result is positive when oldTime falls
        // on the later day; getDayInterval(long, long) uses the opposite order.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(oldTime));
        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date(currentTime));
        return daysBetween(c1, c2);
    }

    /**
     * force parse timestamp to 12:00:00 of the same day.
     * <p>
     * Note: if the time is already 12:00:00, it is returned unchanged.
     *
     * @param timestamp time with seconds
     * @return parsed timestamp
     */
    public static long forceParseTimestamp(long timestamp) {
        // Zero and values not above 43200 skip the check. For other values, longDate2HMS reads the
        // local time of day and getDateZeroTime2bit rebuilds the value, so 09:30:15 on a day
        // becomes 12:00:00 of that same local date.
        if (timestamp != 0 && timestamp > 43200 && !DateUtils.longDate2HMS(timestamp).endsWith("12:00:00")) {
            timestamp = DateUtils.getDateZeroTime2bit(timestamp);
        }
        return timestamp;
    }

    public static String getAHourAndMinuteBySeconds(long seconds) {
        // Seconds in. 'a' is the AM/PM marker of the default locale on a 12-hour clock, giving
        // text such as 'PM 03:07' in English.
        Date date = new Date(seconds * 1000);
        return new SimpleDateFormat("a hh:mm").format(date);
    }

    /**
     * Only year, month and day are copied onto a fresh Calendar, so hour, minute, second and
     * millisecond stay those of the current moment; any exception makes this return null.
     */
    public static Calendar getCalendar(long time) {
        Calendar cl = null;
        try {
            Date date = new Date(time * 1000);
            int year, month, day;
            String mydate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            String[] mt = mydate.split("-");
            year = Integer.valueOf(mt[0]);
            month = Integer.valueOf(mt[1]);
            day = Integer.valueOf(mt[2]);
            cl = Calendar.getInstance();
            cl.set(Calendar.YEAR, year);
            // Calendar months are zero-based, so the parsed 1-12 month is shifted down by one.
            cl.set(Calendar.MONTH, month - 1);
            cl.set(Calendar.DATE, day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cl;
    }

    /**
     * 判断是否为今年，分别格式化时间
     */
    public static String getCalendarDateTitle(String mText) {
        // Text that fails to parse leaves calendar at the current moment, so the title shows
        // today. Within the current year the year is left out via getDateRD, otherwise getDateYRD
        // includes it; both take milliseconds. Any other exception yields an empty string.
        String result;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(simpleDateFormat.parse(mText));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendarToday = Calendar.getInstance();
            if (calendar.get(Calendar.YEAR) == calendarToday.get(Calendar.YEAR)) {
                result = getDateRD(calendar.getTimeInMillis());
            } else {
                result = getDateYRD(calendar.getTimeInMillis());
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getCurrentDay() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static String getCurrentTimeSS() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Current local date and time with seconds; getDateFromImage falls back to this when it has no
     * file.
     */
    public static String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    public static String getDateByCalendar(Calendar calendar) {
        if (calendar == null) return null;
        int year = calendar.get(Calendar.YEAR);
        // MONTH is zero-based, hence the +1; month and day are zero-padded, so year 2024, MONTH 2,
        // DATE 5 gives 2024-03-05.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String monthstring = null;
        String daystring = null;
        monthstring = String.format("%02d", month);
        daystring = String.format("%02d", day);
        return year + "-" + monthstring + "-" + daystring;
    }

    /**
     * 从yyyy-MM-dd格式，转到yyyy-MM-dd格式
     */
    public static String getDateByLine(String content) {
        // Parsing and re-formatting normalizes the text: lenient parsing turns '2024-1-5' into
        // '2024-01-05' and '2024-02-30' into '2024-03-01'. Null or empty content gives an empty
        // string, and unparseable text gives today's date.
        String result;
        if (!TextUtils.isEmpty(content)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(simpleDateFormat.parse(content));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date mDate = calendar.getTime();
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            result = sdf2.format(mDate);
        } else
            result = "";
        return result;
    }

    public static String getDateFormatMDHM(long time) {
        Date date = new Date(time * 1000);
        SimpleDateFormat mSimpleDateFormat2;
        // Seconds in. The branch depends only on the default locale's language, and the MMM month
        // name is rendered in that same default locale.
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            mSimpleDateFormat2 = new SimpleDateFormat("MM月dd日 HH:mm");
        } else {//other
            mSimpleDateFormat2 = new SimpleDateFormat("MMM dd HH:mm");
        }
        return mSimpleDateFormat2.format(date);
    }

    /**
     * 格式化到年
     */
    public static String getDateFormatYMDHM(long time) {
        Date date = new Date(time * 1000);
        SimpleDateFormat mSimpleDateFormat2;
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            mSimpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        } else {//other
            mSimpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        }
        return mSimpleDateFormat2.format(date);
    }

    public static String getDateFromImage(File f) {
        String result = null;
        // File.lastModified is already in milliseconds, so there is no scaling; it returns 0 for a
        // missing file, which formats as the epoch in the local zone.
        if (null != f) {
            Long time = f.lastModified();
            Date date = new Date(time);
            result = getSimpleDateMeasure(date);
        } else {
            result = getDate();
        }
        return result;
    }

    public static String getDateHM(String content) {
        String result;
        try {
            // Expects full 'yyyy-MM-dd HH:mm:ss' text; input that fails to parse leaves the
            // calendar at now, so the current HH:mm comes back instead of an error.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(simpleDateFormat.parse(content));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date mDate = calendar.getTime();
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            result = sdf2.format(mDate);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String getDateMD() {
        SimpleDateFormat mSimpleDateFormat2;
        Date date = new Date(System.currentTimeMillis());
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            mSimpleDateFormat2 = new SimpleDateFormat("MM月dd日");
        } else {//other
            mSimpleDateFormat2 = new SimpleDateFormat("MMM dd");
        }
        return mSimpleDateFormat2.format(date);
    }

    public static String getDateMinStr(long mTime) {
        Date date = new Date(mTime * 1000);
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return mSimpleDateFormat2.format(date);
    }

    public static String getDateNYR() {
        SimpleDateFormat mSimpleDateFormat2;
        Date dt = new Date(System.currentTimeMillis());
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            mSimpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        } else {//other
            mSimpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy");
        }
        return mSimpleDateFormat2.format(dt);
    }

    public static String getDateNYRFormat(String content) {
        // Turns yyyy-MM-dd text into the localized long form; unparseable input gives today's date
        // in that form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(content));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date mDate = calendar.getTime();
        SimpleDateFormat sdf2;
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        } else {//other
            sdf2 = new SimpleDateFormat("MMM dd, yyyy");
        }
        return sdf2.format(mDate);
    }

    /**
     * Takes milliseconds, unlike the seconds-based formatters, because getCalendarDateTitle passes
     * Calendar.getTimeInMillis straight in.
     */
    public static String getDateRD(long mCalendar) {
        String result;
        try {
            Date date = new Date(mCalendar);
            SimpleDateFormat mSimpleDateFormat2;
            if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
                mSimpleDateFormat2 = new SimpleDateFormat("MM月dd日");
            } else {//other
                mSimpleDateFormat2 = new SimpleDateFormat("MMM dd");
            }
            result = mSimpleDateFormat2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String getDateStr(long mTime) {
        Date date = new Date(mTime * 1000);
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Keeping the part before the space of the full timestamp yields the same text as a plain
        // yyyy-MM-dd pattern.
        return mSimpleDateFormat2.format(date).split(" ")[0];
    }

    public static String getDateStr2bit(long mTime) {
        String result = null;
        try {
            Date date = new Date(mTime * 1000);
            SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            result = mSimpleDateFormat2.format(date);
        } catch (Exception e) {

        }
        return result.split(" ")[0];
    }

    public static String getDateTime12Str(long mTime) {
        Date date = new Date(mTime * 1000);
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Text form of the noon anchor; getDateZeroTime2bit builds the same string and parses it
        // back to seconds.
        return mSimpleDateFormat2.format(date).split(" ")[0] + " 12:00:00";
    }

    /**
     * 格式化到时分秒
     */
    public static String getDateTimeStr2bit(long mTime) {
        Date date = new Date(mTime * 1000);
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return mSimpleDateFormat2.format(date);
    }

    /**
     * 格式化到年月日
     */
    public static String getDateTimeStr2bitYMD(long mTime) {
        Date date = new Date(mTime * 1000);
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        return mSimpleDateFormat2.format(date);
    }

    /**
     * 格式化到年
     */
    public static String getDateTimeStr2bitZHOrOther(long mTime, String zh, String other) {
        Date date = new Date(mTime * 1000);
        SimpleDateFormat mSimpleDateFormat2;
        // The Chinese pattern is chosen when the two arguments are equal, not from the default
        // locale, and zh must be non-null.
        if (zh.equals(other)) {//中文
            mSimpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        } else {//other
            mSimpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy");
        }
        return mSimpleDateFormat2.format(date);
    }

    /**
     * 格式化到年
     */
    public static String getDateTimeStr2bitZHOrOtherYMD(long mTime) {
        Date date = new Date(mTime * 1000);
        SimpleDateFormat mSimpleDateFormat2;
        if (Locale.getDefault().getLanguage().equals("zh")) {//中文
            mSimpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        } else {//other
            mSimpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy");
        }
        return mSimpleDateFormat2.format(date);
    }

    public static long getDateToSencond(String time) {
        SimpleDateFormat format = null;
        // The separator picks the pattern, and the result is local midnight in seconds, whereas
        // getStringToDate anchors date-only text at noon. Unparseable text yields the current
        // time.
        if (time.contains("-"))
            format = new SimpleDateFormat("yyyy-MM-dd");
        else if (time.contains("."))
            format = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date();
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;

    }

    /**
     * 从yyyy-MM-dd格式，转到yyyy-MM-dd格式
     */
    public static String getDateYMD(String content) {
        String result;
        try {
            // Same round-trip normalization as getDateByLine; anything thrown outside the parse
            // step yields an empty string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(simpleDateFormat.parse(content));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date mDate = calendar.getTime();
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            result = sdf2.format(mDate);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 从yyyy-MM-dd格式，转到MM月dd日格式
     */
    public static String getDateYR(String content) {
        String result;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            try {
                // Unparseable input leaves the calendar at now, so today's month and day are
                // returned.
                calendar.setTime(simpleDateFormat.parse(content));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date mDate = calendar.getTime();
            SimpleDateFormat sdf2;
            if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
                sdf2 = new SimpleDateFormat("MM月dd日");
            } else {//other
                sdf2 = new SimpleDateFormat("MMM dd");
            }

            result = sdf2.format(mDate);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 格式化到年
     */
    public static String getDateYRD(long mCalendar) {
        String result;
        try {
            // Milliseconds in, as in getDateRD.
            Date date = new Date(mCalendar);
            SimpleDateFormat mSimpleDateFormat2;
            if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
                mSimpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
            } else {//other
                mSimpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy");
            }
            result = mSimpleDateFormat2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static long getDateZeroTime2bit(long mTime) {
        Date date = new Date(mTime * 1000);
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Truncates to the local calendar date and re-parses it at 12:00:00 through
        // getStringToDate, returning seconds. For example, 09:30 and 23:59 on one day both map to
        // noon of that day.
        String result = mSimpleDateFormat2.format(date).split(" ")[0] + " 12:00:00";
        return getStringToDate(result);
    }

    public static int getDayInterval(Date startDate, Date endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long dayInterval;
        try {
            // Formatting and re-parsing drops the time of day and leaves local midnight of each
            // date. daysBetween(end, start) is then positive when endDate is later, so start
            // 2024-03-01 23:00 and end 2024-03-02 01:00 give 1.
            startDate = sdf.parse(sdf.format(startDate));
            endDate = sdf.parse(sdf.format(endDate));
            Calendar st = Calendar.getInstance();
            st.setTime(endDate);
            Calendar et = Calendar.getInstance();
            et.setTime(startDate);
            dayInterval = daysBetween(st, et);
        } catch (ParseException e) {
            e.printStackTrace();
            dayInterval = 0;
        }
        return Integer.parseInt(String.valueOf(dayInterval));
    }

    public static long getForthOrBackDateZeroTime(long mTime, int flag) {
        // Seconds in and out. Adding to DATE keeps the local wall-clock time, so across a
        // daylight-saving change the result can differ from mTime + flag * 86400.
        Calendar cl = Calendar.getInstance();
        cl.setTime(new Date(mTime * 1000));
        cl.add(Calendar.DATE, flag);//正数向后 ， 负数向前
        return cl.getTimeInMillis() / 1000;
    }

    public static String getHourAndMinuteBySeconds(long seconds) {
        Date date = new Date(seconds * 1000);
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * judge time if future day
     * true: future day
     * false: not future, or the date cannot be parsed
     */
    public static boolean getIsFutureDate(String date1) {
        try {
            Date date = new Date();
            // The parsed date is local midnight, which is already before the current moment
            // throughout today, so today yields false and only tomorrow or later yields true.
            Date selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date1);
            return !selectedDate.before(date);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getNYRDateAddOrMinus(String time, int days) throws ParseException {
        SimpleDateFormat mSimpleDateFormat2;
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            mSimpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        } else {//other
            mSimpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy");
        }
        //负数向前
        Calendar cl = Calendar.getInstance();
        // Unlike most parsers here, a ParseException reaches the caller instead of falling back to
        // today. The input must be in the localized long form chosen by the default language.
        cl.setTime(mSimpleDateFormat2.parse(time));
        cl.add(Calendar.DATE, days);
        Date date = cl.getTime();
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            mSimpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        } else {//other
            mSimpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy");
        }
        return mSimpleDateFormat2.format(date);
    }

    public static long getNYRStringToDate(String time) {
        SimpleDateFormat mSimpleDateFormat2;
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            mSimpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        } else {//other
            mSimpleDateFormat2 = new SimpleDateFormat("MMM dd, yyyy");
        }
        // Parses the localized long form at local midnight; if parsing fails this initial value
        // survives, so the method returns the current time in seconds.
        Date date = new Date();
        try {
            date = mSimpleDateFormat2.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;
    }

    public static String getPaperDateNYR(long mTime) {
        SimpleDateFormat mSimpleDateFormat2;
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {
            // Two-digit year, giving text such as '24年03月' or 'Mar, 24'.
            mSimpleDateFormat2 = new SimpleDateFormat("yy年MM月");
        } else {
            mSimpleDateFormat2 = new SimpleDateFormat("MMM, yy");
        }
        Date mDate = new Date(mTime * 1000);

        return mSimpleDateFormat2.format(mDate);
    }

    public static String getPaperSimpleDateWithMonthAndDay(long mTime) {
        Date date = new Date(mTime * 1000);
        SimpleDateFormat mSimpleDateFormat2;
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            mSimpleDateFormat2 = new SimpleDateFormat("MM月dd日");
        } else {//other
            // The non-Chinese pattern ends with a space, and that space appears in the returned
            // text.
            mSimpleDateFormat2 = new SimpleDateFormat("MMM dd ");
        }
        return mSimpleDateFormat2.format(date);
    }

    public static long getSecondByDate(String time) {
        SimpleDateFormat format = null;
        // Minute-precision text such as '2024-03-05 08:30' or '2024.03.05 08:30'; returns seconds,
        // or the current time if parsing fails.
        if (time.contains("-"))
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        else if (time.contains("."))
            format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date date = new Date();
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;
    }

    /**
     * 获取circleTab中日历头部日期
     */
    public static String getSimpleCircleCalendarTopDate(long myDate) {
        Date date = new Date(myDate * 1000);
        // Seconds in; uses the per-thread cached formatter instead of building a new instance.
        return getCachedDateFormat().format(date);
    }

    public static String getSimpleDate() {
        SimpleDateFormat mSimpleDateFormat2;
        String result;
        Date dt = new Date(System.currentTimeMillis());
        mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        result = mSimpleDateFormat2.format(dt);
        return result;
    }

    public static String getSimpleDateAddOneDay(String str, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // Unparseable input leaves the calendar at now, so the result is today shifted by
            // days.
            calendar.setTime(sdf.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(calendar.DATE, days);//把日期推移days天.正数往后推,负数往前移动
        Date date = calendar.getTime(); //这个时间就是日期推移后的结果
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    public static String getSimpleDateFilterSecond() {
        String result;
        // A single d leaves the day unpadded, as in '2024-03-5 09:07', while month, hour and
        // minute keep two digits.
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-d HH:mm");
        Date dt = new Date(System.currentTimeMillis());
        result = mSimpleDateFormat2.format(dt);
        return result;
    }

    public static String getSimpleDateForMonth(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cl = Calendar.getInstance();
        try {
            cl.setTime(sdf.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date mDate = cl.getTime();
        // 'M' gives the month without padding, so '2024-03-05' gives '3', a form that numberFormat
        // accepts.
        SimpleDateFormat sdf2 = new SimpleDateFormat("M");
        return sdf2.format(mDate);
    }

    public static String getSimpleDateMeasure(Date date) {
        String result;
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        result = mSimpleDateFormat2.format(date);
        return result;
    }

    public static long getStringToDate(String time) {
        // Date-only text gets noon appended, so '2024-03-05' is parsed as 2024-03-05 12:00:00
        // local. Text that already has a time must include seconds. Returns seconds, or the
        // current time if parsing fails.
        if (!time.contains(":")) {
            time += " 12:00:00";
        }
        SimpleDateFormat format = null;
        if (time.contains("-"))
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        else if (time.contains("."))
            format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date date = new Date();
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;
    }

    public static long getStringToLong(String str) {
        SimpleDateFormat sdf = null;
        if (str.contains("-")) {
            // Length 16 matches 'yyyy-MM-dd HH:mm', which is padded with ':00' so the seconds
            // pattern fits; dotted text gets no padding.
            if (str.length() == 16) {
                str = str + ":00";
            }
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else if (str.contains("."))
            sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

        Date date = new Date();
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returns milliseconds, not seconds as getStringToDate does.
        return date.getTime();
    }

    public static String getTemperatureSimpleDateWithMonthAndDay(long mTime) {

        Date date = new Date(mTime * 1000);
        SimpleDateFormat mSimpleDateFormat2;
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            mSimpleDateFormat2 = new SimpleDateFormat("MM月dd日");
        } else {//other
            mSimpleDateFormat2 = new SimpleDateFormat("MMM dd ");
        }
        return mSimpleDateFormat2.format(date);
    }

    public static long getToday12Sec() {
        // Noon of today's local date, in seconds.
        long time = System.currentTimeMillis() / 1000;
        time = getDateZeroTime2bit(time);
        return time;
    }

    public static int[] getYMD(long time) {
        try {
            int[] result = new int[3];
            DateFormat formatter = null;
            Date date = new Date(time * 1000);
            // Returns {year, month 1-12, day} split from the cached yyyy-MM-dd text, or null if
            // anything throws.
            formatter = getCachedDateFormat();
            String strs = formatter.format(date);
            String[] s = strs.split("-");
            result[0] = Integer.valueOf(s[0]);
            result[1] = Integer.valueOf(s[1]);
            result[2] = Integer.valueOf(s[2]);

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getYear(long mTime) {
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy");
        Date date = new Date(mTime * 1000);
        return mSimpleDateFormat2.format(date);
    }

    /**
     * 判断 时间是否落在了夏令时时间段以内 true 在 false 否
     */
    public static boolean isDaylight(long mTime) {

        TimeZone tz = TimeZone.getDefault();
        // Seconds in; checked against the device's default time zone.
        return tz.inDaylightTime(new Date(mTime * 1000));
    }

    /**
     * 判断日期是否有效
     */
    public static boolean isValidDate(long time) {//2000-01-01 00:00:00
        return time > 946656000;
    }

    /**
     * 判断日期是否有效, date text in seconds ("1420070400") or as a date ("2015-01-01")
     */
    public static boolean isValidDate(String date) {
        // Null or empty text is invalid without parsing. Otherwise digit text is read as seconds
        // and dated text as noon of that day, then the value goes through the threshold check.
        return !TextUtils.isEmpty(date) && isValidDate(parseDateSeconds(date));
    }

    /**
     * force parse a date text (seconds or "yyyy-MM-dd") to 12:00:00 of the same day.
     */
    public static long forceParseTimestamp(String date) {
        // Text that parseDateSeconds cannot read becomes 0, and forceParseTimestamp returns 0
        // unchanged.
        return forceParseTimestamp(parseDateSeconds(date));
    }

    private static long parseDateSeconds(String date) {
        // Digit-only text is read as seconds, text containing '-' or '.' goes through
        // getStringToDate (noon for date-only text), and anything else returns 0.
        if (TextUtils.isDigitsOnly(date)) {
            return Long.parseLong(date);
        }
        if (date.contains("-") || date.contains(".")) {
            return getStringToDate(date);
        }
        return 0;
    }

    public static String longDate2HMS(long mTime) {
        Date date = new Date(mTime * 1000);
        // forceParseTimestamp checks whether this local time text ends with 12:00:00.
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
        return mSimpleDateFormat2.format(date);
    }

    public static String longDate2TimeHM(long mTime) {
        Date date = new Date(mTime * 1000);
        // 'H' leaves the hour unpadded, as in '9:05'.
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("H:mm");
        return mSimpleDateFormat2.format(date);
    }

    public static String numberFormat(Context context, String number) {
        // Accepts 1-9 with or without a leading zero and 10-12 as they are; any other text, such
        // as '00' or '13', returns an empty string. number must be non-null.
        if (number.equals("1") || number.equals("01")) {
            return context.getString(R.string.January);
        } else if (number.equals("2") || number.equals("02")) {
            return context.getString(R.string.February);
        } else if (number.equals("3") || number.equals("03")) {
            return context.getString(R.string.March);
        } else if (number.equals("4") || number.equals("04")) {
            return context.getString(R.string.April);
        } else if (number.equals("5") || number.equals("05")) {
            return context.getString(R.string.May);
        } else if (number.equals("6") || number.equals("06")) {
            return context.getString(R.string.June);
        } else if (number.equals("7") || number.equals("07")) {
            return context.getString(R.string.July);
        } else if (number.equals("8") || number.equals("08")) {
            return context.getString(R.string.August);
        } else if (number.equals("9") || number.equals("09")) {
            return context.getString(R.string.September);
        } else if (number.equals("10")) {
            return context.getString(R.string.October);
        } else if (number.equals("11")) {
            return context.getString(R.string.November);
        } else if (number.equals("12")) {
            return context.getString(R.string.december);
        }
        return "";
    }

    /**
     * 从long类型，转到yyyy-MM-dd格式
     */
    public static String getSimpleDate(long mCalendar) {
        // Seconds in.
        Date date = new Date(mCalendar * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * 格式化到时分秒 带时区
     */
    public static String getDateTimeStr2bit(long mTime, TimeZone timeZone) {
        Date date = new Date(mTime * 1000);
        SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats in the given zone instead of the device default used by the other formatters
        // here.
        mSimpleDateFormat2.setTimeZone(timeZone);
        return mSimpleDateFormat2.format(date);
    }

    /**
     * 从yyyy-MM-dd格式，转到MM/dd格式
     */
    public static String getDateMD(String content) {
        String result;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(simpleDateFormat.parse(content));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date mDate = calendar.getTime();
            SimpleDateFormat sdf2;
            if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
                // Both branches use MM/dd, so the output does not depend on the language;
                // '2024-03-05' gives '03/05'.
                sdf2 = new SimpleDateFormat("MM/dd");
            } else {//other
                sdf2 = new SimpleDateFormat("MM/dd");
            }
            result = sdf2.format(mDate);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 从本地化的年月日格式解析，再格式化为本地化的年月日格式
     */
    public static String getDateNYR(String content) {
        String result;
        SimpleDateFormat simpleDateFormat;
        // Parses and re-formats with the same localized pattern, so lenient parsing rolls
        // out-of-range days forward; unparseable text gives today's date.
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        } else {//other
            simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
        }
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(content));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date mDate = calendar.getTime();
        SimpleDateFormat sdf2;
        if (TextUtils.equals(Locale.getDefault().getLanguage(), "zh")) {//中文
            sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        } else {//other
            sdf2 = new SimpleDateFormat("MMM dd, yyyy");
        }
        result = sdf2.format(mDate);
        return result;
    }


    /**
     * 差多少天
     */
    public static int getDayInterval(long oldTime, long currentTime) {
        // Seconds in. currentTime goes first, so the result is positive when currentTime is on the
        // later day: old on 2024-03-01 and current on 2024-03-04 give 3.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(currentTime * 1000));
        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date(oldTime * 1000));
        return daysBetween(c1, c2);
    }

    /**
     * 差多少天
     */
    public static int getDayInterval(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long dayInterval;
        try {
            // yyyy-MM-dd text parses straight to local midnight. The result is positive when
            // endTime is later, and 0 if either string fails to parse.
            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            Calendar st = Calendar.getInstance();
            st.setTime(endDate);
            Calendar et = Calendar.getInstance();
            et.setTime(startDate);
            dayInterval = daysBetween(st, et);
        } catch (ParseException e) {
            e.printStackTrace();
            dayInterval = 0;
        }
        return Integer.parseInt(String.valueOf(dayInterval));
    }

}
