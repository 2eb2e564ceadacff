/*
 * Mutable event carrying a type code, a long ovulation time and optional dialog text; the
 * constructor sets only type and time, so dialogContent stays null until setDialogContent is
 * called.
 */
package com.jalnolor.shecare.base.event;

/**
 * 排卵日改变通知
 */
public class OvulationChangeEvent {

    /**
     * Type codes 1 through 5 for the type field; neither the constructor nor setType checks a
     * value against them.
     */
    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final int TYPE_FOUR = 4;

    public static final int TYPE_FIVE = 5;

    private int type;

    private long ovulationTime;

    private String dialogContent;

    public OvulationChangeEvent(int type, long ovulationTime) {
        this.type = type;
        this.ovulationTime = ovulationTime;
    }

    public String getDialogContent() {
        return dialogContent;
    }

    public long getOvulationTime() {
        return ovulationTime;
    }

    public int getType() {
        return type;
    }

    public void setDialogContent(String dialogContent) {
        this.dialogContent = dialogContent;
    }

    public void setOvulationTime(long ovulationTime) {
        this.ovulationTime = ovulationTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints only type and ovulationTime; dialogContent is left out of the string.
     */
    @Override
    public String toString() {
        return "OvulationChangeEventBus{" +
                "type=" + type +
                ", ovulationTime=" + ovulationTime +
                '}';
    }
}
