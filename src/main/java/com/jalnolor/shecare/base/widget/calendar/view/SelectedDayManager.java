/*
 * A process-wide singleton that holds one year, month and day. Month views write it on tap and
 * compare every cell against it.
 */
package com.jalnolor.shecare.base.widget.calendar.view;

import com.jalnolor.shecare.base.widget.calendar.model.DayCellBean;

/**
 * The day the user last tapped in the month views (month from 1), shared by all months so that
 * only one day is drawn as selected.
 */
public class SelectedDayManager {

    private static final SelectedDayManager INSTANCE = new SelectedDayManager();

    private int year;
    private int month;
    private int day;

    private SelectedDayManager() {
    }

    public static SelectedDayManager getInstance() {
        return INSTANCE;
    }

    public void setDayCellBean(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * A null bean never matches. All three fields must be equal, so the same day number in another
     * month or year is not selected.
     */
    public boolean isSame(DayCellBean dayCellBean) {
        return dayCellBean != null && dayCellBean.getYear() == year && dayCellBean.getMonth() == month
                && dayCellBean.getDay() == day;
    }
}
