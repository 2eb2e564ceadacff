/*
 * Holds one calendar selection: the chosen day cell, a list of linked day cells and the cell for
 * today. It is a plain holder, so getLinkDayCells hands back the same list object the field refers
 * to, and changes made through it are seen by every holder of this selection.
 */
package com.jalnolor.shecare.base.widget.calendar.model;

import java.util.ArrayList;

public class CalendarDaySelection {

    private DayCellBean dayCellBean;
    /**
     * Starts as an empty list, so the getter returns null only if setLinkDayCells was given null.
     */
    private ArrayList<DayCellBean> linkDayCells = new ArrayList<>();
    private DayCellBean todayCellBean;

    public DayCellBean getDayCellBean() {
        return dayCellBean;
    }

    public ArrayList<DayCellBean> getLinkDayCells() {
        return linkDayCells;
    }

    public DayCellBean getTodayCellBean() {
        return todayCellBean;
    }

    public void setDayCellBean(DayCellBean dayCellBean) {
        this.dayCellBean = dayCellBean;
    }

    public void setLinkDayCells(ArrayList<DayCellBean> linkDayCells) {
        this.linkDayCells = linkDayCells;
    }

    public void setTodayCellBean(DayCellBean todayCellBean) {
        this.todayCellBean = todayCellBean;
    }
}
