/*
 * Describes a change of ovulation day as an old and a new long value, plus an int type whose
 * defined values are the four TYPE_ constants, 1 to 4.
 */
package com.jalnolor.shecare.http.model;

public class OvulationDayChangeRemindParams {
    public static final int TYPE_OVULATION = 1;
    public static final int TYPE_MANUAL_OVULATION = 2;
    public static final int TYPE_TEMPERATURE = 3;
    public static final int TYPE_MENS = 4;

    private long newOvulationDay;  //时间戳
    private long oldOvulationDay;  //时间戳
    /**
     * Defaults to TYPE_OVULATION, so a caller that never calls setType sends 1.
     */
    private int type = TYPE_OVULATION;

    public long getNewOvulationDay() {
        return newOvulationDay;
    }

    public long getOldOvulationDay() {
        return oldOvulationDay;
    }

    public int getType() {
        return type;
    }

    public void setNewOvulationDay(long newOvulationDay) {
        this.newOvulationDay = newOvulationDay;
    }

    public void setOldOvulationDay(long oldOvulationDay) {
        this.oldOvulationDay = oldOvulationDay;
    }

    public void setType(int type) {
        this.type = type;
    }
}
