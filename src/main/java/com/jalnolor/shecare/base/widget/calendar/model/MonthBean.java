/*
 * Holds the data for one displayed month: its year and month, an index, its day cells, a list of
 * time ranges and the View built for it. Values come in through setters and are returned
 * unchanged. The one exception is the length getter, which has a default. getStringToDate converts
 * a date string into epoch seconds.
 */
package com.jalnolor.shecare.base.widget.calendar.model;

import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MonthBean {

    private ArrayList<DayCellBean> dayCellBeanList = new ArrayList<>();
    private ArrayList<TimeRange> preProducts = new ArrayList<>();
    private int year;
    private int month;
    private int index;
    private int userMensLen;
    private View monthView;


    public ArrayList<DayCellBean> getDayCellBeanList() {
        return dayCellBeanList;
    }

    public int getIndex() {
        return index;
    }

    public int getMonth() {
        return month;
    }

    public View getMonthView() {
        return monthView;
    }

    public ArrayList<TimeRange> getPreProducts() {
        return preProducts;
    }

    /**
     * Strings without ':' get a noon time added, so date-only input fits the same date-time
     * pattern. The separator picks the '-' or '.' form. The result is in seconds, not
     * milliseconds: a parse to 1,000,000 ms returns 1000. On a parse error, the current time in
     * seconds is returned instead.
     */
    public long getStringToDate(String s) {
        if (!s.contains(":")) {
            s = s + " 12:00:00";
        }
        SimpleDateFormat sdf = null;
        if (s.contains("-")) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else if (s.contains(".")) {
            sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        }

        Date d = new Date();
        try {
            d = sdf.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime() / 1000;
    }

    public int getUserMensLen() {
        // 未设置时默认为 5
        return userMensLen == 0 ? 5 : userMensLen;
    }

    public int getYear() {
        return year;
    }

    public void setDayCellBeanList(ArrayList<DayCellBean> dayCellBeanList) {
        this.dayCellBeanList = dayCellBeanList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMonthView(View monthView) {
        this.monthView = monthView;
    }

    public void setPreProducts(ArrayList<TimeRange> preProducts) {
        this.preProducts = preProducts;
    }

    public void setUserMensLen(int userMensLen) {
        this.userMensLen = userMensLen;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * A plain pair of long values. Nothing here checks that the start comes before the end.
     */
    public static class TimeRange {
        // 开始时间
        private long startTime;
        // 结束时间
        private long endTime;

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }


}
