/*
 * Holds how one calendar day is drawn: an event state string, a selected flag, int values for the
 * normal and selected background and text, two further int values, a note flag, the day's position
 * in the cycle and a forecast flag. The constructor sets all eleven values at once. Afterwards
 * only state, selected, the four look values, hasNote and forecast can be changed.
 * periodAchieveConfirm, homePageOvulation and dayOfCycle have no setter, so they keep their
 * constructed values.
 */
package com.jalnolor.shecare.stickycalendar.bean;

public class CalendarDayStyle {

    private String  state;//事件状态
    private boolean selected;
    private int     normalBg;
    private int     selectorBg;
    private int     normalTextColor;
    private int     selectorColor;
    private int     periodAchieveConfirm;
    private int     homePageOvulation;

    public boolean isForecast() {
        return forecast;
    }

    public void setForecast(boolean forecast) {
        this.forecast = forecast;
    }

    private boolean forecast;

    public boolean isHasNote() {
        return hasNote;
    }

    public void setHasNote(boolean hasNote) {
        this.hasNote = hasNote;
    }

    private boolean hasNote;
    private int     dayOfCycle; // 周期第几天

    /**
     * The argument order differs from the field order: hasNote and dayOfCycle come after the two
     * extra ints, and forecast comes last. Callers must pass all eleven values in exactly this
     * order, because adjacent ints and booleans swapped by mistake still compile.
     */
    public CalendarDayStyle(String state, boolean selected, int normalBg, int selectorBg, int normalTextColor, int selectorColor, int periodAchieveConfirm, int homePageOvulation, boolean hasNote, int dayOfCycle, boolean forecast) {
        this.state = state;
        this.selected = selected;
        this.normalBg = normalBg;
        this.selectorBg = selectorBg;
        this.normalTextColor = normalTextColor;
        this.selectorColor = selectorColor;
        this.periodAchieveConfirm = periodAchieveConfirm;
        this.homePageOvulation = homePageOvulation;
        this.hasNote = hasNote;
        this.dayOfCycle = dayOfCycle;
        this.forecast = forecast;
    }

    public int getDayOfCycle() {
        return dayOfCycle;
    }


    public int getHomePageOvulation() {
        return homePageOvulation;
    }

    public int getNormalBg() {
        return normalBg;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public int getPeriodAchieveConfirm() {
        return periodAchieveConfirm;
    }

    public int getSelectorBg() {
        return selectorBg;
    }

    public int getSelectorColor() {
        return selectorColor;
    }

    public String getState() {
        return state;
    }

    /**
     * isFuck and setFuck are the only accessors for the selected field; no isSelected or
     * setSelected exists, so callers must use these names.
     */
    public boolean isFuck() {
        return selected;
    }


    public void setFuck(boolean selected) {
        this.selected = selected;
    }

    public void setNormalBg(int normalBg) {
        this.normalBg = normalBg;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setSelectorBg(int selectorBg) {
        this.selectorBg = selectorBg;
    }

    public void setSelectorColor(int selectorColor) {
        this.selectorColor = selectorColor;
    }

    public void setState(String state) {
        this.state = state;
    }

}
