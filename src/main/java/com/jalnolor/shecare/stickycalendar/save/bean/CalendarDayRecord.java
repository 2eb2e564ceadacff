/*
 * Carries one calendar day's menses values as plain ints and strings, with get/set pairs and no
 * logic of its own. It holds the same nine menses ints as MensesRecord. It adds a hint string, a
 * message flag, a choice value, a switch value and a list of DayUnitDSOutput items, so one object
 * can hold what both describe. Unset ints read as 0 and unset references as null.
 */
package com.jalnolor.shecare.stickycalendar.save.bean;

import com.jalnolor.shecare.common.al.DayUnitDSOutput;

import java.util.List;

public class CalendarDayRecord {
    private String dateRecord;
    private int MensesFlow;
    private int MensesColor;
    private int MensesBlood;
    private int MensesDysmenorrhea;
    private int MensesStatusOdour;
    private int MensesStatusBlock;
    private int MensesStatusDrossy;
    private int MensesHintValue;
    private int ReferMensesChoiceValue;
    private String MensesHint;
    private int MensesMsgFlag;
    private int MensesChoiceValue;
    private int IsOpenSwitchButton;
    /**
     * The list reference is stored and returned as given, with no copy, so changes a caller makes
     * through either side show up in this record.
     */
    private List<DayUnitDSOutput> alDayOutputList;

    public List<DayUnitDSOutput> getAlDayOutputList() {
        return alDayOutputList;
    }

    public String getDateRecord() {
        return dateRecord;
    }

    /**
     * Kept as an int rather than a boolean, so any value is stored as passed; nothing limits it to
     * 0 or 1.
     */
    public int getIsOpenSwitchButton() {
        return IsOpenSwitchButton;
    }

    public int getMensesBlood() {
        return MensesBlood;
    }

    public int getMensesChoiceValue() {
        return MensesChoiceValue;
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

    public String getMensesHint() {
        return MensesHint;
    }

    public int getMensesHintValue() {
        return MensesHintValue;
    }

    public int getMensesMsgFlag() {
        return MensesMsgFlag;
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

    public void setAlDayOutputList(List<DayUnitDSOutput> alDayOutputList) {
        this.alDayOutputList = alDayOutputList;
    }

    public void setDateRecord(String dateRecord) {
        this.dateRecord = dateRecord;
    }

    /**
     * Field names here start with a capital letter, so the lower-case parameter does not shadow
     * them and no this. is needed; renaming a parameter to match the field exactly would turn
     * these lines into self-assignments.
     */
    public void setIsOpenSwitchButton(int isOpenSwitchButton) {
        IsOpenSwitchButton = isOpenSwitchButton;
    }

    public void setMensesBlood(int mensesBlood) {
        MensesBlood = mensesBlood;
    }

    public void setMensesChoiceValue(int mensesChoiceValue) {
        MensesChoiceValue = mensesChoiceValue;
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

    public void setMensesHint(String mensesHint) {
        MensesHint = mensesHint;
    }

    public void setMensesHintValue(int mensesHintValue) {
        MensesHintValue = mensesHintValue;
    }

    public void setMensesMsgFlag(int mensesMsgFlag) {
        MensesMsgFlag = mensesMsgFlag;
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
     * Only stores the value; nothing here ties it to MensesChoiceValue, so callers keep the two in
     * step themselves.
     */
    public void setReferMensesChoiceValue(int referMensesChoiceValue) {
        ReferMensesChoiceValue = referMensesChoiceValue;
    }
}
