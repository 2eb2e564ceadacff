/*
 * Derives the menstruation hint for one calendar date from the global per-day algorithm output
 * map, App.DayUnitDSOutputMap, and packs it into a single CalendarDayRecord. The constructor fixes
 * the context and the date string. Either public method then looks up the entry at noon of that
 * date and entries spaced 24 * 3600 away from it. It walks a branch tree that writes the hint text
 * and the hint, choice, refer-choice and blood fields, then copies those fields into a one-element
 * list. The fields are instance state, so a branch that sets nothing leaves the values from
 * construction or from an earlier call on the same instance.
 */
package com.jalnolor.shecare.stickycalendar.helper;

import android.content.Context;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.stickycalendar.save.bean.CalendarDayRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 经期提示类
 */
public class MensesHintBuilder {
    private Context context;
    /**
     * 1 goes with the menstruation_starts and record_menses_measure_hint texts and 0 with
     * menstruation_ends, in every branch of both methods.
     */
    private int mensesHintValue = 0;
    /**
     * Set to 1 only in the two branches that also set both choice values to 1 with the start text;
     * otherwise it stays at the int default 0 or keeps an earlier call's value.
     */
    private int mensesBlood;
    private String mensesHint;
    private int mensesChoiceValue = 0;
    private String date;

    /**
     * Every branch assigns this the same value as mensesChoiceValue.
     */
    private int referMensesChoiceValue = 0;

    public MensesHintBuilder(Context context, String date) {
        this.context = context;
        // Must parse through getStringToDate once " 12:00:00" is appended, so noon of this date is
        // the key every lookup is based on.
        this.date = date;
    }

    /**
     * Decides from today's entry, the entry before it and the entry after it. Because the return
     * sits in finally, a one-element list comes back on every path, even after a caught exception,
     * carrying whatever fields were set before it.
     */
    public List<CalendarDayRecord> setCurrentRecordMensesType() {
        try {
            long ts = DateUtils.getStringToDate(date + " 12:00:00");
            // Neighbour keys are ts plus or minus 24 * 3600; Map.get needs an exact match, so an
            // entry stored under any other key is not found.
            long yesTs = ts - 24 * 3600;
            long tomorrowTs = ts + 24 * 3600;

            //遍历过去15天内是否存在经期数据
            boolean existHomePageNextMenstruation = false;
            // Checks the 15 keys before ts, for i = 15 down to 1 with today excluded, and stops at
            // the first with homePageNextMenstruation == 1. The flag matters only in the last
            // fallback below.
            for (int i = 15; i >= 1; i--) {
                DayUnitDSOutput computeOutput = App.DayUnitDSOutputMap.get(ts - 24 * 3600 * i);
                if (computeOutput != null && computeOutput.homePageNextMenstruation == 1) {
                    existHomePageNextMenstruation = true;
                    break;
                }
            }

            // When ts has no entry, the if below is skipped and the record carries the current
            // fields: a null hint and zeros on a fresh instance.
            DayUnitDSOutput output = App.DayUnitDSOutputMap.get(ts);
            DayUnitDSOutput yesOutput = App.DayUnitDSOutputMap.get(yesTs);
            DayUnitDSOutput tomoroutput = App.DayUnitDSOutputMap.get(tomorrowTs);
            // 算出当天的原始值 但如果已确认还是以确认值为准
            if (output != null) {
                // A positive confirmed value overrides the forecast. For example, confirm 0 and
                // forecast 3 gives 3, while confirm 2 and forecast 3 gives 2.
                int tempPeriodAchieveForecast = output.periodAchieveConfirm > 0 ? output.periodAchieveConfirm : output.periodAchieveForecast;
                // Only values 1 to 5 take the detailed path; 0, negative values and values of 6 or
                // more fall to the plain start hint at the end.
                if (tempPeriodAchieveForecast > 0 && tempPeriodAchieveForecast < 6) {
                    if (yesOutput == null) {
                        mensesHint = context.getString(R.string.menstruation_starts);
                        mensesHintValue = 1;
                        mensesChoiceValue = 0;
                        referMensesChoiceValue = 0;
                    } else {
                        // A previous day with homePageNextMenstruation == 1 goes to the else
                        // branch, which marks a start with both choices and blood set to 1.
                        if (yesOutput.homePageNextMenstruation != 1) {

                            // 没有明天的数据时保持当前提示不变
                            if (tomoroutput != null) {
                                int tomorrowTempPeriodAchieveForecast = tomoroutput.periodAchieveConfirm > 0 ? tomoroutput.periodAchieveConfirm : tomoroutput.periodAchieveForecast;

                                //持续经期接下来仍然是经期。
                                if (tempPeriodAchieveForecast == 1 && tomorrowTempPeriodAchieveForecast == 1) {
                                    mensesHint = context.getString(R.string.menstruation_ends);
                                    mensesHintValue = 0;
                                    mensesChoiceValue = 0;
                                    referMensesChoiceValue = 0;
                                } else if (tempPeriodAchieveForecast == 1 && tempPeriodAchieveForecast > 0) {
                                    mensesHint = context.getString(R.string.menstruation_ends);
                                    mensesHintValue = 0;
                                    mensesChoiceValue = 1;
                                    referMensesChoiceValue = 1;
                                } else if (existHomePageNextMenstruation) {
                                    mensesHint = context.getString(R.string.menstruation_ends);
                                    mensesHintValue = 0;
                                    mensesChoiceValue = 0;
                                    referMensesChoiceValue = 0;
                                } else {
                                    mensesHint = context.getString(R.string.menstruation_starts);
                                    mensesHintValue = 1;
                                    mensesChoiceValue = 0;
                                    referMensesChoiceValue = 0;
                                }
                            }

                        } else {
                            mensesHint = context.getString(R.string.menstruation_starts);
                            mensesHintValue = 1;
                            mensesChoiceValue = 1;
                            referMensesChoiceValue = 1;
                            mensesBlood = 1;
                        }
                    }
                } else {
                    mensesHint = context.getString(R.string.menstruation_starts);
                    mensesHintValue = 1;
                    mensesChoiceValue = 0;
                    referMensesChoiceValue = 0;
                }
            }

        } catch (Exception e) {
            // Logged only; the finally block still builds and returns the record.
            AppLogger.info("出现异常:" + e.getMessage());
        } finally {
            List<CalendarDayRecord> records = new ArrayList<CalendarDayRecord>();
            CalendarDayRecord record = new CalendarDayRecord();
            record.setMensesHint(mensesHint);
            record.setMensesHintValue(mensesHintValue);
            record.setReferMensesChoiceValue(referMensesChoiceValue);
            record.setMensesBlood(mensesBlood);
            record.setMensesChoiceValue(mensesChoiceValue);
            records.add(record);
            return records;
        }
    }

    /**
     * Looks at 16 keys, ts and the 15 before it, rather than at the day after. Unlike the other
     * method, it returns null when an exception is caught.
     */
    public List<CalendarDayRecord> setCurrentRecordMensesTypeTemp() {
        try {
            long ts = DateUtils.getStringToDate(date + " 12:00:00");
            List<DayUnitDSOutput> computeOutputList = new ArrayList<>();

            //遍历过去15天内是否存在经期数据
            boolean existHomePageNextMenstruation = false;
            // Collects the present entries oldest first, so the last element is today's entry only
            // when ts has one. Also notes whether any of them, today included, has
            // homePageNextMenstruation == 1.
            for (int i = 15; i >= 0; i--) {
                DayUnitDSOutput computeOutput = App.DayUnitDSOutputMap.get(ts - 24 * 3600 * i);

                if (computeOutput != null) {
                    computeOutputList.add(App.DayUnitDSOutputMap.get(ts - 24 * 3600 * i));
                    if (App.DayUnitDSOutputMap.get(ts - 24 * 3600 * i).homePageNextMenstruation == 1)
                        existHomePageNextMenstruation = true;
                }
            }

            // Needs at least 10 of the 16 possible entries; with, for example, only 9 present, the
            // start hint is used.
            if (computeOutputList != null && computeOutputList.size() >= 10) {
                if (existHomePageNextMenstruation) {
                    // The second-to-last collected entry is the key just before ts only when both
                    // that key and ts are present. If it is flagged, the record is built and
                    // returned right here.
                    if (computeOutputList.get(computeOutputList.size() - 2) != null && computeOutputList.get(computeOutputList.size() - 2).homePageNextMenstruation == 1) {
                        // A confirmed period value today adds choices and blood set to 1; without
                        // it only the start hint is set.
                        if (App.DayUnitDSOutputMap.get(ts) != null && App.DayUnitDSOutputMap.get(ts).periodAchieveConfirm > 0) {
                            mensesHint = context.getString(R.string.menstruation_starts);
                            mensesHintValue = 1;
                            mensesChoiceValue = 1;
                            referMensesChoiceValue = 1;
                            mensesBlood = 1;
                        } else {
                            mensesHint = context.getString(R.string.menstruation_starts);
                            mensesHintValue = 1;
                            mensesChoiceValue = 0;
                            referMensesChoiceValue = 0;
                        }
                        List<CalendarDayRecord> records = new ArrayList<CalendarDayRecord>();
                        CalendarDayRecord record = new CalendarDayRecord();
                        record.setMensesHint(mensesHint);
                        record.setMensesHintValue(mensesHintValue);
                        record.setReferMensesChoiceValue(referMensesChoiceValue);
                        record.setMensesBlood(mensesBlood);
                        record.setMensesChoiceValue(mensesChoiceValue);
                        records.add(record);
                        return records;
                    } else if (App.DayUnitDSOutputMap.get(ts) != null && App.DayUnitDSOutputMap.get(ts).homePageNextMenstruation == 1) {
                        mensesHint = context.getString(R.string.record_menses_measure_hint);
                        mensesHintValue = 1;
                        mensesChoiceValue = 0;
                        referMensesChoiceValue = 0;
                    } else {
                        // Any confirmed period value among the collected days, today included,
                        // switches the result from a start hint to an end hint.
                        boolean haveConfirmPS = false;
                        for (DayUnitDSOutput day : computeOutputList) {
                            if (day.periodAchieveConfirm > 0) {
                                haveConfirmPS = true;
                                break;
                            }
                        }

                        AppLogger.error("haveConfirmPS:" + haveConfirmPS);

                        if (!haveConfirmPS) {
                            mensesHint = context.getString(R.string.menstruation_starts);
                            mensesHintValue = 1;
                            mensesChoiceValue = 0;
                            referMensesChoiceValue = 0;

                        } else {
                            // Both choices are 1 only when today's homePageMenstruationEnd is 0; a
                            // missing entry for ts gives 0.
                            if (App.DayUnitDSOutputMap.get(ts) != null && App.DayUnitDSOutputMap.get(ts).homePageMenstruationEnd == 0) {
                                mensesHint = context.getString(R.string.menstruation_ends);
                                mensesHintValue = 0;
                                mensesChoiceValue = 1;
                                referMensesChoiceValue = 1;
                            } else {
                                mensesHint = context.getString(R.string.menstruation_ends);
                                mensesHintValue = 0;
                                mensesChoiceValue = 0;
                                referMensesChoiceValue = 0;
                            }
                            if (App.DayUnitDSOutputMap.get(ts) != null && App.DayUnitDSOutputMap.get(ts).periodAchieveForecast == 1) {
                            }
                        }
                    }
                } else {
                    mensesHint = context.getString(R.string.menstruation_starts);
                    mensesHintValue = 1;
                    mensesChoiceValue = 0;
                    referMensesChoiceValue = 0;
                }
            } else {
                mensesHint = context.getString(R.string.menstruation_starts);
                mensesHintValue = 1;
                mensesChoiceValue = 0;
                referMensesChoiceValue = 0;
            }
            List<CalendarDayRecord> records = new ArrayList<CalendarDayRecord>();
            CalendarDayRecord record = new CalendarDayRecord();
            record.setMensesHint(mensesHint);
            record.setMensesHintValue(mensesHintValue);
            record.setReferMensesChoiceValue(referMensesChoiceValue);
            record.setMensesBlood(mensesBlood);
            record.setMensesChoiceValue(mensesChoiceValue);
            records.add(record);
            return records;

        } catch (Exception e) {
            AppLogger.info("InitRecordMenses Exception e: " + e);
            return null;
        }

    }
}
