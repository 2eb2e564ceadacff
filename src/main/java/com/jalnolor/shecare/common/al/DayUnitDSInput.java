/*
 * A mutable record of public fields that callers fill and native code reads. It has two helpers:
 * one fills a placeholder slot and one logs every field on a single line.
 */
package com.jalnolor.shecare.common.al;

import com.jalnolor.shecare.log.AppLogger;

/**
 * One recorded day handed to the native execAL. date is in seconds (noon of the day);
 * menstruationRecord is 0 (none), a blood value (1, or the low mensesInfo bits), 255 (period start
 * marker) or 254 (period end marker); BBT is 0 when no temperature was taken; ovulationTestResult
 * carries the user's ovulation mark in bit 0 and a positive LH result as 2 or in bit 8.
 */
public class DayUnitDSInput {
    public long date;
    public float BBT;
    public int dayOfCycle;
    public int menstruationRecord;
    public int cervicalMunusRecord;
    public int ovulationTestResult;
    public int tempFlag;

    /**
     * Seeds a placeholder slot: like DayUnitDSOutput.setData, writes the number into date and
     * dayOfCycle.
     */
    public void setData(int state) {
        // The int widens to long, so date holds the same small number and not a seconds timestamp;
        // for example, setData(3) gives date 3 and dayOfCycle 3.
        this.date = state;
        this.dayOfCycle = state;
    }

    public void showLog() {
        AppLogger.i("DayUnitDSInput date:" + date + " BBT:" + BBT + " dayOfCycle:" + dayOfCycle
                + " menstruationRecord:" + menstruationRecord + " cervicalMunusRecord:" + cervicalMunusRecord
                + " ovulationTestResult:" + ovulationTestResult + " tempFlag:" + tempFlag);
    }
}
