/*
 * Holds cycle data as plain values. The outer object carries three int codes, a list of per-cycle
 * CyclesBean entries and one UserDataBean of averages. Every member only stores or returns a
 * field, with no checks, so unset numbers read as 0 and unset references read as null. The public
 * constants are named code values; nothing in this class reads or compares them.
 */
package com.jalnolor.shecare.common.al;

import java.util.List;

public class ALCycle {

    /**
     * Three separate codes: one for the whole result, and one each for the cycle list and the user
     * data. Each starts at 0, which equals HAS_CYCLE.
     */
    private int famCode;
    private int cyclesCode;
    private int userDataCode;
    /**
     * Null until setCycles is called. The setter keeps the caller's list reference, so later
     * changes to that list show through getCycles.
     */
    private List<CyclesBean> cycles;
    private UserDataBean userData;

    /**
     * HAS_CYCLE is 0, the default of an int field, so a code that was never set reads as
     * HAS_CYCLE.
     */
    public static final int HAS_CYCLE = 0;
    /**
     * These are distinct named values. This class does not tie any of them to a particular field,
     * so each caller decides which code to compare them with.
     */
    public static final int NO_CYCLE_40011 = 40011;
    public static final int NO_CYCLE_40252 = 40252;
    public static final int FAM_CODE_A = 40600;
    public static final int FAM_CODE_B = 40699;

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this object's
     * state.
     */
    public List<CyclesBean> getCycles() {
        return cycles;
    }

    /**
     * The code and the cycle list are independent; setting a non-zero code leaves the list as it
     * was.
     */
    public int getCyclesCode() {
        return cyclesCode;
    }

    public int getFamCode() {
        return famCode;
    }

    /**
     * Null until setUserData is called.
     */
    public UserDataBean getUserData() {
        return userData;
    }

    public int getUserDataCode() {
        return userDataCode;
    }

    /**
     * No null or empty check: null and an empty list are both stored as given.
     */
    public void setCycles(List<CyclesBean> cycles) {
        this.cycles = cycles;
    }

    public void setCyclesCode(int cyclesCode) {
        this.cyclesCode = cyclesCode;
    }

    public void setFamCode(int famCode) {
        this.famCode = famCode;
    }

    public void setUserData(UserDataBean userData) {
        this.userData = userData;
    }

    /**
     * Stores the code only; the user data bean is not touched.
     */
    public void setUserDataCode(int userDataCode) {
        this.userDataCode = userDataCode;
    }

    /**
     * One cycle's dates and counters as long values, each 0 until set. Forecast, Confirm and Next
     * versions of a date are separate fields, so setting one never updates another.
     */
    public static class CyclesBean {
        private long cycleEnd;
        private long cycleNumber;
        private long menstruationStartForecast;
        private long menstruationEndForecast;
        private long nextMenstruationStartForecast;
        private long nextMenstruationEndForecast;
        /**
         * Confirm fields are separate from the Forecast fields above. No getter falls back from
         * one to the other when a value is 0.
         */
        private long menstruationStartConfirm;
        private long menstruationEndConfirm;
        /**
         * The ovulation day is kept in several fields, one per source name, plus the Forecast,
         * Confirm and Next versions below. This class never chooses among them.
         */
        private long ovulationDayUserRecord;
        private long ovulationDayUserRecordBasis;
        private long ovulationDayLHPeak;
        private long ovulationDayBBTRise;
        /**
         * The name starts with two capitals. java.beans.Introspector keeps such names as they are,
         * so the bean property exposed by getBBTRiseDay is BBTRiseDay, which matches the field.
         */
        private long BBTRiseDay;
        private long peakDay;
        private long ovulationDayForecast;
        private long ovulationDayConfirm;
        private long ovulationDayNextMenstruation;
        /**
         * Fertile and danger windows each have start and end fields. Nothing checks that the start
         * comes before the end.
         */
        private long fertileWindowStartForecast;
        private long fertileWindowEndForecast;
        private long nextOvulationDayForecast;
        private long nextFertileWindowStartForecast;
        private long nextFertileWindowEndForecast;
        private long fertileWindowStartConfirm;
        private long fertileWindowEndConfirm;
        private long dangerWindowStartForecast;
        private long dangerWindowEndForecast;
        private long nextDangerWindowStartForecast;
        private long nextDangerWindowEndForecast;
        private long dangerWindowStartConfirm;
        private long dangerWindowEndConfirm;
        /**
         * The only int in this bean. This class does not interpret it, and it defaults to 0.
         */
        private int type;

        /**
         * Getters return the stored field unchanged, or 0 when it was never set.
         */
        public long getBBTRiseDay() {
            return BBTRiseDay;
        }

        public long getCycleEnd() {
            return cycleEnd;
        }

        public long getCycleNumber() {
            return cycleNumber;
        }

        public long getDangerWindowEndConfirm() {
            return dangerWindowEndConfirm;
        }

        public long getDangerWindowEndForecast() {
            return dangerWindowEndForecast;
        }

        public long getDangerWindowStartConfirm() {
            return dangerWindowStartConfirm;
        }

        public long getDangerWindowStartForecast() {
            return dangerWindowStartForecast;
        }

        public long getFertileWindowEndConfirm() {
            return fertileWindowEndConfirm;
        }

        public long getFertileWindowEndForecast() {
            return fertileWindowEndForecast;
        }

        public long getFertileWindowStartConfirm() {
            return fertileWindowStartConfirm;
        }

        public long getFertileWindowStartForecast() {
            return fertileWindowStartForecast;
        }

        public long getMenstruationEndConfirm() {
            return menstruationEndConfirm;
        }

        public long getMenstruationEndForecast() {
            return menstruationEndForecast;
        }

        public long getMenstruationStartConfirm() {
            return menstruationStartConfirm;
        }

        public long getMenstruationStartForecast() {
            return menstruationStartForecast;
        }

        public long getNextDangerWindowEndForecast() {
            return nextDangerWindowEndForecast;
        }

        public long getNextDangerWindowStartForecast() {
            return nextDangerWindowStartForecast;
        }

        public long getNextFertileWindowEndForecast() {
            return nextFertileWindowEndForecast;
        }

        public long getNextFertileWindowStartForecast() {
            return nextFertileWindowStartForecast;
        }

        public long getNextMenstruationEndForecast() {
            return nextMenstruationEndForecast;
        }

        public long getNextMenstruationStartForecast() {
            return nextMenstruationStartForecast;
        }

        public long getNextOvulationDayForecast() {
            return nextOvulationDayForecast;
        }

        public long getOvulationDayBBTRise() {
            return ovulationDayBBTRise;
        }

        public long getOvulationDayConfirm() {
            return ovulationDayConfirm;
        }

        public long getOvulationDayForecast() {
            return ovulationDayForecast;
        }

        public long getOvulationDayLHPeak() {
            return ovulationDayLHPeak;
        }

        public long getOvulationDayNextMenstruation() {
            return ovulationDayNextMenstruation;
        }

        public long getOvulationDayUserRecord() {
            return ovulationDayUserRecord;
        }

        public long getOvulationDayUserRecordBasis() {
            return ovulationDayUserRecordBasis;
        }

        public long getPeakDay() {
            return peakDay;
        }

        public int getType() {
            return type;
        }

        /**
         * Setters store the argument as given, with no range check and no order check against
         * related fields.
         */
        public void setBBTRiseDay(long BBTRiseDay) {
            this.BBTRiseDay = BBTRiseDay;
        }

        public void setCycleEnd(long cycleEnd) {
            this.cycleEnd = cycleEnd;
        }

        public void setCycleNumber(long cycleNumber) {
            this.cycleNumber = cycleNumber;
        }

        public void setDangerWindowEndConfirm(long dangerWindowEndConfirm) {
            this.dangerWindowEndConfirm = dangerWindowEndConfirm;
        }

        public void setDangerWindowEndForecast(long dangerWindowEndForecast) {
            this.dangerWindowEndForecast = dangerWindowEndForecast;
        }

        public void setDangerWindowStartConfirm(long dangerWindowStartConfirm) {
            this.dangerWindowStartConfirm = dangerWindowStartConfirm;
        }

        public void setDangerWindowStartForecast(long dangerWindowStartForecast) {
            this.dangerWindowStartForecast = dangerWindowStartForecast;
        }

        public void setFertileWindowEndConfirm(long fertileWindowEndConfirm) {
            this.fertileWindowEndConfirm = fertileWindowEndConfirm;
        }

        public void setFertileWindowEndForecast(long fertileWindowEndForecast) {
            this.fertileWindowEndForecast = fertileWindowEndForecast;
        }

        public void setFertileWindowStartConfirm(long fertileWindowStartConfirm) {
            this.fertileWindowStartConfirm = fertileWindowStartConfirm;
        }

        public void setFertileWindowStartForecast(long fertileWindowStartForecast) {
            this.fertileWindowStartForecast = fertileWindowStartForecast;
        }

        public void setMenstruationEndConfirm(long menstruationEndConfirm) {
            this.menstruationEndConfirm = menstruationEndConfirm;
        }

        public void setMenstruationEndForecast(long menstruationEndForecast) {
            this.menstruationEndForecast = menstruationEndForecast;
        }

        public void setMenstruationStartConfirm(long menstruationStartConfirm) {
            this.menstruationStartConfirm = menstruationStartConfirm;
        }

        public void setMenstruationStartForecast(long menstruationStartForecast) {
            this.menstruationStartForecast = menstruationStartForecast;
        }

        public void setNextDangerWindowEndForecast(long nextDangerWindowEndForecast) {
            this.nextDangerWindowEndForecast = nextDangerWindowEndForecast;
        }

        public void setNextDangerWindowStartForecast(long nextDangerWindowStartForecast) {
            this.nextDangerWindowStartForecast = nextDangerWindowStartForecast;
        }

        public void setNextFertileWindowEndForecast(long nextFertileWindowEndForecast) {
            this.nextFertileWindowEndForecast = nextFertileWindowEndForecast;
        }

        public void setNextFertileWindowStartForecast(long nextFertileWindowStartForecast) {
            this.nextFertileWindowStartForecast = nextFertileWindowStartForecast;
        }

        public void setNextMenstruationEndForecast(long nextMenstruationEndForecast) {
            this.nextMenstruationEndForecast = nextMenstruationEndForecast;
        }

        public void setNextMenstruationStartForecast(long nextMenstruationStartForecast) {
            this.nextMenstruationStartForecast = nextMenstruationStartForecast;
        }

        public void setNextOvulationDayForecast(long nextOvulationDayForecast) {
            this.nextOvulationDayForecast = nextOvulationDayForecast;
        }

        public void setOvulationDayBBTRise(long ovulationDayBBTRise) {
            this.ovulationDayBBTRise = ovulationDayBBTRise;
        }

        public void setOvulationDayConfirm(long ovulationDayConfirm) {
            this.ovulationDayConfirm = ovulationDayConfirm;
        }

        public void setOvulationDayForecast(long ovulationDayForecast) {
            this.ovulationDayForecast = ovulationDayForecast;
        }

        public void setOvulationDayLHPeak(long ovulationDayLHPeak) {
            this.ovulationDayLHPeak = ovulationDayLHPeak;
        }

        public void setOvulationDayNextMenstruation(long ovulationDayNextMenstruation) {
            this.ovulationDayNextMenstruation = ovulationDayNextMenstruation;
        }

        public void setOvulationDayUserRecord(long ovulationDayUserRecord) {
            this.ovulationDayUserRecord = ovulationDayUserRecord;
        }

        public void setOvulationDayUserRecordBasis(long ovulationDayUserRecordBasis) {
            this.ovulationDayUserRecordBasis = ovulationDayUserRecordBasis;
        }

        public void setPeakDay(long peakDay) {
            this.peakDay = peakDay;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Averages and error margins held as ints, so any fractional figure must be rounded before it
     * is stored. Every field defaults to 0.
     */
    public static class UserDataBean {
        private int userAverageCycleLength;
        private int userAverageMenstruationLength;
        private int userAverageLuteumLength;
        /**
         * Stored as an int rather than a boolean, so it can hold more than two values. This class
         * does not interpret it.
         */
        private int abnormalCaseAlert;
        private int cycleLengthError;
        private int menstruationLengthError;
        private int averageOvulationDay;

        /**
         * Getters return the stored int, or 0 when it was never set.
         */
        public int getAbnormalCaseAlert() {
            return abnormalCaseAlert;
        }

        public int getAverageOvulationDay() {
            return averageOvulationDay;
        }

        public int getCycleLengthError() {
            return cycleLengthError;
        }

        public int getMenstruationLengthError() {
            return menstruationLengthError;
        }

        public int getUserAverageCycleLength() {
            return userAverageCycleLength;
        }

        public int getUserAverageLuteumLength() {
            return userAverageLuteumLength;
        }

        public int getUserAverageMenstruationLength() {
            return userAverageMenstruationLength;
        }

        /**
         * Setters store values without checks, so zero or negative lengths are kept as given.
         */
        public void setAbnormalCaseAlert(int abnormalCaseAlert) {
            this.abnormalCaseAlert = abnormalCaseAlert;
        }

        public void setAverageOvulationDay(int averageOvulationDay) {
            this.averageOvulationDay = averageOvulationDay;
        }

        public void setCycleLengthError(int cycleLengthError) {
            this.cycleLengthError = cycleLengthError;
        }

        public void setMenstruationLengthError(int menstruationLengthError) {
            this.menstruationLengthError = menstruationLengthError;
        }

        public void setUserAverageCycleLength(int userAverageCycleLength) {
            this.userAverageCycleLength = userAverageCycleLength;
        }

        public void setUserAverageLuteumLength(int userAverageLuteumLength) {
            this.userAverageLuteumLength = userAverageLuteumLength;
        }

        /**
         * No link to the cycle list is kept: changing the cycles does not update this average, and
         * setting it does not change any cycle.
         */
        public void setUserAverageMenstruationLength(int userAverageMenstruationLength) {
            this.userAverageMenstruationLength = userAverageMenstruationLength;
        }
    }
}
