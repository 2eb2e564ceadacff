/*
 * Turns one calendar day's cycle state into the text and flags of a home-page day card, and maps
 * that state to period identifier strings and display text. Each instance holds the day's date,
 * confirmed and forecast state codes for an achieve mode and an avoid mode, day counters, and
 * references to the list of neighbouring day instances and the user's records, which come in
 * through the two setters at the end; left at their empty defaults, every distance comes out 0.
 * getDetailsData reads the session status and calls handleBeiYun or handleBiYun, falling back to
 * handleHuaiYun when that returns null. The handlers pull strings from App resources and call
 * distance helpers that scan the neighbour list from the entry whose date equals this one.
 * getPeriod, the private decoders and getViewPeriod turn the same codes into identifiers and then
 * into text.
 */
package com.jalnolor.shecare.common.al;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.preganecy.ExpectedDateActivity;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.MensesStatusChecker;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.home.circlecalendar.CalendarDay;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloneable so a day unit can be copied with clone(); equality is by date alone.
 */
public class DayUnitDSOutput implements Cloneable {

    /**
     * Returned by isConfrimOrForecast: the first for days up to midday UTC of the current day, the
     * second for later days.
     */
    public static final String PERIOD_CONFIRM_YJQ = "confirm";
    public static final String PERIOD_FORECAST_YJQ = "forecast";

    /**
     * PERIOD_AQQ, PERIOD_JHAQQ and PERIOD_JQAQQ hold the same string, so a switch can carry only
     * one of them as a case label; getViewPeriod uses PERIOD_AQQ, and getBiYunPeriod(int) returns
     * it for two avoid codes.
     */
    public static final String PERIOD_AQQ = "aqq";
    public static final String PERIOD_JHAQQ = "aqq";
    public static final String PERIOD_JQAQQ = "aqq";
    public static final String PERIOD_WXQ = "wxq";
    public static final String PERIOD_LPQ = "lpq";
    public static final String PERIOD_PLQ = "plq";
    public static final String PERIOD_PLR = "plr";
    public static final String PERIOD_HTQ = "htq";
    public static final String PERIOD_YJQ = "yjq";
    public static final String PERIOD_YJQ_FUTURE = "forecast_yjq_future";

    /**
     * Achieve-mode codes 1 to 5, matching the list on periodAchieveConfirm; getBeiYunPeriod(int)
     * and getHuaiYunYunPeriod decode them.
     */
    public static final int PERIOD_YJQ_BY_DB = 1;
    public static final int PERIOD_LPQ_BY_DB = 2;
    public static final int PERIOD_PLQ_BY_DB = 3;
    public static final int PERIOD_PLR_BY_DB = 4;
    public static final int PERIOD_HTQ_BY_DB = 5;
    /**
     * The avoid-mode codes reuse the numbers 2, 3 and 4 already taken by achieve codes, so one
     * switch cannot hold both sets; the avoid values have their own decoder, getBiYunPeriod(int).
     */
    public static final int PERIOD_JQAQQ_BY_DB = 4;
    public static final int PERIOD_JHAQQ_BY_DB = 2;
    public static final int PERIOD_WXQ_BY_DB = 3;

    public static final String FORECAST_PERIOD_PLR = "forecast_plr";
    public static final String FORECAST_PERIOD_PLQ = "forecast_plq";

    // 准妈妈跑经周期界面数据状态定义 begin
    public static final int PERIOD_MENS_DB = 49; //经前准备期
    public static final int PERIOD_MENS_START_DB = 50; //月经开始期
    public static final int PERIOD_PRE_PRODUCT_START_DB = 51; //预产期范围-周期
    public static final int PERIOD_PRE_PRODUCT_MIDDLE_DB = 52; //预产期范围-中部
    public static final int PERIOD_PRE_PRODUCT_LATER_DB = 53; //预产期范围-周期后
    public static final int PERIOD_PRE_PRODUCT_END_DB = 54; //预产期范围-周期
    public static final int PERIOD_POSTPARTUM_RECOVERY_DB = 55; //产后恢复期
    public static final int PERIOD_CONDITIONING_PERIOD_DB = 60; //调理期

    /**
     * Stage identifiers produced from codes 49 to 54; handleHuaiYun branches on them and
     * getViewPeriod turns them into text.
     */
    public static final String PERIOD_PRE_PRODUCT_MENS = "yq_mens";
    public static final String PERIOD_PRE_PRODUCT_MENS_START = "yq_start";
    public static final String PERIOD_PRE_PRODUCT_START = "yzq";
    public static final String PERIOD_PRE_PRODUCT_MIDDLE = "ymq";
    public static final String PERIOD_PRE_PRODUCT_LATER = "ywq";
    public static final String PERIOD_PRE_PRODUCT_END = "yq_end";

     // 准妈妈跑经周期界面数据状态定义 end.

    public static final String PERIOD_POSTPARTUM_RECOVERY = "postpartum_recovery";

    public static final String PERIOD_CONDITIONING_PERIOD = "conditioning_period"; //调理期

    /**
     * Neighbouring day units scanned by the distance helpers and by handleHuaiYun. They look for
     * the entry whose date equals this.date and work from there; when that entry is absent or the
     * list is empty, the helpers return 0.
     */
    private List<DayUnitDSOutput> dayUnitDSOutputs = new ArrayList<DayUnitDSOutput>();

    /**
     * Records searched by handleHuaiYun for the one whose record date equals the end-of-range day
     * it finds.
     */
    private List<UserRecordData> userRecordDatas = new ArrayList<>();
    //==========准妈妈定义
    public static final String YC_HOMEPAGE_LACTATION = "lactation";//孕产期
    public static final String YC_HOMEPAGE_PREGNANCY = "pregnancy";//孕期
    public static final String YC_HOMEPAGE_TYPE_NONE = "none";//怀孕未确认或者未怀孕 什么都不理会
    //备孕
    public static final String YC_HOMEPAGE_TYPE_PERIOD = "period";//月经期
    public static final String YC_HOMEPAGE_TYPE_FOLLICULAR1 = "follicular1";//月经期后
    public static final String YC_HOMEPAGE_TYPE_FOLLICULAR2 = "follicular2";//月经期后 排卵日之前
    public static final String YC_HOMEPAGE_TYPE_OVULATION = "ovulation";//排卵日
    public static final String YC_HOMEPAGE_TYPE_OVULATION_NEXT_DAY = "ovulation_next_day";//排卵日的后一天
    public static final String YC_HOMEPAGE_TYPE_LUTEAL1 = "luteal1";//黄体期1
    public static final String YC_HOMEPAGE_TYPE_LUTEAL2 = "luteal2";//黄体期2
    public static final String YC_HOMEPAGE_TYPE_LUTEAL3 = "luteal3";//黄体期3
    public static final String YC_HOMEPAGE_TYPE_LUTEAL4 = "luteal4";//黄体期4

    /**
     * Period-type codes passed to setPeriodType: a 10x code when periodAchieveConfirm is positive,
     * the matching 20x code when only periodAchieveForecast is. Every handler branch tests the
     * confirm field first.
     */
    public static final int YC_PERIOD_CONFIRM_MENSTRUAL = 101; //经期  确定
    public static final int YC_PERIOD_CONFIRM_OVULATION = 102;//排卵期 确定
    public static final int YC_PERIOD_CONFIRM_OVULATIONDAY = 103;//排卵日 确定
    public static final int YC_PERIOD_CONFIRM_FOLLICULAR = 104;//卵泡期 确定
    public static final int YC_PERIOD_CONFIRM_LUTEAL_1 = 105;//黄体期 确定 luteal1
    public static final int YC_PERIOD_CONFIRM_LUTEAL_2 = 106;//黄体期 确定 luteal2
    public static final int YC_PERIOD_CONFIRM_LUTEAL_3 = 107;//黄体期 确定 luteal3


    public static final int YC_PERIOD_FORECAST_MENSTRUAL = 201; //经期 推测
    public static final int YC_PERIOD_FORECAST_OVULATION = 202;//排卵期 推测
    public static final int YC_PERIOD_FORECAST_OVULATIONDAY = 203;//排卵日 推测
    public static final int YC_PERIOD_FORECAST_FOLLICULAR = 204;//卵泡期 推测
    public static final int YC_PERIOD_FORECAST_LUTEAL_1 = 205;//黄体期 推测 luteal1
    public static final int YC_PERIOD_FORECAST_LUTEAL_2 = 206;//黄体期 推测 luteal2
    public static final int YC_PERIOD_FORECAST_LUTEAL_3 = 207;//黄体期 推测 luteal3

    /**
     * 当前日期距离周期起始日天数,从0开始，即 当前日期-周期起始日
     */
    public int dayOfCycle = 0;

    /**
     * Day key of this unit. Neighbour lookups match it by exact equality, equals compares only
     * this field, and isConfrimOrForecast compares it with a count of seconds since the epoch.
     */
    public long date = 0;


    /**
     * 确定备孕期
     * <p>
     * 0. 没有
     * <p>
     * 1. 月经期
     * <p>
     * 2. 卵泡期
     * <p>
     * 3. 排卵期
     * <p>
     * 4. 排卵日
     * <p>
     * 5. 黄体期
     */
    public int periodAchieveConfirm = 0;

    /**
     * Forecast counterpart of periodAchieveConfirm; read only when the confirmed value is 0 or
     * below.
     */
    public int periodAchieveForecast = 0;

    /**
     * 确定避孕期
     * <p>
     * 0. 没有
     * 1. 经期
     * 2. 经后安全期
     * 3. 危险期
     * 4. 经前安全期
     */
    public int periodAvoidConfirm = 0;

    /**
     * Forecast counterpart of periodAvoidConfirm; read only when the confirmed value is 0 or
     * below.
     */
    public int periodAvoidForecast = 0;

    /**
     * 怀孕几率
     */
    public float homePageConceptionChance = 0;


    /**
     * 距离下一次月经的天数
     */
    public int homePageNextMenstruation = 0;

    /**
     * 月经结束数据
     */
    public int homePageMenstruationEnd = 0;

    /**
     * 距离排卵日的天数
     */
    public int homePageOvulation = 0;


    /**
     * The confirmed achieve code wins over the forecast one, and values at or below 0 count as
     * absent. Example: confirm 0 and forecast 3 give 3, confirm 1 and forecast 3 give 1, and both
     * 0 give 0. Codes from 49 upwards pass through unchanged, so handleBeiYun, which only accepts
     * 1 to 5, returns null for them.
     */
    private int getBeiYunOrHuaiYunValue() {

        if (periodAchieveConfirm > 0) {
            return periodAchieveConfirm;
        }

        if (periodAchieveForecast > 0) {
            return periodAchieveForecast;
        }


        return 0;

    }

    /**
     * Same precedence as getBeiYunOrHuaiYunValue, applied to the avoid fields.
     */
    private int getBiYunValue() {

        if (periodAvoidConfirm > 0) {
            return periodAvoidConfirm;
        }

        if (periodAvoidForecast > 0) {
            return periodAvoidForecast;
        }


        return 0;

    }

    /**
     * Counts the entries from this day's entry up to, but not including, the first one whose avoid
     * state is 3. An entry with neither avoid value positive keeps the state carried over from the
     * entry before it. Example: states 2, 2, 2, 3 starting at this day give 3. If no later entry
     * reaches 3, the count runs to the end of the list; if this day is not in the list, the result
     * is 0.
     */
    private int calcDangerDistance() {

        if (dayUnitDSOutputs != null) {

            boolean isFound = false;
            int state = 0;
            int i = 0;
            int j = 0;
            for (i = 0; i < dayUnitDSOutputs.size(); i++) {

                DayUnitDSOutput curUnit = dayUnitDSOutputs.get(i);
                if (curUnit.date == date) {
                    isFound = true;
                }

                // Entries before this day's entry are skipped, and counting starts at it, so this
                // day adds 1 unless its own state is already 3.
                if (isFound) {
                    if (curUnit.periodAvoidConfirm > 0) {
                        state = curUnit.periodAvoidConfirm;
                    } else if (curUnit.periodAvoidForecast > 0) {
                        state = curUnit.periodAvoidForecast;
                    }

                    if (state == 3) {
                        break;
                    } else {
                        j++;
                    }
                }
            }
            return j;
        }

        return 0;
    }

    /**
     * Counts consecutive entries from this day's entry onward that have avoid state 3 and a
     * homePageOvulation of 1 or more, stopping at the first entry that lacks either. Example: this
     * day (3, ovulation 2), the next (3, ovulation 1) and the one after (3, ovulation 0) give 2.
     * If this day fails the test, the result is 0.
     */
    private int calcDangerFinishDistanceByFollicular2() {

        if (dayUnitDSOutputs != null) {

            long cur = date;
            DateUtils.getSimpleCircleCalendarTopDate(cur);
            boolean isFound = false;
            int state = 0;
            int i = 0;
            int j = 0;
            for (i = 0; i < dayUnitDSOutputs.size(); i++) {

                DayUnitDSOutput curUnit = dayUnitDSOutputs.get(i);
                if (curUnit.date == date) {
                    isFound = true;
                }

                if (isFound) {
                    if (curUnit.periodAvoidConfirm > 0) {
                        state = curUnit.periodAvoidConfirm;
                    } else if (curUnit.periodAvoidForecast > 0) {
                        state = curUnit.periodAvoidForecast;
                    }

                    // Both flags are plain booleans, so the non-short-circuit & below gives the
                    // same result as &&.
                    boolean isDangerState = (state == 3);
                    boolean isOvulationDay = (curUnit.homePageOvulation >= 1);

                    if (!(isDangerState & isOvulationDay)) {
                        break;
                    } else {
                        j++;
                    }
                }
            }
            return j;
        }

        return 0;
    }

    /**
     * @param state 避孕期状态值
     */
    private int calcDifferentFinishDistance(int state) {

        // Counts the run of consecutive entries, starting with this day's, whose avoid state
        // equals the argument. Example with state 3: entries 3, 3, 4 from this day give 2; if this
        // day's state is not 3, the result is 0. handleBiYun passes 3 to get the days left in the
        // state-3 stretch, today included.
        if (dayUnitDSOutputs != null) {

            boolean isFound = false;
            int curState = 0;
            int i = 0;
            int j = 0;
            for (i = 0; i < dayUnitDSOutputs.size(); i++) {

                DayUnitDSOutput curUnit = dayUnitDSOutputs.get(i);
                if (curUnit.date == date) {
                    isFound = true;
                }

                if (isFound) {
                    if (curUnit.periodAvoidConfirm > 0) {
                        curState = curUnit.periodAvoidConfirm;
                    } else if (curUnit.periodAvoidForecast > 0) {
                        curState = curUnit.periodAvoidForecast;
                    }

                    if (curState != state) {
                        break;
                    } else {
                        j++;
                    }
                }
            }
            return j;
        }

        return 0;
    }

    /**
     * Walks the list from its last index toward index 0 and, once it reaches this day's entry,
     * counts the consecutive entries whose achieve state equals the argument, this day included.
     * Example: states 4, 5, 5, 5 at indexes 0 to 3, with this day at index 3, give 3 because index
     * 0 breaks the run. handleBeiYun passes 5 for its first luteal view.
     */
    public int calcLutealPassDistance(int state) {

        if (dayUnitDSOutputs != null) {

            boolean isFound = false;
            int curState = 0;
            int i = dayUnitDSOutputs.size() - 1;
            int j = 0;
            for (; i >= 0; i--) {
                DayUnitDSOutput curUnit = dayUnitDSOutputs.get(i);
                if (curUnit.date == date) {
                    isFound = true;
                }

                if (isFound) {
                    if (curUnit.periodAchieveConfirm > 0) {
                        curState = curUnit.periodAchieveConfirm;
                    } else if (curUnit.periodAchieveForecast > 0) {
                        curState = curUnit.periodAchieveForecast;
                    }

                    if (curState != state) {
                        break;
                    } else {
                        j++;
                    }
                }
            }
            return j;
        }

        return 0;
    }

    /**
     * Empty string when no achieve code is set; otherwise the identifier from
     * getBeiYunPeriod(int).
     */
    private String getBeiYunPeriod() {

        int value = getBeiYunOrHuaiYunValue();

        return (value == 0 ? "" : getBeiYunPeriod(value));

    }

    /**
     * Empty string when no avoid code is set; otherwise the identifier from getBiYunPeriod(int).
     */
    private String getBiYunPeriod() {

        int value = getBiYunValue();

        return (value == 0 ? "" : getBiYunPeriod(value));

    }

    /**
     * Reads the same achieve fields as getBeiYunPeriod, through a decoder with the same table, so
     * both give the same identifier for a given day.
     */
    private String getHuaiYunPeriod() {

        int value = getBeiYunOrHuaiYunValue();

        return (value == 0 ? "" : getHuaiYunYunPeriod(value));

    }

    /**
     * 周期标识对应的显示文字
     */
    public static String getViewPeriod(String period) {
        // Null or an unrecognised identifier yields an empty string. The mens, mens-start and
        // start identifiers share one text, as do the later and end identifiers. The postpartum
        // and conditioning identifiers have no case here, so they also yield an empty string.
        if (period != null) {
            switch (period) {
                case PERIOD_PRE_PRODUCT_MENS:
                    return App.getAppString(R.string.expected_date_early);
                case PERIOD_PRE_PRODUCT_END:
                    return App.getAppString(R.string.expected_date_last);
                case PERIOD_AQQ:
                    return App.getAppString(R.string.safe);
                case PERIOD_HTQ:
                    return App.getAppString(R.string.luteal);
                case PERIOD_LPQ:
                    return App.getAppString(R.string.follicular_phase);
                case PERIOD_PLQ:
                    return App.getAppString(R.string.ovulation);
                case PERIOD_PLR:
                    return App.getAppString(R.string.ovulation_day);
                case PERIOD_WXQ:
                    return App.getAppString(R.string.dangerous);
                case PERIOD_YJQ:
                    return App.getAppString(R.string.menstruation);
                case PERIOD_PRE_PRODUCT_MIDDLE:
                    return App.getAppString(R.string.expected_date_middle);
                case PERIOD_PRE_PRODUCT_LATER:
                    return App.getAppString(R.string.expected_date_last);
                case PERIOD_PRE_PRODUCT_START:
                    return App.getAppString(R.string.expected_date_early);
                case PERIOD_PRE_PRODUCT_MENS_START:
                    return App.getAppString(R.string.expected_date_early);
                default:
                    break;
            }
        }
        return "";
    }

    /**
     * 备孕状态值转换为周期标识
     */
    private String getBeiYunPeriod(int pregnancyStage) {
        // Codes 49 to 55 and 60 become stage identifiers and 1 to 5 become the achieve
        // identifiers; any other code, including 0, leaves the empty string.
        String period = "";
        switch (pregnancyStage) {
            case PERIOD_MENS_DB:
                period = PERIOD_PRE_PRODUCT_MENS;
                break;
            case PERIOD_MENS_START_DB:
                period = PERIOD_PRE_PRODUCT_MENS_START;
                break;
            case PERIOD_PRE_PRODUCT_START_DB:
                period = PERIOD_PRE_PRODUCT_START;
                break;
            case PERIOD_PRE_PRODUCT_MIDDLE_DB:
                period = PERIOD_PRE_PRODUCT_MIDDLE;
                break;
            case PERIOD_PRE_PRODUCT_LATER_DB:
                period = PERIOD_PRE_PRODUCT_LATER;
                break;
            case PERIOD_PRE_PRODUCT_END_DB:
                period = PERIOD_PRE_PRODUCT_END;
                break;
            case PERIOD_POSTPARTUM_RECOVERY_DB:
                period = PERIOD_POSTPARTUM_RECOVERY;
                break;
            case PERIOD_CONDITIONING_PERIOD_DB:
                period = PERIOD_CONDITIONING_PERIOD;
                break;

            case PERIOD_YJQ_BY_DB:
                period = PERIOD_YJQ;

                break;

            case PERIOD_LPQ_BY_DB:
                period = PERIOD_LPQ;
                break;
            case PERIOD_PLQ_BY_DB:
                period = PERIOD_PLQ;
                break;
            case PERIOD_PLR_BY_DB:
                period = PERIOD_PLR;

                break;
            case PERIOD_HTQ_BY_DB:
                period = PERIOD_HTQ;
                break;

        }
        return period;

    }

    /**
     * 怀孕状态值转换为周期标识
     */
    private String getHuaiYunYunPeriod(int pregnancyStage) {
        // Same table as getBeiYunPeriod(int); getHuaiYunPeriod uses it to feed handleHuaiYun's
        // branching.
        String period = "";
        switch (pregnancyStage) {
            case PERIOD_MENS_DB:
                period = PERIOD_PRE_PRODUCT_MENS;
                break;
            case PERIOD_MENS_START_DB:
                period = PERIOD_PRE_PRODUCT_MENS_START;
                break;
            case PERIOD_PRE_PRODUCT_START_DB:
                period = PERIOD_PRE_PRODUCT_START;
                break;
            case PERIOD_PRE_PRODUCT_MIDDLE_DB:
                period = PERIOD_PRE_PRODUCT_MIDDLE;
                break;
            case PERIOD_PRE_PRODUCT_LATER_DB:
                period = PERIOD_PRE_PRODUCT_LATER;
                break;
            case PERIOD_PRE_PRODUCT_END_DB:
                period = PERIOD_PRE_PRODUCT_END;
                break;
            case PERIOD_POSTPARTUM_RECOVERY_DB:
                period = PERIOD_POSTPARTUM_RECOVERY;
                break;

            case PERIOD_CONDITIONING_PERIOD_DB:
                period = PERIOD_CONDITIONING_PERIOD;
                break;

            case PERIOD_YJQ_BY_DB:
                period = PERIOD_YJQ;

                break;

            case PERIOD_LPQ_BY_DB:
                period = PERIOD_LPQ;
                break;
            case PERIOD_PLQ_BY_DB:
                period = PERIOD_PLQ;
                break;
            case PERIOD_PLR_BY_DB:
                period = PERIOD_PLR;
                break;
            case PERIOD_HTQ_BY_DB:
                period = PERIOD_HTQ;
                break;

        }
        return period;

    }

    /**
     * 避孕状态值转换为周期标识
     */
    private String getBiYunPeriod(int pregnancyStage) {
        // Codes 2 and 4 both map to PERIOD_AQQ, 1 to PERIOD_YJQ and 3 to PERIOD_WXQ; codes 49 to
        // 55 and 60 map as in the achieve decoders, and anything else leaves the empty string.
        String period = "";
        switch (pregnancyStage) {
            case PERIOD_MENS_DB:
                period = PERIOD_PRE_PRODUCT_MENS;
                break;
            case PERIOD_MENS_START_DB:
                period = PERIOD_PRE_PRODUCT_MENS_START;
                break;
            case PERIOD_PRE_PRODUCT_START_DB:
                period = PERIOD_PRE_PRODUCT_START;
                break;
            case PERIOD_PRE_PRODUCT_MIDDLE_DB:
                period = PERIOD_PRE_PRODUCT_MIDDLE;
                break;
            case PERIOD_PRE_PRODUCT_LATER_DB:
                period = PERIOD_PRE_PRODUCT_LATER;
                break;
            case PERIOD_PRE_PRODUCT_END_DB:
                period = PERIOD_PRE_PRODUCT_END;
                break;
            case PERIOD_POSTPARTUM_RECOVERY_DB:
                period = PERIOD_POSTPARTUM_RECOVERY;
                break;

            case PERIOD_CONDITIONING_PERIOD_DB:
                period = PERIOD_CONDITIONING_PERIOD;
                break;

            case PERIOD_YJQ_BY_DB:
                period = PERIOD_YJQ;

                break;

            case PERIOD_JQAQQ_BY_DB:
            case PERIOD_JHAQQ_BY_DB:
                period = PERIOD_AQQ;
                break;
            case PERIOD_WXQ_BY_DB:
                period = PERIOD_WXQ;
                break;
        }
        return period;

    }

    /**
     * Builds the achieve-mode card for codes 1 to 5. A code of 0 or below returns null at once,
     * and any code above 5, such as 49 to 60, falls through to the final null; in both cases
     * getDetailsData tries handleHuaiYun instead.
     */
    private CalendarDay.DayDetails handleBeiYun() {

        CalendarDay.DayDetails dayDetail = new CalendarDay.DayDetails();
        dayDetail.setPregnancyType(AppSession.getInstance().getStatus());
        int value = getBeiYunOrHuaiYunValue();
        if (value <= 0) {
            return null;
        }
        // A confirmed menstruation day shows dayOfCycle with day_way_2. A forecast one shows the
        // absolute dayOfCycle with day_way_1 and puts the same number into the tips.
        if (value == 1) {
            dayDetail.setViewType(YC_HOMEPAGE_TYPE_PERIOD);
            dayDetail.setTitle(App.getAppString(R.string.menstruation));

            if (periodAchieveConfirm > 0) {
                dayDetail.setPreContent(App.getAppString(R.string.menstruation_time));

                String s = String.format(App.getAppString(R.string.day_way_2), dayOfCycle);
                dayDetail.setLastContent(s);
                dayDetail.setPeriodType(YC_PERIOD_CONFIRM_MENSTRUAL);

                dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_beiyun_pregnancy_low));
                dayDetail.setHealthDateTips(App.getAppString(R.string.home_beiyun_tips1));

            } else if (periodAchieveForecast > 0) {
                dayDetail.setPreContent(App.getAppString(R.string.menstruation_later));
                String s = String.format(App.getAppString(R.string.day_way_1), Math.abs(dayOfCycle));
                dayDetail.setLastContent(s);
                dayDetail.setPeriodType(YC_PERIOD_FORECAST_MENSTRUAL);

                dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_beiyun_pregnancy_low));
                dayDetail.setHealthDateTips(String.format(App.getAppString(R.string.home_beiyun_tips2), Math.abs(dayOfCycle)));
            }

            return dayDetail;

        } else if (value == 2) {

            // Follicular view. The tips switch to home_beiyun_tips3 only when homePageOvulation is
            // 6 or 7; otherwise they use home_beiyun_tips6.
            dayDetail.setViewType(YC_HOMEPAGE_TYPE_FOLLICULAR1);
            dayDetail.setTitle(App.getAppString(R.string.follicular_phase));
            dayDetail.setPreContent(App.getAppString(R.string.personal_health_info_menses_period_str));

            String s = String.format(App.getAppString(R.string.day_way_2), dayOfCycle);
            dayDetail.setLastContent(s);
            if (value == 2) {
                if (periodAchieveConfirm > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_CONFIRM_FOLLICULAR);
                } else if (periodAchieveForecast > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_FORECAST_FOLLICULAR);
                }
            }

            dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_beiyun_pregnancy_low));
            if (homePageOvulation == 6 || homePageOvulation == 7) {
                dayDetail.setHealthDateTips(App.getAppString(R.string.home_beiyun_tips3));
            } else {
                dayDetail.setHealthDateTips(App.getAppString(R.string.home_beiyun_tips6));
            }
            return dayDetail;


        } else if (value == 3) {


                // A homePageOvulation of -1 gives the day-after-ovulation view, which shows its
                // absolute value 1. Any other value shows the ovulation distance as stored. Values
                // 0 and 1 rate as highest probability with tips4; the rest rate as high with
                // tips5.
                if (homePageOvulation == -1) {
                    dayDetail.setViewType(YC_HOMEPAGE_TYPE_OVULATION_NEXT_DAY);
                    dayDetail.setTitle(App.getAppString(R.string.dangerous));
                    dayDetail.setPreContent(App.getAppString(R.string.ovulation_day_next));
                    String s = String.format(App.getAppString(R.string.day_way_1), Math.abs(homePageOvulation));
                    dayDetail.setLastContent(s);
                } else {
                    dayDetail.setViewType(YC_HOMEPAGE_TYPE_FOLLICULAR2);
                    dayDetail.setTitle(App.getAppString(R.string.ovulation));
                    dayDetail.setPreContent(App.getAppString(R.string.ovulation_day_distance));
                    String s = String.format(App.getAppString(R.string.day_way_1), homePageOvulation);
                    dayDetail.setLastContent(s);
                }

                if (periodAchieveConfirm > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_CONFIRM_OVULATION);
                } else if (periodAchieveForecast > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_FORECAST_OVULATION);
                }

                if (homePageOvulation == 1 || homePageOvulation == 0) {
                    dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_beiyun_pregnancy_highest));
                } else {
                    dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_beiyun_pregnancy_high));
                }

                if (homePageOvulation == 1 || homePageOvulation == 0) {
                    dayDetail.setHealthDateTips(App.getAppString(R.string.home_beiyun_tips4));
                } else {
                    dayDetail.setHealthDateTips(App.getAppString(R.string.home_beiyun_tips5));
                }


            return dayDetail;

        } else if (value == 4) {

                // View type, title and texts are set only when homePageOvulation is 0. For other
                // values the card returned holds just the pregnancy type, period type, probability
                // and tips.
                if (homePageOvulation == 0) {
                    dayDetail.setViewType(YC_HOMEPAGE_TYPE_OVULATION);
                    dayDetail.setOvulationDay(true);
                    dayDetail.setTitle(App.getAppString(R.string.dangerous));
                    dayDetail.setPreContent(App.getAppString(R.string.today));
                    dayDetail.setLastContent(App.getAppString(R.string.ovulatio_time));
                }

                if (periodAchieveConfirm > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_CONFIRM_OVULATIONDAY);
                } else if (periodAchieveForecast > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_FORECAST_OVULATIONDAY);
                }

                dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_beiyun_pregnancy_highest));
                dayDetail.setHealthDateTips(App.getAppString(R.string.home_beiyun_tips4));


            return dayDetail;

        } else if (value == 5) {
            // Probability and tips are set before the view branches, so the final fallthrough
            // return also carries them; tips7 applies when the next period is 1 or 2 days away.
            dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_beiyun_pregnancy_low));
            if (homePageNextMenstruation == 1 || homePageNextMenstruation == 2) {
                dayDetail.setHealthDateTips(App.getAppString(R.string.home_beiyun_tips7));
            } else {
                dayDetail.setHealthDateTips(App.getAppString(R.string.home_beiyun_tips8));
            }

            // The paired bounds match only a homePageOvulation of -2. That test runs first, so a
            // day two days after ovulation gets this view even when the next period is within 3
            // days.
            if (homePageOvulation <= -2 && homePageOvulation >= -2) {
                dayDetail.setViewType(YC_HOMEPAGE_TYPE_LUTEAL1);
                dayDetail.setTitle(App.getAppString(R.string.luteal));
                dayDetail.setPreContent(App.getAppString(R.string.luteal));
                // Length of the luteal run that ends at this day, counted backward through the
                // list.
                int lutealPassDistance = calcLutealPassDistance(5);
                String s = String.format(App.getAppString(R.string.day_way_2), Math.abs(lutealPassDistance));
                dayDetail.setLastContent(s);

                if (periodAchieveConfirm > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_CONFIRM_LUTEAL_1);
                } else if (periodAchieveForecast > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_FORECAST_LUTEAL_1);
                }

                return dayDetail;
            }
            // Reached for -3 or lower with at least 4 days to the next period; for example,
            // ovulation -10 with next period 5 shows 5 through day_way_1.
            if (homePageOvulation <= -3 && homePageNextMenstruation >= 4) {
                dayDetail.setViewType(YC_HOMEPAGE_TYPE_LUTEAL2);
                dayDetail.setTitle(App.getAppString(R.string.luteal));
                dayDetail.setPreContent(App.getAppString(R.string.period_next));
                String s = String.format(App.getAppString(R.string.day_way_1), Math.abs(homePageNextMenstruation));
                dayDetail.setLastContent(s);

                if (periodAchieveConfirm > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_CONFIRM_LUTEAL_2);
                } else if (periodAchieveForecast > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_FORECAST_LUTEAL_2);
                }

                return dayDetail;
            }
            // Covers the last 1 to 3 days before the next period. A day matching none of the three
            // tests, such as ovulation -5 with next period 0, returns with only probability and
            // tips set.
            if (homePageNextMenstruation >= 1 && homePageNextMenstruation <= 3) {
                dayDetail.setViewType(YC_HOMEPAGE_TYPE_LUTEAL3);
                dayDetail.setTitle(App.getAppString(R.string.luteal));
                dayDetail.setPreContent(App.getAppString(R.string.period_next));
                String s = String.format(App.getAppString(R.string.day_way_1), Math.abs(homePageNextMenstruation));
                dayDetail.setLastContent(s);

                if (periodAchieveConfirm > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_CONFIRM_LUTEAL_3);
                } else if (periodAchieveForecast > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_FORECAST_LUTEAL_3);
                }

                return dayDetail;
            }

            return dayDetail;

        }

        return null;

    }

    /**
     * Avoid-mode card keyed on the code from getBiYunValue: 1 is menstruation, 2 and 3 go through
     * the ovulation-relative block, and 3 or 4 reach the luteal block. A null result means there
     * is no avoid code or no block accepts the combination, and getDetailsData then tries
     * handleHuaiYun.
     */
    private CalendarDay.DayDetails handleBiYun() {
        CalendarDay.DayDetails dayDetail = new CalendarDay.DayDetails();
        dayDetail.setPregnancyType(AppSession.getInstance().getStatus());
        int value = getBiYunValue();
        if (value <= 0) {
            return null;
        }
        if (value == 1) {
            dayDetail.setViewType(YC_HOMEPAGE_TYPE_PERIOD);
            dayDetail.setTitle(App.getAppString(R.string.menstruation));
            // The confirm/forecast text is chosen from the achieve fields, not the avoid fields
            // that produced value; when neither achieve field is positive, no period type or
            // content text is set.
            if (periodAchieveConfirm > 0) {
                dayDetail.setPeriodType(YC_PERIOD_CONFIRM_MENSTRUAL);
                dayDetail.setPreContent(App.getAppString(R.string.menstruation_time));
                String s = String.format(App.getAppString(R.string.day_way_2), dayOfCycle);
                dayDetail.setLastContent(s);
            } else if (periodAchieveForecast > 0) {
                dayDetail.setPeriodType(YC_PERIOD_FORECAST_MENSTRUAL);
                dayDetail.setPreContent(App.getAppString(R.string.menstruation_later));
                String s = String.format(App.getAppString(R.string.day_way_1), Math.abs(dayOfCycle));
                dayDetail.setLastContent(s);
            }

            dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_biyun_pregnancy_low));
            // Confirmed days use tips1; every other day gets tips2, formatted with the absolute
            // dayOfCycle.
            if (periodAchieveConfirm > 0) {
                dayDetail.setHealthDateTips(App.getAppString(R.string.home_biyun_tips1));
            } else {
                dayDetail.setHealthDateTips(String.format(App.getAppString(R.string.home_biyun_tips2), Math.abs(dayOfCycle)));
            }

            return dayDetail;

        } else if (value == 2 || value == 3) {
            // Value 2 is handled here only while homePageOvulation >= -2, value 3 only while it is
            // >= -1. Otherwise value 3 falls through to the block below, and value 2 reaches the
            // final null.
            if (homePageOvulation >= -1 || (value == 2 && homePageOvulation == -2)) {
                // Ovulation today or tomorrow (0 or 1) rates highest, a value-3 day just after
                // ovulation rates high, and everything else rates low.
                if (homePageOvulation == 1 || homePageOvulation == 0) {
                    dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_biyun_pregnancy_highest));
                } else {
                    if (homePageOvulation < 0 && value == 3) {
                        dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_biyun_pregnancy_high));
                    } else {
                        dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_biyun_pregnancy_low));
                    }
                }

                // Tips follow the same split, and the step after this one may still replace them.
                if (homePageOvulation == 1 || homePageOvulation == 0) {
                    dayDetail.setHealthDateTips(App.getAppString(R.string.home_biyun_tips3));
                } else {
                    if (value == 3) {
                        dayDetail.setHealthDateTips(App.getAppString(R.string.home_biyun_tips4));
                    } else {
                        dayDetail.setHealthDateTips(App.getAppString(R.string.home_beiyun_tips6));
                    }
                }

                // Runs after the tips above, so being 1 or 2 days from the next period overrides
                // them with tips5.
                if (homePageNextMenstruation >= 1 && homePageNextMenstruation <= 2) {
                    dayDetail.setHealthDateTips(App.getAppString(R.string.home_biyun_tips5));
                }

                // The ovulation day and the day after both use the ovulation-day period type. On
                // the day after, the number shown is calcDifferentFinishDistance(3); for example,
                // avoid states 3, 3, 4 from today show 2.
                if (homePageOvulation == 0) {
                    dayDetail.setViewType(YC_HOMEPAGE_TYPE_OVULATION);
                    dayDetail.setOvulationDay(true);
                    dayDetail.setTitle(App.getAppString(R.string.danger));
                    dayDetail.setPreContent(App.getAppString(R.string.today));
                    dayDetail.setLastContent(App.getAppString(R.string.ovulatio_time));

                    if (periodAchieveConfirm > 0) {
                        dayDetail.setPeriodType(YC_PERIOD_CONFIRM_OVULATIONDAY);
                    } else if (periodAchieveForecast > 0) {
                        dayDetail.setPeriodType(YC_PERIOD_FORECAST_OVULATIONDAY);
                    }

                } else if (homePageOvulation == -1) {
                    int differentFinishDistance = calcDifferentFinishDistance(3);
                    dayDetail.setViewType(YC_HOMEPAGE_TYPE_OVULATION_NEXT_DAY);
                    dayDetail.setTitle(App.getAppString(R.string.danger));
                    dayDetail.setPreContent(App.getAppString(R.string.danger_finish_distance));
                    String s = String.format(App.getAppString(R.string.day_way_1), Math.abs(differentFinishDistance));
                    dayDetail.setLastContent(s);

                    if (periodAchieveConfirm > 0) {
                        dayDetail.setPeriodType(YC_PERIOD_CONFIRM_OVULATIONDAY);
                    } else if (periodAchieveForecast > 0) {
                        dayDetail.setPeriodType(YC_PERIOD_FORECAST_OVULATIONDAY);
                    }

                } else {

                    // Value-3 days before ovulation show the days left in the state-3 stretch.
                    // Inside this block the else branch can only be reached with value 2, and
                    // there the count is the days until the first state-3 entry.
                    if (value == 3 && homePageOvulation >= 1) {
                        dayDetail.setViewType(YC_HOMEPAGE_TYPE_FOLLICULAR2);
                        dayDetail.setTitle(App.getAppString(R.string.danger));
                        dayDetail.setPreContent(App.getAppString(R.string.danger_finish_distance));

                        int differentFinishDistance = calcDifferentFinishDistance(3);
                        String s = String.format(App.getAppString(R.string.day_way_1), differentFinishDistance);
                        dayDetail.setLastContent(s);

                        if (periodAchieveConfirm > 0) {
                            dayDetail.setPeriodType(YC_PERIOD_CONFIRM_FOLLICULAR);
                        } else if (periodAchieveForecast > 0) {
                            dayDetail.setPeriodType(YC_PERIOD_FORECAST_FOLLICULAR);
                        }

                    } else {
                        dayDetail.setViewType(YC_HOMEPAGE_TYPE_FOLLICULAR1);
                        dayDetail.setTitle(App.getAppString(R.string.safe));
                        dayDetail.setPreContent(App.getAppString(R.string.danger_distance));

                        // Example: avoid states 2, 2, 2, 3 from today give 3, shown through
                        // day_way_1.
                        int dangerDistance = calcDangerDistance();
                        String s = String.format(App.getAppString(R.string.day_way_1), dangerDistance);
                        dayDetail.setLastContent(s);

                        if (periodAchieveConfirm > 0) {
                            dayDetail.setPeriodType(YC_PERIOD_CONFIRM_FOLLICULAR);
                        } else if (periodAchieveForecast > 0) {
                            dayDetail.setPeriodType(YC_PERIOD_FORECAST_FOLLICULAR);
                        }

                    }
                }

                return dayDetail;
            }
        }

        // Reached for value 4, and for value 3 once ovulation is two or more days past.
        if (value == 3 || value == 4) {

            // Probability is low throughout this block; the tips are tips5 when the next period is
            // 1 or 2 days away, otherwise home_beiyun_tips8.
            dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_biyun_pregnancy_low));
            if (homePageNextMenstruation >= 1 && homePageNextMenstruation <= 2) {
                dayDetail.setHealthDateTips(App.getAppString(R.string.home_biyun_tips5));
            } else {
                dayDetail.setHealthDateTips(App.getAppString(R.string.home_beiyun_tips8));
            }

            // Computed before the branches, but only the -2 branch shows it. Example: avoid states
            // 3, 3, 4 from today give 2.
            int differentFinishDistance = calcDifferentFinishDistance(3);
            // Matches only -2 and is tested before the next-period ranges, as in handleBeiYun.
            if (homePageOvulation <= -2 && homePageOvulation >= -2) {
                dayDetail.setViewType(YC_HOMEPAGE_TYPE_LUTEAL1);
                dayDetail.setTitle(App.getAppString(R.string.danger));
                dayDetail.setPreContent(App.getAppString(R.string.danger_finish_distance));
                String s = String.format(App.getAppString(R.string.day_way_1), differentFinishDistance);
                dayDetail.setLastContent(s);

                if (periodAchieveConfirm > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_CONFIRM_LUTEAL_1);
                } else if (periodAchieveForecast > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_FORECAST_LUTEAL_1);
                }

                return dayDetail;
            }
            // Three or more days past ovulation with at least 4 days to the next period; the
            // absolute next-period count is shown.
            if (homePageOvulation <= -3 && homePageNextMenstruation >= 4) {
                dayDetail.setViewType(YC_HOMEPAGE_TYPE_LUTEAL2);
                dayDetail.setTitle(App.getAppString(R.string.safe));
                dayDetail.setPreContent(App.getAppString(R.string.menstruation_next));
                String s = String.format(App.getAppString(R.string.day_way_1), Math.abs(homePageNextMenstruation));
                dayDetail.setLastContent(s);

                if (periodAchieveConfirm > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_CONFIRM_LUTEAL_2);
                } else if (periodAchieveForecast > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_FORECAST_LUTEAL_2);
                }

                return dayDetail;
            }
            // Last 1 to 3 days before the next period. Days matching none of the three tests
            // return with just probability and tips, as in handleBeiYun.
            if (homePageNextMenstruation >= 1 && homePageNextMenstruation <= 3) {
                dayDetail.setViewType(YC_HOMEPAGE_TYPE_LUTEAL3);
                dayDetail.setTitle(App.getAppString(R.string.safe));
                dayDetail.setPreContent(App.getAppString(R.string.menstruation_next));
                String s = String.format(App.getAppString(R.string.day_way_1), Math.abs(homePageNextMenstruation));
                dayDetail.setLastContent(s);

                if (periodAchieveConfirm > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_CONFIRM_LUTEAL_3);
                } else if (periodAchieveForecast > 0) {
                    dayDetail.setPeriodType(YC_PERIOD_FORECAST_LUTEAL_3);
                }

                return dayDetail;
            }

            return dayDetail;
        }

        // Reached by value 2 once ovulation is more than two days past, and by any avoid code
        // above 4.
        return null;
    }

    /**
     * Builds the pregnancy card from the stage identifier of the achieve code. Only identifiers
     * from codes 49 to 55 and 60 have branches; the identifiers for codes 1 to 5 and the empty
     * string fall to the final null. The expected-date info comes from RecordObservableHelper
     * keyed by dayOfCycle and may be null, in which case the distance-based fields stay unset.
     */
    private CalendarDay.DayDetails handleHuaiYun() {

        String period = getHuaiYunPeriod();

        ExpectedDateActivity.ExpectedDateInfo info = RecordObservableHelper.obtainExpectedDateInfo(dayOfCycle);
        CalendarDay.DayDetails dayDetail = new CalendarDay.DayDetails();
        dayDetail.setPregnancyType(AppSession.getInstance().getStatus());

        /**
         * 是否已经遍历到当前日期
         */
        boolean isFound = false;
        /**
         * 结果日期
         */
        long resultDate = 0;
        // Scans forward from this day's entry for the first entry whose confirmed or forecast
        // achieve code is PERIOD_PRE_PRODUCT_END_DB. resultDate is overwritten on every pass, so a
        // scan that ends without a break leaves the last entry's date in it, and the check after
        // the loop resets it to 0. Example: this day at index 2 and the end code at index 5 leave
        // the date of index 5.
        int i = 0;
        for (; dayUnitDSOutputs != null && i < dayUnitDSOutputs.size(); i++) {
            DayUnitDSOutput curUnit = dayUnitDSOutputs.get(i);
            //查找预产期结束日期
            resultDate = curUnit.date;

            if (curUnit.date == date) {
                isFound = true;
            }
            if (isFound && ((curUnit.periodAchieveConfirm == PERIOD_PRE_PRODUCT_END_DB) || (curUnit.periodAchieveForecast == PERIOD_PRE_PRODUCT_END_DB))) {
                break;
            }
        }
        //没有找到预产期结束日期
        if (dayUnitDSOutputs == null || i == dayUnitDSOutputs.size()) {
            resultDate = 0;
        }

        // Only the first record dated on the end day is read; with no end day or no records, both
        // flags stay false.
        boolean isHasBorn = false;
        boolean isAccident = false;
        //根据该日期的经期记录判断是否已经生育了，或者发生意外
        if (resultDate > 0 && userRecordDatas != null && userRecordDatas.size() > 0) {

            for (UserRecordData data : userRecordDatas) {
                if (data.getRecordDate() == resultDate) {
                    isHasBorn = MensesStatusChecker.isExpectedBabyBorn(data.getMensesInfo());
                    isAccident = MensesStatusChecker.isAccident(data.getMensesInfo());
                    break;
                }
            }
        }

        // The mens-start, mens, start and middle branches differ only in title and view type. Each
        // one hides both buttons when info.getDistance() is over 14 and otherwise leaves the
        // button flags as they are.
        if (PERIOD_PRE_PRODUCT_MENS_START.equals(period)) {
            //显示预产期字样
            dayDetail.setTitle(App.getAppString(R.string.expected_date_early));
            dayDetail.setViewType(YC_HOMEPAGE_TYPE_PERIOD);
            dayDetail.setPreContent(App.getAppString(R.string.expectedDateDistance));

            if (info != null) {
                dayDetail.setLastContent(info.getExpectedDateDistance());
                dayDetail.setDesc(info.getExpectedWeekDay());
                if (info.getDistance() > 14) {
                    dayDetail.setShowAnalysisButton(false);
                    dayDetail.setShowBabyBornButton(false);
                }
            }

            if (info != null) {
                dayDetail.setPregnancyProbabilityTitle(info.getExpectedWeekDay());
            }
            dayDetail.setHealthDateTips(App.getAppString(R.string.home_huaiyun_tips1));
            return dayDetail;

        } else if (PERIOD_PRE_PRODUCT_MENS.equals(period)) {

            //显示预产期字样
            dayDetail.setTitle(App.getAppString(R.string.expected_date_early));
            dayDetail.setViewType(YC_HOMEPAGE_TYPE_PERIOD);
            dayDetail.setPreContent(App.getAppString(R.string.expectedDateDistance));

            if (info != null) {
                dayDetail.setLastContent(info.getExpectedDateDistance());
                dayDetail.setDesc(info.getExpectedWeekDay());
                if (info.getDistance() > 14) {
                    dayDetail.setShowAnalysisButton(false);
                    dayDetail.setShowBabyBornButton(false);
                }
            }
            if (info != null) {
                dayDetail.setPregnancyProbabilityTitle(info.getExpectedWeekDay());
            }
            dayDetail.setHealthDateTips(App.getAppString(R.string.home_huaiyun_tips1));
            return dayDetail;
        } else if (PERIOD_PRE_PRODUCT_START.equals(period)) {
            //显示预产期字样
            dayDetail.setTitle(App.getAppString(R.string.expected_date_early));
            dayDetail.setViewType(YC_HOMEPAGE_PREGNANCY);
            dayDetail.setPreContent(App.getAppString(R.string.expectedDateDistance));

            if (info != null) {
                dayDetail.setLastContent(info.getExpectedDateDistance());
                dayDetail.setDesc(info.getExpectedWeekDay());
                if (info.getDistance() > 14) {
                    dayDetail.setShowAnalysisButton(false);
                    dayDetail.setShowBabyBornButton(false);
                }
            }
            if (info != null) {
                dayDetail.setPregnancyProbabilityTitle(info.getExpectedWeekDay());
            }
            dayDetail.setHealthDateTips(App.getAppString(R.string.home_huaiyun_tips1));
            return dayDetail;

        } else if (PERIOD_PRE_PRODUCT_MIDDLE.equals(period)) {
            //显示预产期字样
            dayDetail.setTitle(App.getAppString(R.string.expected_date_middle));
            dayDetail.setViewType(YC_HOMEPAGE_PREGNANCY);
            dayDetail.setPreContent(App.getAppString(R.string.expectedDateDistance));

            if (info != null) {
                dayDetail.setLastContent(info.getExpectedDateDistance());
                dayDetail.setDesc(info.getExpectedWeekDay());
                if (info.getDistance() > 14) {
                    dayDetail.setShowAnalysisButton(false);
                    dayDetail.setShowBabyBornButton(false);
                }
            }
            if (info != null) {
                dayDetail.setPregnancyProbabilityTitle(info.getExpectedWeekDay());
            }
            dayDetail.setHealthDateTips(App.getAppString(R.string.home_huaiyun_tips1));
            return dayDetail;
        } else if (PERIOD_PRE_PRODUCT_LATER.equals(period)) {

            //显示预产期字样
            dayDetail.setTitle(App.getAppString(R.string.expected_date_last));
            dayDetail.setViewType(YC_HOMEPAGE_PREGNANCY);
            dayDetail.setPreContent(App.getAppString(R.string.expectedDateDistance));

            if (info != null) {
                dayDetail.setLastContent(info.getExpectedDateDistance());
                dayDetail.setDesc(info.getExpectedWeekDay());

                // At 14 or below, the analysis button stays hidden and the baby-born button
                // appears unless a birth or an accident is recorded on the end day.
                if (info.getDistance() > 14) {
                    dayDetail.setShowAnalysisButton(false);
                    dayDetail.setShowBabyBornButton(false);
                } else {
                    dayDetail.setShowAnalysisButton(false);
                    if (isHasBorn || isAccident) {
                        dayDetail.setShowBabyBornButton(false);
                    } else {
                        dayDetail.setShowBabyBornButton(true);

                    }
                }
            }

            if (info != null) {
                dayDetail.setPregnancyProbabilityTitle(info.getExpectedWeekDay());
            }
            dayDetail.setHealthDateTips(App.getAppString(R.string.home_huaiyun_tips1));
            return dayDetail;
        } else if (PERIOD_PRE_PRODUCT_END.equals(period)) {


            // A positive distance is handled like the later stage. A distance of zero or below
            // hides both buttons and shows the baby_born text only when a birth is recorded.
            dayDetail.setViewType(YC_HOMEPAGE_PREGNANCY);
            if (info != null) {
                if (info.getDistance() > 0) {

                    //显示最后预产期字样
                    dayDetail.setTitle(App.getAppString(R.string.expected_date_last));


                    dayDetail.setTitle(App.getAppString(R.string.expected_date_last));

                    dayDetail.setPreContent(App.getAppString(R.string.expectedDateDistance));

                    dayDetail.setLastContent(info.getExpectedDateDistance());
                    dayDetail.setDesc(info.getExpectedWeekDay());

                    if (info.getDistance() > 14) {
                        dayDetail.setShowAnalysisButton(false);
                        dayDetail.setShowBabyBornButton(false);
                    } else {
                        dayDetail.setShowAnalysisButton(false);
                        if (isHasBorn || isAccident) {
                            dayDetail.setShowBabyBornButton(false);
                        } else {
                            dayDetail.setShowBabyBornButton(true);

                        }

                    }
                } else {
                    dayDetail.setShowAnalysisButton(false);
                    dayDetail.setShowBabyBornButton(false);
                    if (isHasBorn) {
                        dayDetail.setLastContent(App.getAppString(R.string.baby_born));
                    }

                    dayDetail.setDesc(info.getExpectedWeekDay());
                }

            }
            // When no birth is recorded and the expected date has passed or an accident is
            // recorded, the conditioning-period texts overwrite the title and content set above,
            // and both buttons are hidden.
            if (!isHasBorn && (isAccident || info == null || info.getDistance() <= 0)) {
                //显示调理期字样
                dayDetail.setTitle(App.getAppString(R.string.conditioning_period));
                // Example: getDistance() 5 with an accident recorded still lands here, while
                // getDistance() -3 with a recorded birth does not and keeps the baby_born text.
                dayDetail.setPreContent(App.getAppString(R.string.conditioning_period));

                dayDetail.setShowAnalysisButton(false);
                dayDetail.setShowBabyBornButton(false);

                dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_biyun_pregnancy_low));

                dayDetail.setHealthDateTips(App.getAppString(R.string.home_huaiyun_tips3));
            }

            return dayDetail;

        } else if (PERIOD_POSTPARTUM_RECOVERY.equals(period)) {
            // Postpartum and conditioning cards show the absolute dayOfCycle with day_way_2 and
            // never show either button.
            dayDetail.setTitle(App.getAppString(R.string.postpartum_recovery_period));
            dayDetail.setViewType(YC_HOMEPAGE_LACTATION);
            dayDetail.setPreContent(App.getAppString(R.string.postpartum_recovery_period));
            String s = String.format(App.getAppString(R.string.day_way_2), Math.abs(dayOfCycle));
            dayDetail.setLastContent(s);
            dayDetail.setShowAnalysisButton(false);
            dayDetail.setShowBabyBornButton(false);

            dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_huaiyun_pregnancy_no));
            dayDetail.setHealthDateTips(App.getAppString(R.string.home_huaiyun_tips2));

            return dayDetail;
        } else if (PERIOD_CONDITIONING_PERIOD.equals(period)) {
            dayDetail.setTitle(App.getAppString(R.string.conditioning_period));
            dayDetail.setViewType(YC_HOMEPAGE_LACTATION);
            dayDetail.setPreContent(App.getAppString(R.string.conditioning_period));
            String s = String.format(App.getAppString(R.string.day_way_2), Math.abs(dayOfCycle));
            dayDetail.setLastContent(s);
            dayDetail.setShowAnalysisButton(false);
            dayDetail.setShowBabyBornButton(false);

            dayDetail.setPregnancyProbabilityTitle(App.getAppString(R.string.home_biyun_pregnancy_low));
            dayDetail.setHealthDateTips(App.getAppString(R.string.home_huaiyun_tips3));

            return dayDetail;
        }

        // Any other identifier, including those for codes 1 to 5 and the empty string, gives no
        // card.
        return null;


    }

    /**
     * Status 0 and 3 share the achieve handler and status 1 uses the avoid handler. Each falls
     * back to handleHuaiYun when its handler returns null, so a stage code from 49 upwards is
     * rendered by handleHuaiYun. Any other status returns null. The status is read from AppSession
     * on every call, and each handler reads it again for setPregnancyType.
     */
    public CalendarDay.DayDetails getDetailsData() {

        int state = AppSession.getInstance().getStatus();
        CalendarDay.DayDetails dayDetail;
        if (state == 0) {
            dayDetail = handleBeiYun();
            if (dayDetail == null) {
                dayDetail = handleHuaiYun();
            }
            return dayDetail;
        } else if (state == 1) {
            dayDetail = handleBiYun();
            if (dayDetail == null) {
                dayDetail = handleHuaiYun();
            }
            return dayDetail;
        } else if (state == 3) {
            dayDetail = handleBeiYun();//与备孕的处理方法一样
            if (dayDetail == null) {
                dayDetail = handleHuaiYun();
            }
            return dayDetail;

        } else {
            return null;
        }

    }


    /**
     * States 0 and 3 read the achieve fields through decoders with the same table, so they return
     * the same identifier; state 1 reads the avoid fields. Other states are logged and give an
     * empty string.
     */
    public String getPeriod(int state) {

        String period = "";

        switch (state) {
            case 0:
                period = getBeiYunPeriod();
                break;

            case 1:
                period = getBiYunPeriod();
                break;

            case 3:
                period = getHuaiYunPeriod();
                break;
            default:
                AppLogger.info("unExpected state!");
                break;
        }

        return period;

    }

    /**
     * Compares date with midday UTC of the current day, in seconds: now minus now modulo 86400 is
     * that day's midnight, plus 43200 seconds. Example: now 1000000 gives 950400 + 43200 = 993600,
     * so a date of 993600 or less counts as confirm.
     */
    public String isConfrimOrForecast(int state) {

        long now = System.currentTimeMillis() / 1000;
        long startDate = now - now % 86400 + 43200;

        return (date <= startDate ? PERIOD_CONFIRM_YJQ : PERIOD_FORECAST_YJQ);
    }

    /***
     * 是否是预测期
     *
     * PS:返回true,表示预测期，否则为确认期
     * @param state
     * @return
     */
    public boolean isForecastPeriod(int state) {
        // True only when the confirmed code is not positive and the forecast code is. States 0 and
        // 3 test the achieve fields and state 1 the avoid fields; other states are logged and give
        // false.
        boolean isforecastPeriod = false;

        switch (state) {
            case 0:
                isforecastPeriod = (periodAchieveConfirm <= 0 && periodAchieveForecast > 0);
                break;
            case 1:
                isforecastPeriod = (periodAvoidConfirm <= 0 && periodAvoidForecast > 0);
                break;

            case 3:
                isforecastPeriod = (periodAchieveConfirm <= 0 && periodAchieveForecast > 0);
                break;

            default:
                AppLogger.info("unExpected state!");
                break;
        }

        return isforecastPeriod;
    }

    /**
     * Writes the one argument into date, dayOfCycle, all four state fields and the home-page
     * counters it names; date takes it widened to long and the float field takes it as a float.
     * homePageNextMenstruation and the two lists are left as they are. Example: setData(0) zeroes
     * all four state fields, so both value getters return 0 and every handler's code check fails.
     */
    public void setData(int state) {
        this.dayOfCycle = state;
        this.date = state;

        this.periodAchieveConfirm = state;
        this.periodAchieveForecast = state;

        this.periodAvoidConfirm = state;
        this.periodAvoidForecast = state;

        this.homePageConceptionChance = state;
        this.homePageMenstruationEnd = state;

        this.homePageOvulation = state;
        this.homePageMenstruationEnd = state;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same dayUnitDSOutputs and
     * userRecordDatas list objects with this instance. If cloning throws, the stack trace is
     * printed and null is returned.
     */
    @Override
    public DayUnitDSOutput clone() {
        DayUnitDSOutput o = null;
        try {
            o = (DayUnitDSOutput) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;

    }

    /**
     * Two units are equal when they have the same runtime class and the same date, whatever their
     * state codes, so list lookups such as contains or indexOf find a unit by its day.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else {
            if (getClass() != obj.getClass()) {
                return false;
            } else {
                DayUnitDSOutput newUnit = (DayUnitDSOutput) obj;
                if (date == newUnit.date) {
                    return true;
                } else {
                    return false;
                }
            }
        }

    }

    /**
     * Stores the given list reference as it is, so later changes to that list are seen by the
     * distance helpers. Null is accepted: the helpers then return 0 and handleHuaiYun finds no end
     * day.
     */
    public void setDayUnitDSOutputs(List<DayUnitDSOutput> dayUnitDSOutputs) {
        this.dayUnitDSOutputs = dayUnitDSOutputs;
    }

    /**
     * Also kept by reference; a null or empty list leaves handleHuaiYun's birth and accident flags
     * false.
     */
    public void setUserRecordDatas(List<UserRecordData> userRecordDatas) {
        this.userRecordDatas = userRecordDatas;
    }
}
