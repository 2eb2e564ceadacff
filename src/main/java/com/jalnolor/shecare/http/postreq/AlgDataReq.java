/*
 * Holds the same seven cycle statistics as ALUserDataBean under data-prefixed names, but every one
 * is a String with no default, so each getter returns null until its setter runs.
 */
package com.jalnolor.shecare.http.postreq;

public class AlgDataReq {
    /**
     * dataAbnormalCaseAlert and dataValidCycleCount are text here, although ALUserDataBean keeps
     * them as ints. Code moving values between the two must convert them, for example 3 to "3",
     * and back with a parse that fails on non-numeric text.
     */
    private String dataAbnormalCaseAlert;
    private String dataAverageCycleLength;
    /**
     * There is no default, so the luteum phase length is null here until set, whereas
     * ALUserDataBean starts it at "14"; a copy that skips this setter yields different values in
     * the two classes.
     */
    private String dataAverageLuteumPhaseLength;
    private String dataAverageMenstruationLength;
    private String dataCycleErrorLength;
    private String dataMenstruationErrorLength;
    private String dataValidCycleCount;

    public String getDataAbnormalCaseAlert() {
        return this.dataAbnormalCaseAlert;
    }

    public String getDataAverageCycleLength() {
        return this.dataAverageCycleLength;
    }

    public String getDataAverageLuteumPhaseLength() {
        return this.dataAverageLuteumPhaseLength;
    }

    public String getDataAverageMenstruationLength() {
        return this.dataAverageMenstruationLength;
    }

    public String getDataCycleErrorLength() {
        return this.dataCycleErrorLength;
    }

    public String getDataMenstruationErrorLength() {
        return this.dataMenstruationErrorLength;
    }

    public String getDataValidCycleCount() {
        return this.dataValidCycleCount;
    }

    public void setDataAbnormalCaseAlert(String dataAbnormalCaseAlert) {
        this.dataAbnormalCaseAlert = dataAbnormalCaseAlert;
    }

    public void setDataAverageCycleLength(String dataAverageCycleLength) {
        this.dataAverageCycleLength = dataAverageCycleLength;
    }

    public void setDataAverageLuteumPhaseLength(String dataAverageLuteumPhaseLength) {
        this.dataAverageLuteumPhaseLength = dataAverageLuteumPhaseLength;
    }

    public void setDataAverageMenstruationLength(String dataAverageMenstruationLength) {
        this.dataAverageMenstruationLength = dataAverageMenstruationLength;
    }

    public void setDataCycleErrorLength(String dataCycleErrorLength) {
        this.dataCycleErrorLength = dataCycleErrorLength;
    }

    public void setDataMenstruationErrorLength(String dataMenstruationErrorLength) {
        this.dataMenstruationErrorLength = dataMenstruationErrorLength;
    }

    public void setDataValidCycleCount(String dataValidCycleCount) {
        this.dataValidCycleCount = dataValidCycleCount;
    }
}
