package com.jalnolor.shecare.http.postreq;

/**
 * Request body of averaged cycle statistics. Lengths are kept as strings, while the alert flag and
 * the valid cycle count are ints, so zero is their default.
 */
public class ALUserDataBean {
    private String averageCycleLength = "0";
    /**
     * The luteal phase length defaults to "14" when it is never set, unlike the other lengths,
     * which default to "0".
     */
    private String averageLuteumPhaseLength = "14";
    private String averageMenstruationLength = "0";
    private String cycleErrorLength = "0";
    private int abnormalCaseAlert;
    private String menstruationErrorLength = "0";
    /**
     * This stays 0 unless it is set, and 0 reads the same as a real count of zero cycles.
     */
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

    public void setAbnormalCaseAlert(int param) {
        this.abnormalCaseAlert = param;
    }

    public void setAverageCycleLength(String param) {
        this.averageCycleLength = param;
    }

    public void setAverageLuteumPhaseLength(String param) {
        this.averageLuteumPhaseLength = param;
    }

    public void setAverageMenstruationLength(String param) {
        this.averageMenstruationLength = param;
    }

    public void setCycleErrorLength(String param) {
        this.cycleErrorLength = param;
    }

    public void setMenstruationErrorLength(String param) {
        this.menstruationErrorLength = param;
    }

    public void setValidCycleCount(int param) {
        this.validCycleCount = param;
    }
}
