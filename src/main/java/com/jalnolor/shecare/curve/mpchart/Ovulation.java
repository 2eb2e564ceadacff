/*
 * Finds runs of ovulation-period days in the list handed to init and writes their chart types into
 * BBTLineChart.fadeTypeMap, with confirmed days and forecast days handled in two separate passes.
 * A day is treated as confirmed or forecast by its isForecastPeriod flag for the session status.
 * For either kind, periods "plq" and "plr", and "wxq" when homePageOvulation is 0, count as in the
 * range. init runs the confirmed scan and marking first, then the forecast scan and marking. Each
 * scan also collects the ovulation-day indexes that its marking step and the isOvulationDay or
 * isForecastOvulationDay lookups depend on. All state is static and is replaced by the next init.
 */
package com.jalnolor.shecare.curve.mpchart;

import com.jalnolor.shecare.common.TemperatureUtils;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.List;

public class Ovulation {
    /**
     * Set by init and read by index in every helper; all the index lists below are positions in
     * this list.
     */
    private static List<DayUnitDSOutput> dayOutputs;
    /**
     * Indexes in dayOutputs where an ovulation range starts.
     */
    private static List<Integer> ovulationStartIndexes = new ArrayList<>();
    /**
     * Indexes in dayOutputs where an ovulation range ends.
     */
    private static List<Integer> ovulationEndIndexes = new ArrayList<>();
    /**
     * Indexes in dayOutputs of ovulation days.
     */
    private static List<Integer> ovulationDayIndexes = new ArrayList<>();

    /**
     * Indexes in dayOutputs where a forecast ovulation range starts.
     */
    private static List<Integer> forecastOvulationStartIndexes = new ArrayList<>();
    /**
     * Indexes in dayOutputs where a forecast ovulation range ends.
     */
    private static List<Integer> forecastOvulationEndIndexes = new ArrayList<>();
    /**
     * Indexes in dayOutputs of forecast ovulation days.
     */
    private static List<Integer> forecastOvulationDayIndexes = new ArrayList<>();


    /**
     * A start is recorded at a range's first day when its x value is valid, or at x value 0.5f; an
     * end is recorded only while starts outnumber ends. The period checks called here refill
     * ovulationDayIndexes as a side effect, which is why that list is cleared here rather than in
     * markOvulationDays.
     */
    private static void calculateOvulationRanges()
    {
        ovulationStartIndexes.clear();
        ovulationEndIndexes.clear();
        ovulationDayIndexes.clear();
        try {
            for (int i = 0; i < dayOutputs.size(); ++i) {
                float currentXAxisValue = BBTLineUtil.getXAxisValue((dayOutputs.get(i).date));
                if (isOvulationStartIndex(i) && BBTLineUtil.isValidXAxisValue(currentXAxisValue) || isOvulationStartAt(currentXAxisValue, i)) {
                    ovulationStartIndexes.add(i);
                }
                if (isOvulationEndIndex(i) && BBTLineUtil.isValidXAxisValue(currentXAxisValue) || isOvulationEndAt(currentXAxisValue, i)) {
                    if (ovulationStartIndexes.size() > ovulationEndIndexes.size()) {
                        ovulationEndIndexes.add(i);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
    }

    /**
     * Forecast twin of calculateOvulationRanges that refills the three forecast lists; init calls
     * it only after the confirmed ranges are marked.
     */
    private static void calculateForecastOvulationRanges()
    {
        forecastOvulationStartIndexes.clear();
        forecastOvulationEndIndexes.clear();
        forecastOvulationDayIndexes.clear();
        try {
            for (int i = 0; i < dayOutputs.size(); ++i) {
                float currentXAxisValue = BBTLineUtil.getXAxisValue((dayOutputs.get(i).date));
                if (isForecastOvulationStartIndex(i) && BBTLineUtil.isValidXAxisValue(currentXAxisValue) || isForecastOvulationStartAt(currentXAxisValue, i)) {
                    forecastOvulationStartIndexes.add(i);
                }
                if (isForecastOvulationEndIndex(i) && BBTLineUtil.isValidXAxisValue(currentXAxisValue) || isForecastOvulationEndAt(currentXAxisValue, i)) {
                    if (forecastOvulationStartIndexes.size() > forecastOvulationEndIndexes.size()) {
                        forecastOvulationEndIndexes.add(i);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
    }

    /**
     * Days in a forecast range get "forecast_plr" when they match a recorded forecast ovulation
     * day and "forecast_plq" otherwise. Only the "forecast_plr" days also get a marker position.
     */
    private static void markForecastOvulationDays(int start, int end)
    {
        try {
            int current = start;
            while (current <= end) {
                long date = dayOutputs.get(current).date;
                float xAxisValue = BBTLineUtil.getXAxisValue(date);
                if (isForecastOvulationDay(date)) {
                    BBTLineChart.fadeTypeMap.put(xAxisValue, "forecast_plr");

                    // The marker height is taken at 37.1 in Celsius, converted with c2f first when
                    // the temperature unit is not Celsius, so the marker lands at the same
                    // temperature in either unit.
                    if (com.jalnolor.shecare.common.TemperatureUtils.isTempUnitC()){
                        BBTLineChart.markerPositionMap.put(xAxisValue,BBTLineUtil.getYRangeValue(37.1F));
                    }else {
                        BBTLineChart.markerPositionMap.put(xAxisValue,BBTLineUtil.getYRangeValue(TemperatureUtils.c2f(37.1F)));
                    }

                } else {
                    BBTLineChart.fadeTypeMap.put(xAxisValue, "forecast_plq");
                }
                current++;
            }
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
    }

    public static void clearMemory()
    {
        ovulationStartIndexes.clear();
        ovulationEndIndexes.clear();
        ovulationDayIndexes.clear();

        forecastOvulationStartIndexes.clear();
        forecastOvulationEndIndexes.clear();
        forecastOvulationDayIndexes.clear();
    }

    /**
     * Confirmed counterpart of markForecastOvulationDays: days matching ovulationDayIndexes get
     * "plr" and the rest of the range gets "plq", with no marker. An index past the list ends the
     * loop through the caught exception.
     */
    private static void markOvulationDays(int start, int end)
    {
        try {
            int current = start;
            while (current <= end) {
                DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(current);
                float xAxisValue = BBTLineUtil.getXAxisValue(dayUnitDSOutput.date);
                if (isOvulationDay(dayUnitDSOutput.date)) {
                    BBTLineChart.fadeTypeMap.put(xAxisValue, "plr");
                } else {
                    BBTLineChart.fadeTypeMap.put(xAxisValue, "plq");
                }
                current++;
            }
        }  catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
    }


    /**
     * True when the day sits at BBTLineChart.maxXAxisDay and is in the forecast ovulation period.
     * This closes a range that runs off the chart's last day.
     */
    private static boolean isForecastOvulationEndAt(float xAxisValue, int index)
    {
        try {
            DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
            return (xAxisValue == BBTLineChart.maxXAxisDay) && isForecastOvulationPeriod(dayUnitDSOutput, index);
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
        return false;
    }

    /**
     * Confirmed twin of isForecastOvulationEndAt.
     */
    private static boolean isOvulationEndAt(float xAxisValue, int index)
    {
        try {
            DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
            return (xAxisValue == BBTLineChart.maxXAxisDay) && isOvulationPeriod(dayUnitDSOutput, index);
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
        return false;
    }

    /**
     * Opens a forecast range at x value 0.5f without the valid-x check that ordinary starts need.
     */
    private static boolean isForecastOvulationStartAt(float xAxisValue, int index)
    {
        try {
            DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
            return (xAxisValue == 0.5f) && isForecastOvulationPeriod(dayUnitDSOutput, index);
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
        return false;
    }

    private static boolean isOvulationStartAt(float xAxisValue, int index)
    {
        try {
            DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
            return (xAxisValue == 0.5f) && isOvulationPeriod(dayUnitDSOutput, index);
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
        return false;
    }

    /**
     * An index closes a forecast range when its day is in the period and the next day is not; the
     * last index closes one whenever its day is in the period. Each isForecastOvulationPeriod call
     * on an ovulation day appends that index again, so forecastOvulationDayIndexes can hold
     * repeats. The day lookups need only one match, so repeats do not change their result.
     */
    private static boolean isForecastOvulationEndIndex(int index)
    {
        try {
            DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);

            if (index == dayOutputs.size() - 1 && isForecastOvulationPeriod(dayUnitDSOutput, index)) {
                return true;
            }
            // Returning here keeps get(index + 1) from running past the end of the list.
            if (index == dayOutputs.size() - 1 && !isForecastOvulationPeriod(dayUnitDSOutput, index)) {
                return false;
            }

            DayUnitDSOutput dayUnitDSOutputNext = dayOutputs.get(index + 1);

            // the range ends when the next day is no longer in the forecast ovulation period
            return isForecastOvulationPeriod(dayUnitDSOutput, index) && !isForecastOvulationPeriod(dayUnitDSOutputNext, index + 1);

        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }

        return false;
    }

    private static boolean isOvulationEndIndex(int index)
    {
        try {
            DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);

            if (index == dayOutputs.size() - 1 && isOvulationPeriod(dayUnitDSOutput, index)) {
                return true;
            }
            if (index == dayOutputs.size() - 1 && !isOvulationPeriod(dayUnitDSOutput, index)) {
                return false;
            }

            DayUnitDSOutput dayUnitDSOutputNext = dayOutputs.get(index + 1);

            return isOvulationPeriod(dayUnitDSOutput, index) && !isOvulationPeriod(dayUnitDSOutputNext, index + 1);

        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }

        return false;
    }

    /**
     * A forecast range opens at index 0 when that day is in the period. Elsewhere it opens when
     * the day is in the period and the previous day is not; the index-0 checks keep get(index - 1)
     * inside the list.
     */
    private static boolean isForecastOvulationStartIndex(int index)
    {
        try {
            DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);

            if (index == 0 && isForecastOvulationPeriod(dayUnitDSOutput, index)) {
                return true;
            }
            if (index == 0 && !isForecastOvulationPeriod(dayUnitDSOutput, index)) {
                return false;
            }

            DayUnitDSOutput dayUnitDSOutputPrevious = dayOutputs.get(index - 1);
            return isForecastOvulationPeriod(dayUnitDSOutput, index) && !isForecastOvulationPeriod(dayUnitDSOutputPrevious, index - 1);

        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }

        return false;
    }

    /**
     * Confirmed twin of isForecastOvulationStartIndex, with the same index-0 guard.
     */
    private static boolean isOvulationStartIndex(int index)
    {
        try {
            DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);

            if (index == 0 && isOvulationPeriod(dayUnitDSOutput, index)) {
                return true;
            }
            if (index == 0 && !isOvulationPeriod(dayUnitDSOutput, index)) {
                return false;
            }

            DayUnitDSOutput dayUnitDSOutputPrevious = dayOutputs.get(index - 1);
            return isOvulationPeriod(dayUnitDSOutput, index) && !isOvulationPeriod(dayUnitDSOutputPrevious, index - 1);

        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }

        return false;
    }

    /**
     * Order matters: each marking step reads the index lists its own scan has just built, so for
     * both confirmed and forecast days the scan must come before the marking.
     */
    public static void init(List<DayUnitDSOutput> dayOutputs)
    {
        Ovulation.dayOutputs = dayOutputs;
        calculateOvulationRanges();
        initBBTLineChartxValue2PeriodMap();

        calculateForecastOvulationRanges();
        initForecastBBTLineChartxValue2PeriodMap();
    }

    /**
     * Assigns the period type of every ovulation day in the BBT line chart.
     */
    public static void initBBTLineChartxValue2PeriodMap()
    {
        // The try encloses the whole loop, so a start with no matching end index stops the marking
        // of every later range.
        try {
            for (int i = 0; i < ovulationStartIndexes.size(); ++i) {
                markOvulationDays(ovulationStartIndexes.get(i), ovulationEndIndexes.get(i));
            }
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
    }

    /**
     * Reads back the type the marking wrote for this date's x value; a date with no entry gives
     * null, which yields false.
     */
    public static boolean isInOvulation(long date)
    {
        float xAxisValue = BBTLineUtil.getXAxisValue(date);
        return "plq".equals(BBTLineChart.fadeTypeMap.get(xAxisValue));
    }

    /**
     * Assigns the period type of every forecast ovulation day in the BBT line chart.
     */
    public static void initForecastBBTLineChartxValue2PeriodMap()
    {
        try {
            for (int i = 0; i < forecastOvulationStartIndexes.size(); ++i) {
                markForecastOvulationDays(forecastOvulationStartIndexes.get(i), forecastOvulationEndIndexes.get(i));
            }
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
    }

    /**
     * Checks the date against each recorded forecast ovulation day using the window [day - 43200,
     * day + 43200), where 43200 is 12 * 60 * 60, so date values are in seconds. The result depends
     * on forecastOvulationDayIndexes, which is filled while calculateForecastOvulationRanges runs.
     */
    public static boolean isForecastOvulationDay(long date)
    {
        try {
            for (int i = 0; i < forecastOvulationDayIndexes.size(); i++) {
                int index = forecastOvulationDayIndexes.get(i);
                DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
                // within half a day of a forecast ovulation day
                if (date >= dayUnitDSOutput.date - 12 * 60 * 60 && date < dayUnitDSOutput.date + 12 * 60 * 60) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
        return false;
    }

    /**
     * The checks run in order: a null period, or a day not flagged as forecast for the session
     * status, returns false before any index is recorded. For example, a forecast day with period
     * "wxq" and homePageOvulation 0 returns true and its index is appended as an ovulation day,
     * while "wxq" with any other homePageOvulation value returns false.
     */
    public static boolean isForecastOvulationPeriod(DayUnitDSOutput dayUnitDSOutput, int index)
    {
        String period = dayUnitDSOutput.getPeriod(AppSession.getInstance().getStatus());
        if (period == null) {
            return false;
        }
        if (!dayUnitDSOutput.isForecastPeriod(AppSession.getInstance().getStatus())) {
            return false;
        }
        if (period.equals("plq")) {
            return true;
        }
        if (period.equals("plr")) {
            forecastOvulationDayIndexes.add(index);   // remember the forecast ovulation day
            return true;
        }
        if (period.equals("wxq") && dayUnitDSOutput.homePageOvulation == 0) {
            forecastOvulationDayIndexes.add(index);
            return true;
        }
        return false;
    }

    /**
     * Same half-day window as isForecastOvulationDay, applied to the confirmed ovulation days.
     */
    public static boolean isOvulationDay(long date)
    {
        try {
            for (int i = 0; i < ovulationDayIndexes.size(); i++) {
                int index = ovulationDayIndexes.get(i);
                DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
                // within half a day of an ovulation day
                if (date >= dayUnitDSOutput.date - 12 * 60 * 60 && date < dayUnitDSOutput.date + 12 * 60 * 60) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
        return false;
    }

    /**
     * Mirror of isForecastOvulationPeriod that accepts only days not flagged as forecast and
     * records into ovulationDayIndexes.
     */
    public static boolean isOvulationPeriod(DayUnitDSOutput dayUnitDSOutput, int index)
    {
        String period = dayUnitDSOutput.getPeriod(AppSession.getInstance().getStatus());
        if (period == null) {
            return false;
        }
        if (dayUnitDSOutput.isForecastPeriod(AppSession.getInstance().getStatus())) {
            return false;
        }
        if (period.equals("plq")) {
            return true;
        }
        if (period.equals("plr")) {
            ovulationDayIndexes.add(index);
            return true;
        }
        if (period.equals("wxq") && dayUnitDSOutput.homePageOvulation == 0) {
            ovulationDayIndexes.add(index);
            return true;
        }
        return false;
    }
}
