/*
 * Holds one day's menses values as ints keyed by a date string, with plain get/set pairs. Its
 * fields match the nine menses ints of CalendarDayRecord, without the hint string, message flag,
 * choice value, switch value or day output list.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

public class MensesRecord {
    private String dateRecord;
    private int MensesFlow;
    private int MensesColor;
    private int MensesBlood;
    private int MensesDysmenorrhea;
    private int MensesStatusOdour;
    private int MensesStatusBlock;
    private int MensesStatusDrossy;
    /**
     * Only the int hint value is kept here; the text hint is held by CalendarDayRecord and
     * DayRecord.
     */
    private int MensesHintValue;
    private int ReferMensesChoiceValue;

    public String getDateRecord() {
        return dateRecord;
    }

    public int getMensesBlood() {
        return MensesBlood;
    }

    public int getMensesColor() {
        return MensesColor;
    }

    public int getMensesDysmenorrhea() {
        return MensesDysmenorrhea;
    }

    public int getMensesFlow() {
        return MensesFlow;
    }

    public int getMensesHintValue() {
        return MensesHintValue;
    }

    public int getMensesStatusBlock() {
        return MensesStatusBlock;
    }

    public int getMensesStatusDrossy() {
        return MensesStatusDrossy;
    }

    public int getMensesStatusOdour() {
        return MensesStatusOdour;
    }

    public int getReferMensesChoiceValue() {
        return ReferMensesChoiceValue;
    }

    /**
     * dateRecord is the only field whose setter uses this., because its parameter shares the exact
     * name; the capitalised fields are set by bare name.
     */
    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    public void setMensesBlood(int mensesBlood) {
        MensesBlood = mensesBlood;
    }

    public void setMensesColor(int mensesColor) {
        MensesColor = mensesColor;
    }

    public void setMensesDysmenorrhea(int mensesDysmenorrhea) {
        MensesDysmenorrhea = mensesDysmenorrhea;
    }

    public void setMensesFlow(int mensesFlow) {
        MensesFlow = mensesFlow;
    }

    public void setMensesHintValue(int mensesHintValue) {
        MensesHintValue = mensesHintValue;
    }

    public void setMensesStatusBlock(int mensesStatusBlock) {
        MensesStatusBlock = mensesStatusBlock;
    }

    public void setMensesStatusDrossy(int mensesStatusDrossy) {
        MensesStatusDrossy = mensesStatusDrossy;
    }

    public void setMensesStatusOdour(int mensesStatusOdour) {
        MensesStatusOdour = mensesStatusOdour;
    }

    /**
     * No range checks: any int is stored, and unset values read as 0.
     */
    public void setReferMensesChoiceValue(int referMensesChoiceValue) {
        ReferMensesChoiceValue = referMensesChoiceValue;
    }
}
