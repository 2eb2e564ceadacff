/*
 * Marks the chart's safe-period days from a list of day outputs. init stores the list in shared
 * static state and scans it for runs of days whose period is "aqq", recording each run's first and
 * last index in two parallel lists. It then writes "aqq" into BBTLineChart.fadeTypeMap for every
 * day in each run. isInSafePeriod reads that map back, so it only gives results after init has
 * run.
 */
package com.jalnolor.shecare.curve.mpchart;

import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全期标记
 */
public class SafePeriod {

    /**
     * Set by init and read by every helper below, which index into it directly, so init must run
     * before any of them.
     */
    private static List<DayUnitDSOutput> periodDays;

    /**
     * Parallel to safeEndIndexes: entry k of each list is the first and last day index of the k-th
     * safe run.
     */
    private static List<Integer> safeStartIndexes = new ArrayList<>();
    private static List<Integer> safeEndIndexes = new ArrayList<>();

    private static void computeSafePeriodIndexes() {
        try {
            // Both lists are cleared first so a repeated init rebuilds the pairs instead of
            // appending to the old ones.
            safeStartIndexes.clear();
            safeEndIndexes.clear();
            for (int i = 0; i < periodDays.size(); i++) {
                float xAxisValue = BBTLineUtil.getXAxisValue(periodDays.get(i).date);
                // && binds tighter than ||, so a start is recorded either when the day opens an
                // "aqq" run and has a valid x value, or when the day is "aqq" at x value 0.5.
                if (isPeriodStartDay(i) && BBTLineUtil.isValidXAxisValue(xAxisValue) || isSafePeriodMidpointValue(xAxisValue, i)) {
                    safeStartIndexes.add(i);
                }
                if (isPeriodEndDay(i) && BBTLineUtil.isValidXAxisValue(xAxisValue) || isSafePeriodEndValue(xAxisValue, i)) {
                    // An end is taken only while a start is still open. This keeps the end list no
                    // longer than the start list, so pairs stay aligned by position.
                    if (safeStartIndexes.size() > safeEndIndexes.size()) {
                        safeEndIndexes.add(i);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
    }

    /**
     * Both bounds are inclusive. For example, periods [x, aqq, aqq, x] give start 1 and end 2, so
     * days 1 and 2 are written to the map.
     */
    private static void markSafePeriodRange(int start, int end) {
        for (int i = start; i <= end; i++) {
            float xAxisValue = BBTLineUtil.getXAxisValue(periodDays.get(i).date);
            BBTLineChart.fadeTypeMap.put(xAxisValue, "aqq");
        }
    }

    private static boolean isSafePeriodEndValue(float value, int i) {
        String period = periodDays.get(i).getPeriod(AppSession.getInstance().getStatus());
        // Treats an "aqq" day at the chart's last x value as a run end, even when isPeriodEndDay
        // would not.
        return (value == BBTLineChart.maxXAxisDay && period.equals("aqq"));
    }

    /**
     * Clears only the index lists; periodDays and the entries already written to fadeTypeMap are
     * left as they are.
     */
    public static void clearMemory(){
        safeStartIndexes.clear();
        safeEndIndexes.clear();
    }

    private static boolean isSafePeriodMidpointValue(float value, int index) {
        try {
            String period = periodDays.get(index).getPeriod(AppSession.getInstance().getStatus());
            return (value == 0.5f && period.equals("aqq"));
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
            return false;
        }
    }

    private static boolean isPeriodEndDay(final int index) {
        try {
            String period = periodDays.get(index).getPeriod(AppSession.getInstance().getStatus());
            if (period == null) {
                return false;
            }
            // 需要判断如果最后一个值是安全期，则把它当做拐点
            if (index == (periodDays.size() - 1) && period.equals("aqq")) {
                return true;
            }
            if (index == (periodDays.size() - 1) && !period.equals("aqq")) {
                return false;
            }
            String nextPeriod = null;
            DayUnitDSOutput nextDay = periodDays.get(index + 1);
            if (nextDay != null) {
                nextPeriod = nextDay.getPeriod(AppSession.getInstance().getStatus());
            }
            // A null next period does not count as an end.
            return period.equals("aqq") && nextPeriod != null && !nextPeriod.equals("aqq");
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
            return false;
        }
    }

    private static boolean isPeriodStartDay(final int index) {
        try {
            String period = periodDays.get(index).getPeriod(AppSession.getInstance().getStatus());
            if (period == null) {
                return false;
            }
            // Index 0 has no previous day, so an "aqq" day there opens a run.
            if (index == 0 && period.equals("aqq")) {
                return true;
            }
            if (index == 0 && !period.equals("aqq")) {
                return false;
            }
            String previousPeriod = periodDays.get(index - 1).getPeriod(AppSession.getInstance().getStatus());
            return period.equals("aqq") && !previousPeriod.equals("aqq");
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
            return false;
        }
    }

    public static void init(List<DayUnitDSOutput> dayOutputs) {
        periodDays = dayOutputs;
        computeSafePeriodIndexes();
        initBBTLineChartxValue2PeriodMap();
    }

    public static void initBBTLineChartxValue2PeriodMap() {
        try {
            // Pairs start k with end k. If a start has no matching end, safeEndIndexes.get throws,
            // the catch logs it, and marking stops there.
            for (int i = 0; i < safeStartIndexes.size(); i++) {
                markSafePeriodRange(safeStartIndexes.get(i), safeEndIndexes.get(i));
            }
        } catch (Exception e) {
            AppLogger.error("出现异常: " + e.getMessage());
        }
    }
    public static boolean isInSafePeriod(long dateTime){
        float xAxisValue = BBTLineUtil.getXAxisValue(dateTime);
        // Compares by reference against the same literal that markSafePeriodRange stores, so a day
        // matches only if it was marked by this class.
        return BBTLineChart.fadeTypeMap.get(xAxisValue)=="aqq";
    }
}
