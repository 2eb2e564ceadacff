/*
 * Finds runs of consecutive days whose period type for the current session status is "wxq" and
 * tags each of their x axis values with "wxq" in BBTLineChart.fadeTypeMap. init stores the day
 * list, collects paired start and end indexes, then marks the ranges; isInDangerPeriod reads those
 * marks later. All state is static and shared. Marks in fadeTypeMap are only added here, and
 * clearMemory empties only the index lists.
 */
package com.jalnolor.shecare.curve.mpchart;

import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.List;

public class DangerPeriod {

    // 危险期范围开始列表
    private static List<Integer> dangerStartIndexes = new ArrayList<>();
    // 危险期范围结束列表
    private static List<Integer> dangerEndIndexes = new ArrayList<>();
    // 全部数据
    private static List<DayUnitDSOutput> dayUnitList;

    /**
     * 收集图表中所有危险期范围的开始结束index
     */
    private static void collectDangerIndexes() {
        dangerStartIndexes.clear();
        dangerEndIndexes.clear();
        try {
            for (int i = 0; i < dayUnitList.size(); i++) {
                float xAxisValue = BBTLineUtil.getXAxisValue(dayUnitList.get(i).date);
                // 边界开始范围
                if (isDangerRangeStart(i) && BBTLineUtil.isValidXAxisValue(xAxisValue) || isStartEdge(xAxisValue, i)) {
                    dangerStartIndexes.add(i);
                }
                // 边界危险范围结束
                if (isDangerRangeEnd(i) && BBTLineUtil.isValidXAxisValue(xAxisValue) || isOvulationEdge(xAxisValue, i)) {
                    if (dangerStartIndexes.size() > dangerEndIndexes.size())
                        dangerEndIndexes.add(i);
                }
            }
        } catch (Exception e) {
            AppLogger.e("出现异常: " + e.getMessage());
        }
    }

    /**
     * 标记所有危险范围
     */
    private static void markDangerRange(int startIndex, int endIndex) {
        try {
            for (int i = startIndex; i <= endIndex; i++) {
                float xAxisValue = BBTLineUtil.getXAxisValue(dayUnitList.get(i).date);
                BBTLineChart.fadeTypeMap.put(xAxisValue, "wxq");
            }
        } catch (Exception e) {
            AppLogger.e("出现异常: " + e.getMessage());
        }
    }

    /**
     * 图表数据中的某个数据是否是危险期范围的结束节点
     */
    private static boolean isDangerRangeEnd(int index) {
        try {
            // 当前天的周期类型
            String currentDayPeriodType = dayUnitList.get(index).getPeriod(AppSession.getInstance().getStatus());
            if (index == (dayUnitList.size() - 1) && currentDayPeriodType.equals("wxq")) {
                return true;
            } else if (index == (dayUnitList.size() - 1) && !currentDayPeriodType.equals("wxq")) {
                return false;
            }
            // 下一天的周期类型
            String nextDayPeriodType = dayUnitList.get(index + 1).getPeriod(AppSession.getInstance().getStatus());
            if ((currentDayPeriodType.equals("wxq") && !nextDayPeriodType.equals("wxq"))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            AppLogger.e("出现异常: " + e.getMessage());
        }
        return false;
    }

    public static void clearMemory() {
        dangerStartIndexes.clear();
        dangerEndIndexes.clear();
    }

    /**
     * 图表数据中的某个数据是否是危险期范围的开始节点
     */
    private static boolean isDangerRangeStart(int index) {
        try {
            // 当前天的周期类型
            String currentDayPeriodType = dayUnitList.get(index).getPeriod(AppSession.getInstance().getStatus());
            if (index == 0 && currentDayPeriodType.equals("wxq")) {
                return true;
            } else if (index == 0 && !currentDayPeriodType.equals("wxq")) {
                return false;
            }
            // 上一天的周期类型
            String lastDayPeriodType = dayUnitList.get(index - 1).getPeriod(AppSession.getInstance().getStatus());
            if ((currentDayPeriodType.equals("wxq") && !lastDayPeriodType.equals("wxq"))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            AppLogger.e("出现异常: " + e.getMessage());
        }
        return false;
    }

    /**
     * 结束边界
     */
    private static boolean isOvulationEdge(float xAxisValue, int currentDayIndex) {
        try {
            // 当前天的周期类型
            String currentDayPeriodType = dayUnitList.get(currentDayIndex).getPeriod(AppSession.getInstance().getStatus());
            // Exact float equality with maxXAxisDay, which lets a run still open at the right edge
            // of the chart close there.
            return xAxisValue == BBTLineChart.maxXAxisDay && currentDayPeriodType.equals("wxq");
        } catch (Exception e) {
            AppLogger.e("出现异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 开始边界
     */
    private static boolean isStartEdge(float xAxisValue, int currentDayIndex) {
        try {
            // 当前天的周期类型
            String currentDayPeriodType = dayUnitList.get(currentDayIndex).getPeriod(AppSession.getInstance().getStatus());
            // Exact float equality with 0.5, which lets a run already open at the left edge of the
            // chart start there.
            return xAxisValue == 0.5f && currentDayPeriodType.equals("wxq");
        } catch (Exception e) {
            AppLogger.e("出现异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * Order matters: the indexes must be collected before marking reads them.
     */
    public static void init(List<DayUnitDSOutput> dayUnitDSOutputs) {
        dayUnitList = dayUnitDSOutputs;
        collectDangerIndexes();
        initBBTLineChartxValue2PeriodMap();
    }

    /**
     * 初始化所有 危险期 历史数据集合
     */
    public static void initBBTLineChartxValue2PeriodMap() {
        try {
            // Pairs start i with end i. A start with no matching end throws from get, is logged,
            // and stops marking any later pairs.
            for (int i = 0; i < dangerStartIndexes.size(); i++) {
                markDangerRange(dangerStartIndexes.get(i), dangerEndIndexes.get(i));
            }
        } catch (Exception e) {
            AppLogger.e("出现异常: " + e.getMessage());
        }
    }

    /**
     * 根据日期时间判断是否为危险期
     *
     * @param dateTime 秒级
     */
    public static boolean isInDangerPeriod(long dateTime) {
        // dateTime is in seconds and is converted with the same getXAxisValue used when marking.
        float xAxisValue = BBTLineUtil.getXAxisValue(dateTime);
        if (BBTLineChart.fadeTypeMap.get(xAxisValue) == "wxq") {
            return true;
        } else {
            return false;
        }
    }
}
