/*
 * Carries calculated cycle results: a list of per-cycle entries, a small block holding a list of
 * integers named invalidOv, and a parameter block whose version starts at 1. Each CyclesBean holds
 * a cycle number, a type, a user id and a set of long values for menstruation, fertile window,
 * danger window and ovulation days. These come in forecast and confirm forms, plus next-cycle
 * forecasts. Each accessor only stores or returns its field, so nothing is checked or derived
 * here, and any agreement between start and end values must come from whoever fills the object.
 * The CyclesBean fields line up by name with CycleUnitDS, but cycle number and type are int here
 * where CycleUnitDS uses long.
 */
package com.jalnolor.shecare.common.al;

import java.util.List;

/**
 * The param field starts non-null, while appCommunion and cycles stay null until their setters
 * run, so a reader must check those two before using them.
 */
public class CycleData {
    /**
     * Default ParamsBean with version 1; setParam can replace it with any value, null included.
     */
    private ParamsBean param = new ParamsBean();

    /**
     * Null until setAppCommunion runs; getAppCommunion then returns that same object.
     */
    private AppCommunionBean appCommunion;
    /**
     * The getter returns this exact list, not a copy, so a caller that adds or removes cycles
     * through it changes this object.
     */
    private List<CyclesBean> cycles;

    public AppCommunionBean getAppCommunion() {
        return appCommunion;
    }

    public List<CyclesBean> getCycles() {
        return cycles;
    }

    public ParamsBean getParam() {
        return param;
    }

    public void setAppCommunion(AppCommunionBean appCommunion) {
        this.appCommunion = appCommunion;
    }

    public void setCycles(List<CyclesBean> cycles) {
        this.cycles = cycles;
    }

    public void setParam(ParamsBean param) {
        this.param = param;
    }

    /**
     * Wraps a single list of Integer. Like the cycles list, it is stored and returned as the same
     * reference and is null until set.
     */
    public static class AppCommunionBean {
        /**
         * Elements are boxed Integers, so an element may be null, and unboxing a null element into
         * an int throws NullPointerException.
         */
        private List<Integer> invalidOv;

        public List<Integer> getInvalidOv() {
            return invalidOv;
        }

        public void setInvalidOv(List<Integer> invalidOv) {
            this.invalidOv = invalidOv;
        }
    }

    /**
     * One cycle's results. Each long field defaults to 0 when its setter is never called, so 0 is
     * what a reader sees for any value not filled in.
     */
    public static class CyclesBean {
        /**
         * Because the field name starts with capitals, its accessors are getBBTRiseDay and
         * setBBTRiseDay. Code that looks fields up by name must use BBTRiseDay exactly.
         */
        private long BBTRiseDay;
        private long cycleEnd;
        /**
         * This is int here but long in CycleUnitDS.cycleNumber, so copying a value from
         * CycleUnitDS into this field needs a narrowing cast.
         */
        private int cycleNumber;
        /**
         * Each Confirm field and its Forecast partner are separate fields with no link between
         * them; setting one leaves the other unchanged.
         */
        private long dangerWindowEndConfirm;
        private long dangerWindowEndForecast;
        private long dangerWindowStartConfirm;
        private long dangerWindowStartForecast;
        private long fertileWindowEndConfirm;
        private long fertileWindowEndForecast;
        private long fertileWindowStartConfirm;
        private long fertileWindowStartForecast;
        private long menstruationEndConfirm;
        private long menstruationEndForecast;
        private long menstruationStartConfirm;
        private long menstruationStartForecast;
        /**
         * The next-prefixed fields are stored apart from the current-cycle fields that share the
         * rest of their name. Writing one never touches the other.
         */
        private long nextDangerWindowEndForecast;
        private long nextDangerWindowStartForecast;
        private long nextFertileWindowEndForecast;
        private long nextFertileWindowStartForecast;
        private long nextMenstruationEndForecast;
        private long nextMenstruationStartForecast;
        private long nextOvulationDayForecast;
        /**
         * Several ovulationDay fields sit side by side, one for each suffix. Nothing in this class
         * picks one of them as the result.
         */
        private long ovulationDayBBTRise;
        private long ovulationDayConfirm;
        private long ovulationDayForecast;
        private long ovulationDayLhPeak;
        private long ovulationDayNextMenstruation;
        private long ovulationDayUserRecord;
        private long ovulationDayUserRecordBasis;
        private long peakDay;
        /**
         * This is int here, while CycleUnitDS keeps the matching value in cycleType as a long.
         */
        private int type;
        /**
         * The only String field in the cycle entry. It is null until set, unlike the long fields,
         * which fall back to 0.
         */
        private String userId;

        /**
         * Getters return the stored primitive, so a field that was never set reads as 0 and cannot
         * be told apart from a value of 0 that was set on purpose.
         */
        public long getBBTRiseDay() {
            return BBTRiseDay;
        }

        public long getCycleEnd() {
            return cycleEnd;
        }

        public int getCycleNumber() {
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

        public long getOvulationDayLhPeak() {
            return ovulationDayLhPeak;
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

        public String getUserId() {
            return userId;
        }

        /**
         * Setters store the argument as given. There is no check that an end value comes after its
         * start or that a Confirm value agrees with its Forecast.
         */
        public void setBBTRiseDay(long BBTRiseDay) {
            this.BBTRiseDay = BBTRiseDay;
        }

        public void setCycleEnd(long cycleEnd) {
            this.cycleEnd = cycleEnd;
        }

        /**
         * Takes an int, matching the field. A long cycle number from CycleUnitDS must be cast
         * before it is passed here.
         */
        public void setCycleNumber(int cycleNumber) {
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

        public void setOvulationDayLhPeak(long ovulationDayLhPeak) {
            this.ovulationDayLhPeak = ovulationDayLhPeak;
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

        /**
         * Takes an int. CycleUnitDS.getCycleType returns long, so a copy from there needs a cast.
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Accepts null, which leaves getUserId returning null.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Same shape as ALRecord.ParamsBean and also starts at version 1, but the two are distinct
     * types and are not interchangeable.
     */
    public static class ParamsBean {
        /**
         * version : 1
         */

        private int version = 1;

        /**
         * Returns 1 unless setVersion has changed it.
         */
        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
