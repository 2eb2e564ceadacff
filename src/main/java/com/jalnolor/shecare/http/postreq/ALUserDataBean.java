/*
 * Holds seven cycle statistics as a mutable value object: five are kept as text and two as ints.
 * Nothing here parses, validates or computes them, so each value stays exactly as the last setter
 * left it.
 */
package com.jalnolor.shecare.http.postreq;

public class ALUserDataBean {
    /**
     * The text fields start with usable defaults instead of null, so a getter called before any
     * setter returns "0", or "14" for the luteum phase length.
     */
    private String averageCycleLength = "0";
    private String averageLuteumPhaseLength = "14";
    private String averageMenstruationLength = "0";
    private String cycleErrorLength = "0";
    /**
     * The two int fields start at 0 by Java default, so a getter cannot tell an unset value from
     * an explicit 0.
     */
    private int abnormalCaseAlert;
    private String menstruationErrorLength = "0";
    private int validCycleCount;

    public int getAbnormalCaseAlert() {
        return abnormalCaseAlert;
    }

    public String getAverageCycleLength() {
        return averageCycleLength;
    }

    public String getAverageLuteumPhaseLength() {
        return averageLuteumPhaseLength;
    }

    public String getAverageMenstruationLength() {
        return averageMenstruationLength;
    }

    public String getCycleErrorLength() {
        return cycleErrorLength;
    }

    public String getMenstruationErrorLength() {
        return menstruationErrorLength;
    }

    public int getValidCycleCount() {
        return validCycleCount;
    }

    public void setAbnormalCaseAlert(int abnormalCaseAlert) {
        this.abnormalCaseAlert = abnormalCaseAlert;
    }

    /**
     * No setter checks its argument, so passing null replaces a text default with null.
     */
    public void setAverageCycleLength(String averageCycleLength) {
        this.averageCycleLength = averageCycleLength;
    }

    public void setAverageLuteumPhaseLength(String averageLuteumPhaseLength) {
        this.averageLuteumPhaseLength = averageLuteumPhaseLength;
    }

    public void setAverageMenstruationLength(String averageMenstruationLength) {
        this.averageMenstruationLength = averageMenstruationLength;
    }

    public void setCycleErrorLength(String cycleErrorLength) {
        this.cycleErrorLength = cycleErrorLength;
    }

    public void setMenstruationErrorLength(String menstruationErrorLength) {
        this.menstruationErrorLength = menstruationErrorLength;
    }

    public void setValidCycleCount(int validCycleCount) {
        this.validCycleCount = validCycleCount;
    }
}
