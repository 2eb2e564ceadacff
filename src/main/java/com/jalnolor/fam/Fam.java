/*
 * Both entry points follow one pattern: parse the JSON into a model, or reply with only famCode
 * set to CODE_BAD_INPUT when that fails. Otherwise they convert the beans into the algorithm's
 * structures, work on them and convert the result back. inputAl passes no earlier cycles, so every
 * call rebuilds from the days alone, and it ignores the per-day output of execAL. cycleToDays
 * never calls execAL and only expands the cycles it receives. No state is kept between calls.
 */
package com.jalnolor.fam;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalnolor.shecare.common.al.ALCycle;
import com.jalnolor.shecare.common.al.ALDayOutputList;
import com.jalnolor.shecare.common.al.ALRecord;
import com.jalnolor.shecare.common.al.Algorithm;
import com.jalnolor.shecare.common.al.CycleData;
import com.jalnolor.shecare.common.al.CycleUnitDS;
import com.jalnolor.shecare.common.al.DayOutput;
import com.jalnolor.shecare.common.al.DayUnitDSInput;
import com.jalnolor.shecare.common.al.DayUnitDSOutput;
import com.jalnolor.shecare.common.al.UserUnitDS;

import java.util.ArrayList;
import java.util.List;

/**
 * The family-build entry to the cycle algorithm, JSON in and JSON out. inputAl turns an ALRecord
 * (every recorded day) into cycles with the same native rules as Algorithm.execAL (a full
 * rebuild, type G2_TO_G2_FIRST_LOGIN_AL_TYPE); cycleToDays expands a CycleData into one output per
 * day with ALDayOutputList, or here for a pregnancy and the recovery after it.
 */
public class Fam {

    /** The input text could not be read as the expected JSON. */
    public static final int CODE_BAD_INPUT = 40001;

    /** menstruationRecord values CycleAlgorithm.assembleAlgParam sends for bleeding. */
    private static final int RECORD_BLOOD = 10;
    /**
     * Both bleeding values become 1 in the algorithm input.
     */
    private static final int RECORD_LAST_MENSES_BLOOD = 15;

    /**
     * menstruationRecord values it sends for a pregnancy, handed on as they are: the due date, birth
     * or loss day (17), the day after a birth (18) and the day after a loss (20).
     */
    private static final int RECORD_PREGNANCY_END = 17;
    private static final int RECORD_AFTER_BIRTH = 18;
    private static final int RECORD_AFTER_LOSS = 20;

    /** CycleUnitDS.cycleType: a pregnancy, and the recovery after a birth or a loss. */
    private static final long CYCLE_PREGNANCY = 2;
    private static final long CYCLE_AFTER_BIRTH = 3;
    private static final long CYCLE_AFTER_LOSS = 4;

    /** DayUnitDSInput.ovulationTestResult: the user's mark in bit 0, a positive LH test as 2. */
    private static final int OVULATION_USER = 1;
    /**
     * Both marks on one day combine to 3.
     */
    private static final int OVULATION_LH = 2;

    /** Room for the cycles of a long history plus a year of forecasts. */
    private static final int CYCLE_OUT_LEN = 400;

    /** ALDayOutputList treats dates up to this value as unset. */
    private static final long UNSET_DATE = 100000L;

    /**
     * Reads an ALRecord and maps each day and the user's averages into the algorithm input. It
     * runs the full rebuild and returns an ALCycle as JSON with the cycles found and the averages
     * after the run.
     */
    public static String inputAl(String params) {
        Gson gson = new Gson();
        ALCycle result = new ALCycle();
        ALRecord record = null;
        try {
            // fromJson returns null for null or empty text and throws JsonParseException, syntax
            // errors included, for malformed text. All of these end in the CODE_BAD_INPUT reply.
            record = gson.fromJson(params, ALRecord.class);
        } catch (JsonParseException e) {
            record = null;
        }
        if (record == null) {
            result.setFamCode(CODE_BAD_INPUT);
            return gson.toJson(result);
        }

        List<ALRecord.DaysInputBean> daysInput = record.getDaysInput();
        // A missing day list runs the algorithm with no days instead of failing.
        int dayCount = daysInput == null ? 0 : daysInput.size();
        DayUnitDSInput[] dayInput = new DayUnitDSInput[dayCount];
        for (int i = 0; i < dayCount; i++) {
            ALRecord.DaysInputBean bean = daysInput.get(i);
            DayUnitDSInput day = new DayUnitDSInput();
            // Days are passed in the order given; nothing here sorts them by date.
            day.date = bean.getTimestamp();
            day.dayOfCycle = bean.getDayOfCycle();
            int menses = bean.getMenstruationRecord();
            // Bleeding (10 or 15) becomes 1, the pregnancy values 17, 18 and 20 pass through, and
            // any other value becomes 0. For instance, 15 gives 1, 18 gives 18 and 11 gives 0.
            day.menstruationRecord = (menses == RECORD_BLOOD || menses == RECORD_LAST_MENSES_BLOOD) ? 1
                    : (menses == RECORD_PREGNANCY_END || menses == RECORD_AFTER_BIRTH || menses == RECORD_AFTER_LOSS) ? menses : 0;
            // The double temperature is narrowed to float for the algorithm's day structure.
            day.BBT = (float) bean.getBBT();
            day.cervicalMunusRecord = bean.getCervicalMunusRecord();
            // Any positive user or LH value sets its bit: both on one day give 1 | 2 = 3, and
            // neither gives 0.
            day.ovulationTestResult = (bean.getOvulationResultByUser() > 0 ? OVULATION_USER : 0)
                    | (bean.getOvulationResultByLH() > 0 ? OVULATION_LH : 0);
            day.tempFlag = bean.getImpactTempFlag();
            dayInput[i] = day;
        }

        UserUnitDS userData = new UserUnitDS();
        ALRecord.UserDataBean settings = record.getUserData();
        // Without settings, userData keeps the values UserUnitDS starts with.
        if (settings != null) {
            userData.averageCycleLength = settings.getUserAverageCycleLength();
            userData.averageMenstruationLength = settings.getUserAverageMenstruationLength();
            userData.averageLuteumPhaseLength = settings.getUserAverageLuteumLength();
            userData.cycleLengthError = settings.getUserCycleLengthError();
        }

        // Each slot is pre-set with setData(-10). Slots whose cycleNumber is still -10 after the
        // run are skipped below as unused, so at most 400 cycles come back.
        CycleUnitDS[] cycleOutput = new CycleUnitDS[CYCLE_OUT_LEN];
        for (int i = 0; i < cycleOutput.length; i++) {
            cycleOutput[i] = new CycleUnitDS();
            cycleOutput[i].setData(-10);
        }
        // No earlier cycles go in (an empty array and a count of 0). The day output is a scratch
        // buffer that is never read; only cycleOutput and userData are used afterwards.
        int code = Algorithm.execAL(Algorithm.G2_TO_G2_FIRST_LOGIN_AL_TYPE, dayInput, dayInput.length,
                new CycleUnitDS[0], 0, userData, 0, new DayUnitDSOutput[Algorithm.FAKE_DAY_OUT_LEN],
                Algorithm.FAKE_DAY_OUT_LEN, cycleOutput, cycleOutput.length);

        List<ALCycle.CyclesBean> cycles = new ArrayList<>();
        for (CycleUnitDS cycle : cycleOutput) {
            if (cycle.cycleNumber != -10) {
                cycles.add(toCyclesBean(cycle));
            }
        }
        // A non-zero execAL code wins; otherwise an empty cycle list gives NO_CYCLE_40011 and any
        // cycle gives HAS_CYCLE. famCode and cyclesCode carry this value, while userDataCode
        // carries execAL's code as it is.
        int cyclesCode = code != 0 ? code : (cycles.isEmpty() ? ALCycle.NO_CYCLE_40011 : ALCycle.HAS_CYCLE);
        result.setFamCode(cyclesCode);
        result.setCyclesCode(cyclesCode);
        result.setCycles(cycles);
        result.setUserDataCode(code);
        // The averages are returned as they stand after the run, rounded by toUserDataBean.
        result.setUserData(toUserDataBean(userData));
        return gson.toJson(result);
    }

    /**
     * Reads a CycleData, drops cycles without a start date, and returns a DayOutput as JSON with
     * famCode 0 and the days in cycle order.
     */
    public static String cycleToDays(String cycleInfo) {
        Gson gson = new Gson();
        DayOutput result = new DayOutput();
        CycleData cycleData = null;
        try {
            // Parsing works as in inputAl: null, empty or malformed text yields only famCode
            // CODE_BAD_INPUT.
            cycleData = gson.fromJson(cycleInfo, CycleData.class);
        } catch (JsonParseException e) {
            cycleData = null;
        }
        if (cycleData == null) {
            result.setFamCode(CODE_BAD_INPUT);
            return gson.toJson(result);
        }

        List<CycleUnitDS> cycles = new ArrayList<>();
        if (cycleData.getCycles() != null) {
            for (CycleData.CyclesBean bean : cycleData.getCycles()) {
                CycleUnitDS cycle = toCycleUnit(bean);
                // A cycle takes part only with a confirmed or forecast start above UNSET_DATE.
                // Kept cycles stay in input order, which the expansion below uses to find each
                // next cycle.
                if (cycle.menstruationStartConfirm > UNSET_DATE || cycle.menstruationStartForecast > UNSET_DATE) {
                    cycles.add(cycle);
                }
            }
        }

        // The same expansion ALDayOutputList does for a full run: ten days before the first cycle,
        // then each cycle up to the next one's start (recorded, else this cycle's forecast).
        List<DayUnitDSOutput> days = new ArrayList<>();
        if (!cycles.isEmpty()) {
            CycleUnitDS first = cycles.get(0);
            // The ten lead-in days count back from the first cycle's confirmed start, or from its
            // forecast start when none is confirmed.
            days.addAll(ALDayOutputList.outputExtraDayBeforeAll(first.menstruationStartConfirm > UNSET_DATE
                    ? first.menstruationStartConfirm : first.menstruationStartForecast, 10, 0));
            for (int i = 0; i < cycles.size(); i++) {
                // For the last cycle, next is the cycle itself and nextRecorded is 0. Otherwise
                // nextRecorded is 1 only when the following cycle's confirmed start is at least
                // 100.
                CycleUnitDS next = i + 1 < cycles.size() ? cycles.get(i + 1) : cycles.get(i);
                int nextRecorded = (i + 1 < cycles.size() && next.menstruationStartConfirm >= 100) ? 1 : 0;
                // Cycle types 2 and up (pregnancy, and recovery after a birth or a loss) are
                // expanded by pregnancyDays; all other types go to ALDayOutputList.
                days.addAll(cycles.get(i).cycleType >= CYCLE_PREGNANCY ? pregnancyDays(cycles.get(i))
                        : ALDayOutputList.cycleOutGetDayOut(cycles.get(i), nextRecorded, next));
            }
        }

        List<DayOutput.DaysOutputBean> daysOutput = new ArrayList<>();
        for (DayUnitDSOutput day : days) {
            DayOutput.DaysOutputBean bean = new DayOutput.DaysOutputBean();
            // The date is sent as the decimal text of the long value; the fields after it are
            // copied one to one.
            bean.setDate(String.valueOf(day.date));
            bean.setPeriodAchieveForecast(day.periodAchieveForecast);
            bean.setPeriodAchieveConfirm(day.periodAchieveConfirm);
            bean.setPeriodAvoidForecast(day.periodAvoidForecast);
            bean.setPeriodAvoidConfirm(day.periodAvoidConfirm);
            bean.setHomePageMenstruationEnd(day.homePageMenstruationEnd);
            bean.setHomePageOvulation(day.homePageOvulation);
            bean.setHomePageConceptionChance(day.homePageConceptionChance);
            bean.setHomePageNextMenstruation(day.homePageNextMenstruation);
            bean.setDayOfCycle(day.dayOfCycle);
            daysOutput.add(bean);
        }
        // Any parsed input reports 0, even when no cycle had a start date and the day list is
        // empty.
        result.setFamCode(0);
        result.setDaysOutput(daysOutput);
        return gson.toJson(result);
    }

    /**
     * The days of a pregnancy cycle, dayOfCycle counting from 0 on the last period's first day: its
     * period, the early, middle and late pregnancy (from weeks 14 and 28) and the end day; or of a
     * recovery cycle, counting from day 1.
     */
    private static List<DayUnitDSOutput> pregnancyDays(CycleUnitDS cycle) {
        List<DayUnitDSOutput> days = new ArrayList<>();
        // The period ends on the confirmed end, or on the forecast end when none is confirmed;
        // only pregnancy days up to it are labelled as period.
        long periodEnd = cycle.menstruationEndConfirm > UNSET_DATE ? cycle.menstruationEndConfirm : cycle.menstruationEndForecast;
        // Counting runs from the confirmed start only, and the +1 gives both that day and cycleEnd
        // an entry.
        int length = ALDayOutputList.getDaysDiff(cycle.menstruationStartConfirm, cycle.cycleEnd) + 1;
        for (int j = 0; j < length; j++) {
            DayUnitDSOutput day = new DayUnitDSOutput();
            // Each day is 24 * 3600 seconds after the previous one, counting from the confirmed
            // start.
            day.date = cycle.menstruationStartConfirm + j * 24 * 3600L;
            day.dayOfCycle = cycle.cycleType == CYCLE_PREGNANCY ? j : j + 1;
            // Recovery cycles give every day the same label. For a pregnancy, the last day is
            // labelled as the end day first, then come the period days, then the stage by day
            // count.
            if (cycle.cycleType == CYCLE_AFTER_BIRTH) {
                day.periodAchieveConfirm = DayUnitDSOutput.PERIOD_POSTPARTUM_RECOVERY_DB;
            } else if (cycle.cycleType == CYCLE_AFTER_LOSS) {
                day.periodAchieveConfirm = DayUnitDSOutput.PERIOD_CONDITIONING_PERIOD_DB;
            } else if (j == length - 1) {
                day.periodAchieveConfirm = DayUnitDSOutput.PERIOD_PRE_PRODUCT_END_DB;
            } else if (day.date <= periodEnd) {
                day.periodAchieveConfirm = DayUnitDSOutput.PERIOD_MENS_START_DB;
            } else {
                // The stages change at day 98 (week 14) and day 196 (week 28): j 97 is still
                // early, j 100 is middle and j 196 is late.
                day.periodAchieveConfirm = j < 14 * 7 ? DayUnitDSOutput.PERIOD_PRE_PRODUCT_START_DB
                        : j < 28 * 7 ? DayUnitDSOutput.PERIOD_PRE_PRODUCT_MIDDLE_DB : DayUnitDSOutput.PERIOD_PRE_PRODUCT_LATER_DB;
            }
            days.add(day);
        }
        return days;
    }

    /**
     * Copies every listed cycle field into the reply bean; cycleType is narrowed from long to int.
     */
    private static ALCycle.CyclesBean toCyclesBean(CycleUnitDS c) {
        ALCycle.CyclesBean bean = new ALCycle.CyclesBean();
        bean.setCycleNumber(c.cycleNumber);
        bean.setCycleEnd(c.cycleEnd);
        bean.setType((int) c.cycleType);
        bean.setMenstruationStartForecast(c.menstruationStartForecast);
        bean.setMenstruationEndForecast(c.menstruationEndForecast);
        bean.setMenstruationStartConfirm(c.menstruationStartConfirm);
        bean.setMenstruationEndConfirm(c.menstruationEndConfirm);
        bean.setBBTRiseDay(c.BBTRiseDay);
        bean.setPeakDay(c.peakDay);
        bean.setOvulationDayForecast(c.ovulationDayForecast);
        bean.setOvulationDayLHPeak(c.ovulationDayLhPeak);
        bean.setOvulationDayConfirm(c.ovulationDayConfirm);
        bean.setOvulationDayUserRecord(c.ovulationDayUserRecord);
        bean.setOvulationDayUserRecordBasis(c.ovulationDayUserRecordBasis);
        bean.setOvulationDayBBTRise(c.ovulationDayBBTRise);
        bean.setOvulationDayNextMenstruation(c.ovulationDayNextMenstruation);
        bean.setFertileWindowStartForecast(c.fertileWindowStartForecast);
        bean.setFertileWindowEndForecast(c.fertileWindowEndForecast);
        bean.setFertileWindowStartConfirm(c.fertileWindowStartConfirm);
        bean.setFertileWindowEndConfirm(c.fertileWindowEndConfirm);
        bean.setDangerWindowStartForecast(c.dangerWindowStartForecast);
        bean.setDangerWindowEndForecast(c.dangerWindowEndForecast);
        bean.setDangerWindowStartConfirm(c.dangerWindowStartConfirm);
        bean.setDangerWindowEndConfirm(c.dangerWindowEndConfirm);
        bean.setNextMenstruationStartForecast(c.nextMenstruationStartForecast);
        bean.setNextMenstruationEndForecast(c.nextMenstruationEndForecast);
        bean.setNextOvulationDayForecast(c.nextOvulationDayForecast);
        bean.setNextFertileWindowStartForecast(c.nextFertileWindowStartForecast);
        bean.setNextFertileWindowEndForecast(c.nextFertileWindowEndForecast);
        bean.setNextDangerWindowStartForecast(c.nextDangerWindowStartForecast);
        bean.setNextDangerWindowEndForecast(c.nextDangerWindowEndForecast);
        return bean;
    }

    /**
     * Does the reverse of toCyclesBean for the stored-cycle bean, with the same fields. Any
     * CycleUnitDS field not listed here keeps its default.
     */
    private static CycleUnitDS toCycleUnit(CycleData.CyclesBean bean) {
        CycleUnitDS c = new CycleUnitDS();
        c.cycleNumber = bean.getCycleNumber();
        c.cycleEnd = bean.getCycleEnd();
        c.cycleType = bean.getType();
        c.menstruationStartForecast = bean.getMenstruationStartForecast();
        c.menstruationEndForecast = bean.getMenstruationEndForecast();
        c.menstruationStartConfirm = bean.getMenstruationStartConfirm();
        c.menstruationEndConfirm = bean.getMenstruationEndConfirm();
        c.BBTRiseDay = bean.getBBTRiseDay();
        c.peakDay = bean.getPeakDay();
        c.ovulationDayForecast = bean.getOvulationDayForecast();
        c.ovulationDayLhPeak = bean.getOvulationDayLhPeak();
        c.ovulationDayConfirm = bean.getOvulationDayConfirm();
        c.ovulationDayUserRecord = bean.getOvulationDayUserRecord();
        c.ovulationDayUserRecordBasis = bean.getOvulationDayUserRecordBasis();
        c.ovulationDayBBTRise = bean.getOvulationDayBBTRise();
        c.ovulationDayNextMenstruation = bean.getOvulationDayNextMenstruation();
        c.fertileWindowStartForecast = bean.getFertileWindowStartForecast();
        c.fertileWindowEndForecast = bean.getFertileWindowEndForecast();
        c.fertileWindowStartConfirm = bean.getFertileWindowStartConfirm();
        c.fertileWindowEndConfirm = bean.getFertileWindowEndConfirm();
        c.dangerWindowStartForecast = bean.getDangerWindowStartForecast();
        c.dangerWindowEndForecast = bean.getDangerWindowEndForecast();
        c.dangerWindowStartConfirm = bean.getDangerWindowStartConfirm();
        c.dangerWindowEndConfirm = bean.getDangerWindowEndConfirm();
        c.nextMenstruationStartForecast = bean.getNextMenstruationStartForecast();
        c.nextMenstruationEndForecast = bean.getNextMenstruationEndForecast();
        c.nextOvulationDayForecast = bean.getNextOvulationDayForecast();
        c.nextFertileWindowStartForecast = bean.getNextFertileWindowStartForecast();
        c.nextFertileWindowEndForecast = bean.getNextFertileWindowEndForecast();
        c.nextDangerWindowStartForecast = bean.getNextDangerWindowStartForecast();
        c.nextDangerWindowEndForecast = bean.getNextDangerWindowEndForecast();
        return c;
    }

    private static ALCycle.UserDataBean toUserDataBean(UserUnitDS userData) {
        ALCycle.UserDataBean bean = new ALCycle.UserDataBean();
        // Math.round takes each average to the nearest whole value, rounding halves up: 28.5
        // becomes 29 and 4.4 becomes 4.
        bean.setUserAverageCycleLength(Math.round(userData.averageCycleLength));
        bean.setUserAverageMenstruationLength(Math.round(userData.averageMenstruationLength));
        bean.setUserAverageLuteumLength(Math.round(userData.averageLuteumPhaseLength));
        bean.setCycleLengthError(Math.round(userData.cycleLengthError));
        // inputAl never sets menstruationLengthError or averageOvulationDay from the input, so
        // these carry whatever the run or UserUnitDS leaves there.
        bean.setMenstruationLengthError(Math.round(userData.menstruationLengthError));
        bean.setAverageOvulationDay(Math.round(userData.averageOvulationDay));
        // abnormalCaseAlert is passed on without rounding.
        bean.setAbnormalCaseAlert(userData.abnormalCaseAlert);
        return bean;
    }
}
