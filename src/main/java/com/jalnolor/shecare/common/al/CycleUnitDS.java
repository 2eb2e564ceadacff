/*
 * Holds one cycle's computed values as public long fields, each also reachable through a getter
 * and setter, so both routes read and write the same storage. The fields mirror
 * CycleData.CyclesBean by name, with cycleType in place of type and no userId, but every value
 * here is a long, cycle number and type included. No method derives anything: setters store,
 * getters return, and setData only sets the cycle number. Fields without an explicit 0 still start
 * at 0, since that is Java's default for long.
 */
package com.jalnolor.shecare.common.al;

/**
 * Because the fields are public, code elsewhere can change them without calling a setter, so a
 * setter never sees every write.
 */
public class CycleUnitDS {
    /**
     * 表示第几个周期
     */
    public long cycleNumber;
    /**
     * Has no initialiser, yet it starts at 0, the same as the fields that spell out = 0.
     */
    public long cycleEnd;
    /**
     * 每个周期的类型
     */
    public long cycleType;
    /**
     * 预测当前周期的经期开始日期
     */
    public long menstruationStartForecast = 0;
    /**
     * 预测当前周期的经期结束日期
     */
    public long menstruationEndForecast = 0;
    /**
     * 确认的经期开始日期
     */
    public long menstruationStartConfirm = 0;
    /**
     * 确认的经期结束日期
     */
    public long menstruationEndConfirm = 0;
    /**
     * BBT温度出现上升的日期
     */
    public long BBTRiseDay = 0;
    /**
     * 峰值日期
     */
    public long peakDay = 0;
    /**
     * 当前周期的排卵日的预测
     */
    public long ovulationDayForecast = 0;
    /**
     * 由LH峰值判断的排卵日
     */
    public long ovulationDayLhPeak;
    /**
     * 确认的排卵日期
     */
    public long ovulationDayConfirm = 0;
    /**
     * 用户输入的排卵日
     */
    public long ovulationDayUserRecord = 0;
    /**
     * Starts at 0 like the others. Its setter takes an int, so values passed through
     * setOvulationDayUserRecordBasis stay in int range even though the field is a long.
     */
    public long ovulationDayUserRecordBasis;
    /**
     * Kept apart from ovulationDayConfirm and the other ovulation fields; setting one does not
     * update the rest.
     */
    public long ovulationDayBBTRise = 0;
    /**
     * Another separate ovulation value that no method here combines with the others.
     */
    public long ovulationDayNextMenstruation = 0;
    /**
     * 当前周期中预测的易孕期开始日期
     */
    public long fertileWindowStartForecast = 0;
    /**
     * 当前周期中预测的易孕期结束日期
     */
    public long fertileWindowEndForecast = 0;
    /**
     * 确认的易孕期开始日期
     */
    public long fertileWindowStartConfirm = 0;
    /**
     * 确认的易孕期结束日期
     */
    public long fertileWindowEndConfirm = 0;
    /**
     * 当前周期中预测的危险期开始日期
     */
    public long dangerWindowStartForecast = 0;
    /**
     * End partner of dangerWindowStartForecast. The two are set independently, with no ordering
     * check.
     */
    public long dangerWindowEndForecast = 0;
    /**
     * 确认的危险期开始日期
     */
    public long dangerWindowStartConfirm = 0;
    /**
     * End partner of dangerWindowStartConfirm, with no link to the forecast pair above.
     */
    public long dangerWindowEndConfirm = 0;
    /**
     * The next-prefixed fields are separate from the current-cycle fields of the same base name;
     * writing one leaves the matching current value unchanged.
     */
    public long nextMenstruationStartForecast = 0;
    public long nextMenstruationEndForecast = 0;
    public long nextOvulationDayForecast = 0;
    public long nextFertileWindowStartForecast = 0;
    public long nextFertileWindowEndForecast = 0;
    public long nextDangerWindowStartForecast = 0;
    public long nextDangerWindowEndForecast = 0;

    public long getBBTRiseDay() {
        return BBTRiseDay;
    }

    public long getCycleEnd() {
        return cycleEnd;
    }

    /**
     * Returns long, while CycleData.CyclesBean.getCycleNumber returns int. Copying a value from
     * here to there needs a narrowing cast.
     */
    public long getCycleNumber() {
        return cycleNumber;
    }

    /**
     * Returns the long that CycleData.CyclesBean stores as an int named type.
     */
    public long getCycleType() {
        return cycleType;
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

    public void setBBTRiseDay(long BBTRiseDay) {
        this.BBTRiseDay = BBTRiseDay;
    }

    public void setCycleEnd(long cycleEnd) {
        this.cycleEnd = cycleEnd;
    }

    /**
     * Takes a long and overwrites the same field that setData writes.
     */
    public void setCycleNumber(long cycleNumber) {
        this.cycleNumber = cycleNumber;
    }

    public void setCycleType(long cycleType) {
        this.cycleType = cycleType;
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

    /**
     * Takes an int and writes only cycleNumber, widening it to long. No other field changes, so
     * for any int value this has the same effect as setCycleNumber.
     */
    public void setData(int cycleNumber) {
        this.cycleNumber = cycleNumber;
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

    /**
     * Takes an int, unlike most setters here, and the value widens to long. A long from
     * CycleData.CyclesBean.getOvulationDayLhPeak needs a cast to pass through here, or it can be
     * written straight to the public field.
     */
    public void setOvulationDayLhPeak(int ovulationDayLhPeak) {
        this.ovulationDayLhPeak = ovulationDayLhPeak;
    }

    public void setOvulationDayNextMenstruation(long ovulationDayNextMenstruation) {
        this.ovulationDayNextMenstruation = ovulationDayNextMenstruation;
    }

    public void setOvulationDayUserRecord(long ovulationDayUserRecord) {
        this.ovulationDayUserRecord = ovulationDayUserRecord;
    }

    /**
     * Also takes an int that widens into the long field, so the same cast or direct field write
     * applies when copying a long value in.
     */
    public void setOvulationDayUserRecordBasis(int ovulationDayUserRecordBasis) {
        this.ovulationDayUserRecordBasis = ovulationDayUserRecordBasis;
    }

    public void setPeakDay(long peakDay) {
        this.peakDay = peakDay;
    }

    public void showLog() {
    }
}
