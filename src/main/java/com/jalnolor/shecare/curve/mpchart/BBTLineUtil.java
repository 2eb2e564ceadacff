/*
 * Converts between chart x values and time, and fills gaps in the temperature curve. A whole x is
 * a day whose offset from today is x minus BBTLineChart.xAxisStartDay, and the fraction of x
 * counts 4-hour slots in sixths; getXAxisValue goes the other way. The methods read shared static
 * state, namely bbtValueMap, abnormalMap and the axis bounds on BBTLineChart and the day output
 * list on App, so their results follow whatever those hold at call time. The style setters prepare
 * LineDataSet objects for the curve and its fill bands.
 */
package com.jalnolor.shecare.curve.mpchart;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BBTLineUtil {

    public final static float MIN_X_VALUE = 0.5f;

    /**
     * Steps right one whole day at a time until BBTLineChart.bbtValueMap holds a value for that x,
     * then returns it; prevValidX mirrors this leftwards. The fraction of the start x is carried
     * into every lookup key.
     */
    private static float nextValidX(float xVal) {
        do {
            xVal = xVal + 1;
        } while (BBTLineChart.bbtValueMap.get(xVal) == null);
        return xVal;
    }

    private static float prevValidX(float xVal) {
        do {
            xVal = xVal - 1;
        } while (BBTLineChart.bbtValueMap.get(xVal) == null);
        return xVal;
    }

    /**
     * Returns today shifted by days as yyyy-MM-dd; days may be negative.
     */
    public static String getAfterNDay(int days) {
        Calendar c = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date = null;
        c.setTime(new Date());
        c.add(Calendar.DATE, days);
        date = c.getTime();
        return df.format(date);
    }

    /**
     * for show tip view time, eg: 2018.12.31
     *
     * @param xVal chart xVal
     */
    public static long getDayTime12Seconds(float xVal) {

        // Starts from the value DateUtils.getDateZeroTime2bit gives for now and adds whole days.
        // The cast truncates toward zero, so with xAxisStartDay 100 an x of 97.5 moves 2 days
        // back, not 3.
        long current = System.currentTimeMillis() / 1000L;

        long dayStartTime = DateUtils.getDateZeroTime2bit(current);

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date(dayStartTime * 1000));

        calendar.add(Calendar.DATE, (int) (xVal - BBTLineChart.xAxisStartDay));

        return calendar.getTimeInMillis() / 1000L;

    }

    /**
     * for query highlight entry time, eg: 2018.12.31
     *
     * @param xVal chart xVal
     */
    public static long getDayTimeSeconds(float xVal) {

        // Unlike getDayTime12Seconds, keeps the current time of day and only shifts the date.
        long current = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(current));

        calendar.add(Calendar.DATE, (int) (xVal - BBTLineChart.xAxisStartDay));

        return calendar.getTimeInMillis() / 1000L;

    }

    /**
     * Gives the x of the last entry in App.dayUnitDSOutputsList, or 0 when the list is empty or
     * the lookup throws; getDayoutputFirstX does the same for the first entry.
     */
    public static float getDayoutputFinalX() {

        try {
            if (App.dayUnitDSOutputsList.size() > 0) {
                DayUnitDSOutput dayUnitDSOutput = App.dayUnitDSOutputsList.get(App.dayUnitDSOutputsList.size() - 1);
                return getXAxisValue(dayUnitDSOutput.date);
            } else {
                return 0;
            }
        } catch (Exception e) {
            AppLogger.e("出现异常: " + e.getMessage());
            return 0;
        }

    }

    public static float getDayoutputFirstX() {

        try {
            if (App.dayUnitDSOutputsList.size() > 0) {
                DayUnitDSOutput dayUnitDSOutput = App.dayUnitDSOutputsList.get(0);
                return getXAxisValue(dayUnitDSOutput.date);
            } else {
                return 0;
            }

        } catch (Exception e) {
            AppLogger.e("出现异常: " + e.getMessage());
            return 0;
        }

    }

    /**
     * 获取填充曲线的Y轴坐标值
     */
    public static float getFullfilledYValue(float currXValue) {

        // Interpolates linearly between the nearest recorded days on each side, both clamped by
        // getYRangeValue. With prev x 3 at 36.5 and next x 7 at 36.9, x 5 gives 36.5 + 2 * 0.4 / 4
        // = 36.7. Both branches trace the same line from its lower end, the cast drops any
        // fraction of the day offset, and a y whose lookup throws stays 0.
        float prevXValue = prevValidX(currXValue);
        float nextXValue = nextValidX(currXValue);
        int xRange = 0;
        float prevYValue = 0;
        float nextYValue = 0;
        float currYValue = 0;
        try {
            prevYValue = getYRangeValue(BBTLineChart.bbtValueMap.get(prevXValue));
            nextYValue = getYRangeValue(BBTLineChart.bbtValueMap.get(nextXValue));
        } catch (Exception e) {
            AppLogger.e("出现异常: " + e.getMessage());
        }
        xRange = (int) (nextXValue - prevXValue);

        if (prevYValue <= nextYValue) {
            currYValue = prevYValue + (int) (currXValue - prevXValue) * (nextYValue - prevYValue) / xRange;
        } else {
            currYValue = nextYValue + (int) (nextXValue - currXValue) * (prevYValue - nextYValue) / xRange;
        }

        return currYValue;
    }

    public static String getPeriod(long xTimestampSec) {

        // Stays "UNKOWN" when no entry falls on the same day as the timestamp, and also when the
        // list has fewer than two entries, because the loop breaks at the last index before
        // reading a pair.
        String result = "UNKOWN";
        Date date = new Date(xTimestampSec * 1000);

        int count = App.dayUnitDSOutputsList.size();
        for (int i = 0; i < count; i++) {

            if (i == count - 1) {
                AppLogger.i("BBTLineChart unknown period!");
                break;
            }

            DayUnitDSOutput day1 = App.dayUnitDSOutputsList.get(i);
            long dateSeconds1 = day1.date;
            Date date1 = new Date(dateSeconds1 * 1000);

            DayUnitDSOutput day2 = App.dayUnitDSOutputsList.get(i + 1);
            long dateSeconds2 = day2.date;
            Date date2 = new Date(dateSeconds2 * 1000);

            // Each pass checks a neighbouring pair, so most days are matched twice; a later match
            // overwrites the result. The period comes from the matched entry for the session's
            // current status.
            if (DateUtils.getDayInterval(date1, date) == 0) {
                result = day1.getPeriod(AppSession.getInstance().getStatus());
            } else if (DateUtils.getDayInterval(date2, date) == 0) {
                result = day2.getPeriod(AppSession.getInstance().getStatus());
            }
        }

        return result;
    }

    public static long getScaleDateTime12Seconds(float xValue) {

        // Reads the fraction of x in sixths as a 4-hour slot. For x 103.3333, times 6 is about
        // 619.9998, mod 6 is about 1.9998, and rounded to one decimal it is 2.0, giving 08:00. A
        // remainder matching no branch keeps midnight.
        float subValue = xValue * 6;
        subValue = subValue % 6;
        //4hour
        BigDecimal bigDecimal = new BigDecimal(subValue);
        double subDobule = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

        String hour = "00:00:00";

        if (subDobule == 0) {
            hour = "00:00:00";
        } else if (subDobule == 1) {
            hour = "04:00:00";
        } else if (subDobule == 2) {
            hour = "08:00:00";
        } else if (subDobule == 3) {
            hour = "12:00:00";
        } else if (subDobule == 4) {
            hour = "16:00:00";
        } else if (subDobule == 5) {
            hour = "20:00:00";
        }


        // The day offset is rounded here, whereas getDayTime12Seconds truncates; with
        // xAxisStartDay 100 the same x gives 3 days after today.
        String date = getAfterNDay(Math.round(xValue - BBTLineChart.xAxisStartDay)) + " " + hour;


        return DateUtils.getStringToDate(date);

    }

    public static long getScaleDayTime12Seconds(float xValue) {

        String date = getAfterNDay(Math.round(xValue - BBTLineChart.xAxisStartDay));

        return DateUtils.getStringToDate(date);

    }

    /**
     * 将时间转换为相应的X坐标值
     */
    public static float getXAxisValue(long dateSeconds) {

        // Adds the day interval DateUtils.getDayInterval reports between now and the date to
        // xAxisStartDay, so the date's day lines up with the offsets used above.
        Date currDate = new Date();
        Date date = new Date(dateSeconds * 1000);
        int dayOffset = DateUtils.getDayInterval(currDate, date);

        return dayOffset + BBTLineChart.xAxisStartDay;
    }

    /**
     * Clamps the value to the chart's temperature range.
     */
    public static float getYRangeValue(float originYValue) {

        if (originYValue > BBTLineChart.topTemp) {
            originYValue = BBTLineChart.topTemp;
        } else {
            if (originYValue < BBTLineChart.baseTemp) {
                originYValue = BBTLineChart.baseTemp;
            }
        }

        return originYValue;
    }

    public static boolean hasExceptionEntry(UserTemperatureInfo start, UserTemperatureInfo end) {
        boolean flag = false;

        try {

            // Both times are reduced to their day key, the form abnormalMap is keyed by; the pair
            // counts as abnormal if either day is marked true.
            long startKey = DateUtils.getDateZeroTime2bit(start.getMeasureTime());
            long endKey = DateUtils.getDateZeroTime2bit(end.getMeasureTime());

            Boolean startValue = BBTLineChart.abnormalMap.get(startKey);
            Boolean endValue = BBTLineChart.abnormalMap.get(endKey);

            if ((startValue != null && startValue) || (endValue != null && endValue)) {
                flag = true;
            }

        } catch (Exception e) {
            AppLogger.e("出现异常:" + e.getMessage());
        }

        //dot: 返回false的情况 1.start end在正常的范围内 2.start end 都未知的 3.查询的object是空的


        return flag;
    }

    public static boolean isValidXAxisValue(float value) {

        boolean flag = false;
        if (value >= MIN_X_VALUE && value <= BBTLineChart.maxXAxisDay) {
            flag = true;
        }
        return flag;
    }

    public static void setFullFillLineStyle(LineDataSet ds, Drawable drawable, final float startY) {
        // Hides the line, circles, values and highlights so that only the drawable shows, filled
        // between the points and startY, which the formatter returns on every call.
        ds.setLineWidth(0);
        ds.setDrawValues(false);
        ds.setColor(Color.argb(0, 0, 0, 0));
        ds.setCircleColor(Color.argb(0, 0, 0, 0));
        ds.setDrawHorizontalHighlightIndicator(false);
        ds.setDrawVerticalHighlightIndicator(false);

        ds.setDrawFilled(true);
        ds.setFillDrawable(drawable);
        ds.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return startY;
            }
        });
    }

    public static void setLineStyle(LineDataSet ds) {
        setLineStyle(ds, false);
    }

    public static void setLineStyle(LineDataSet ds, boolean isDashedLine) {
        if (isDashedLine) {
            ds.enableDashedLine(10f, 5f, 0f);
        }

        ds.setLineWidth(1F);
        ds.setCircleRadius(5F);

        ds.setCircleHoleRadius(3f);

        ds.setDrawCircleHole(true);
        ds.setDrawValues(false);
        ds.setDrawHorizontalHighlightIndicator(false);

        ds.setHighLightColor(BBTLineChart.COLOR_HIGHLIGHT_BLUE);
        ds.setHighlightLineWidth(2);
    }

}
