/*
 * Marks the days from each "yq_start" day to the next "yq_end" day of the list handed to init with
 * chart types in BBTLineChart.fadeTypeMap, and answers which type a date has. init stores the
 * list, calculatePreProductRanges pairs start and end indexes, and
 * initPreProductChartxValue2PeriodMap walks each pair, mapping some periods onto "yjq" and "ywq".
 * The query methods only read the map by x value, so they reflect whatever the last marking wrote.
 */
package com.jalnolor.shecare.curve.mpchart;

import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.List;

public class PreProductPeriod {
    /**
     * Set by init and read by index during scanning and marking.
     */
    private static List<DayUnitDSOutput> dayOutputs;
    /**
     * Indexes in dayOutputs where a pre-product range starts.
     */
    private static List<Integer> preProductStartIndexes = new ArrayList<>();
    /**
     * Indexes in dayOutputs where a pre-product range ends.
     */
    private static List<Integer> preProductEndIndexes = new ArrayList<>();

    /**
     * 对开始位置和结束位置进行计算,并获得区间计算结果。
     */
    private static void calculatePreProductRanges() {
        // There is no first-day or last-day edge rule here: a start needs a "yq_start" day with a
        // valid x value, and an end needs only a "yq_end" day while starts outnumber ends. For
        // periods other, yq_end, yq_start, yzq, yq_end at indexes 0 to 4, the first yq_end is
        // skipped because no start is open, which gives start 2 and end 4.
        preProductStartIndexes.clear();
        preProductEndIndexes.clear();
        try {
            int count = dayOutputs.size();
            for (int i = 0; i < count; ++i) {
                float currentXAxisValue = BBTLineUtil.getXAxisValue((dayOutputs.get(i).date));
                if (isPreProductStartIndex(i) && BBTLineUtil.isValidXAxisValue(currentXAxisValue)) {
                    preProductStartIndexes.add(i);
                }
                if (isPreProductEndIndex(i)) {
                    if (preProductStartIndexes.size() > preProductEndIndexes.size()) {
                        preProductEndIndexes.add(i);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("出现异常:" + e.getMessage());
        }

    }

    /**
     * Marks each day between start and end with its pre-product chart type.
     */
    private static void markPreProductDays(int start, int end) {
        try {
            int current = start;
            while (current <= end) {
                DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(current);
                float xAxisValue = BBTLineUtil.getXAxisValue(dayUnitDSOutput.date);
                // Periods are read with status 3 here. "yq_start" and "yq_mens" become "yjq",
                // "yq_end" becomes "ywq", and "yzq", "ymq" and "ywq" keep their names. Any other
                // period leaves the day's map entry as it was.
                if ("yq_start".equals(dayUnitDSOutput.getPeriod(3))) {
                    BBTLineChart.fadeTypeMap.put(xAxisValue, "yjq");
                } else if ("yq_mens".equals(dayUnitDSOutput.getPeriod(3))) {
                    BBTLineChart.fadeTypeMap.put(xAxisValue, "yjq");
                } else if ("yzq".equals(dayUnitDSOutput.getPeriod(3))) {
                    BBTLineChart.fadeTypeMap.put(xAxisValue, "yzq");
                } else if ("ymq".equals(dayUnitDSOutput.getPeriod(3))) {
                    BBTLineChart.fadeTypeMap.put(xAxisValue, "ymq");
                } else if ("ywq".equals(dayUnitDSOutput.getPeriod(3))) {
                    BBTLineChart.fadeTypeMap.put(xAxisValue, "ywq");
                } else if ("yq_end".equals(dayUnitDSOutput.getPeriod(3))) {
                    BBTLineChart.fadeTypeMap.put(xAxisValue, "ywq");
                }
                current++;
            }
        } catch (Exception e) {
            AppLogger.info("出现异常: " + e.getMessage());
        }
    }

    /**
     * True only for a "yq_end" day under the session status; a failed lookup is logged and yields
     * false.
     */
    private static boolean isPreProductEndIndex(int index) {

        try {
            DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
            if ("yq_end".equals(dayUnitDSOutput.getPeriod(AppSession.getInstance().getStatus()))) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
        return false;
    }

    public static void clearMemory() {
        preProductStartIndexes.clear();
        preProductEndIndexes.clear();
    }

    /**
     * Same rule for "yq_start" days.
     */
    private static boolean isPreProductStartIndex(int index) {
        try {
            DayUnitDSOutput dayUnitDSOutput = dayOutputs.get(index);
            if ("yq_start".equals(dayUnitDSOutput.getPeriod(AppSession.getInstance().getStatus()))) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
        return false;
    }

    public static void init(List<DayUnitDSOutput> dayOutputs) {
        PreProductPeriod.dayOutputs = dayOutputs;
        calculatePreProductRanges();
        initPreProductChartxValue2PeriodMap();
    }

    /**
     * Assigns the chart type of every pre-product day in the BBT line chart.
     */
    public static void initPreProductChartxValue2PeriodMap() {
        // An exception in one range is logged and stops the loop, leaving later ranges unmarked.
        int preProductRangeCount = preProductStartIndexes.size();
        for (int i = 0; i < preProductRangeCount; ++i) {
            try {
                // A start without a matching "yq_end" is marked through the last day of the data.
                int end = i < preProductEndIndexes.size() ? preProductEndIndexes.get(i) : dayOutputs.size() - 1;
                markPreProductDays(preProductStartIndexes.get(i), end);
            } catch (Exception e) {
                AppLogger.info("出现异常: " + e.getMessage());
                break;
            }
        }
    }

    /**
     * True when the date's map entry is any of the listed types; a date with no entry gives null
     * and so false.
     */
    public static boolean isInPreProduct(long date) {
        float xAxisValue = BBTLineUtil.getXAxisValue(date);
        String type = BBTLineChart.fadeTypeMap.get(xAxisValue);
        if ("yq_start".equals(type)) {
            return true;
        }
        if ("yq_mens".equals(type)) {
            return true;
        }
        if ("yzq".equals(type)) {
            return true;
        }
        if ("ymq".equals(type)) {
            return true;
        }
        if ("ywq".equals(type)) {
            return true;
        }
        if ("yq_end".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * Matches "ywq", which marking writes for both "ywq" and "yq_end" days.
     */
    public static boolean isInPreProductLater(long date) {
        float xAxisValue = BBTLineUtil.getXAxisValue(date);
        String type = BBTLineChart.fadeTypeMap.get(xAxisValue);
        if ("ywq".equals(type)) {
            return true;
        }
        if ("yq_end".equals(type)) {
            return true;
        }
        return false;
    }

    public static boolean isInPreProductMiddle(long date) {
        float xAxisValue = BBTLineUtil.getXAxisValue(date);
        String type = BBTLineChart.fadeTypeMap.get(xAxisValue);
        if ("ymq".equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * Like isInPreProductMiddle, this single-type check returns false for a date with no map
     * entry.
     */
    public static boolean isInPreProductStart(long date) {
        float xAxisValue = BBTLineUtil.getXAxisValue(date);
        String type = BBTLineChart.fadeTypeMap.get(xAxisValue);
        if ("yzq".equals(type)) {
            return true;
        }
        return false;
    }
}
