/*
 * Holds one test-paper record: its image, result codes, T and C line positions, cycle bounds and
 * list-display state. It also turns its date string and cycle bounds into display text through
 * DateUtils. getCycleTitle, getDateArray, getItemDate and getItemTime format the date or the cycle
 * range, while getDayInCycle counts days from the cycle start to the record date. In
 * getDayInCycle, both startCyle and the DateUtils.getDateToSencond result for date are multiplied
 * by 1000 before becoming Dates, so both are treated as seconds.
 */
package com.jalnolor.shecare.http.model;

import android.text.TextUtils;

import com.jalnolor.shecare.base.date.DateUtils;

import java.util.Date;

public class OvulationTestPaperBean {
    public static final int TYPE_CIRCLE_TITLE = 0;
    public static final int TYPE_NO_CIRCLE_TITLE = 1;
    public static final int TYPE_NO_CIRCLE_TITLE_HINT = 2;

    private long updateTime;
    private String paperID;
    private String pic;
    private String result;
    private double locationT;
    private double locationC;
    private long createTime;
    private int lhBrand;
    /**
     * Starts at -1 rather than the default 0, and keeps that value until setCalcResult is called.
     */
    private int calcResult = -1;
    private String calcResultDesc;
    private boolean hasPeriod = true;
    private int type;
    private int page;
    private String paperHintContent;
    private String date;
    private long startCyle;
    private long endCycle;
    private int lhPaperAlType;
    private int lhResult;
    private int hcgResult;
    private boolean showAnim;
    private long dayInCycle;

    /**
     * These four start as empty strings, so their getters return "" rather than null until set.
     */
    private String year = "";
    private String month = "";
    private String day = "";
    private String today = "";

    public int getCalcResult() {
        return calcResult;
    }

    public String getCalcResultDesc() {
        return calcResultDesc;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Builds the start-date text, then a " - " separator, then the end-date text, and skips either
     * date when it is 0 or less. With both at 0 the result is just " - ". With only a start set,
     * the result ends in the separator.
     */
    public String getCycleTitle() {
        StringBuilder cycleTitle = new StringBuilder();
        if (startCyle > 0) {
            cycleTitle.append(DateUtils.getPaperSimpleDateWithMonthAndDay(startCyle))
                    .append(" - ");
        } else {
            cycleTitle.append(" - ");
        }

        if (endCycle > 0) {
            cycleTitle.append(DateUtils.getTemperatureSimpleDateWithMonthAndDay(endCycle));
        }
        return cycleTitle.toString();
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns two strings. Index 0 is the full date text from DateUtils.getPaperDateNYR, and index
     * 1 is the day of month, with any leading zero dropped by the int round trip, so a day part of
     * 05 becomes 5. When getDateYMD gives an empty or null string, both entries are "". Otherwise
     * the value must split on "-" into at least three numeric parts, or parsing throws.
     */
    public String[] getDateArray() {
        String[] date = new String[2];
        String dateString = DateUtils.getDateYMD(getDate());
        if (TextUtils.isEmpty(dateString)) {
            date[0] = "";
            date[1] = "";
        } else {
            String[] split = dateString.split("-");
            int year = Integer.valueOf(split[0]);
            int month = Integer.valueOf(split[1]);
            int day = Integer.valueOf(split[2]);
            date[0] = DateUtils.getPaperDateNYR(DateUtils.getDateToSencond(dateString));
            date[1] = String.valueOf(day);
        }
        return date;
    }

    public String getDay() {
        return day;
    }

    /**
     * Counts days inclusively: the DateUtils interval between the cycle start and the record date,
     * plus 1, so an interval of 0 gives 1. When startCyle is 0 or less, or any Exception is thrown
     * while converting or counting, the stored dayInCycle is returned instead.
     */
    public long getDayInCycle() {
        try {
            if (startCyle > 0) {
                return DateUtils.getDayInterval(new Date(startCyle * 1000), new Date(DateUtils.getDateToSencond(date) * 1000)) + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayInCycle;
    }

    public long getEndCycle() {
        return endCycle;
    }

    public int getHcgResult() {
        return hcgResult;
    }

    /**
     * Returns "" when date is null or empty; otherwise returns the month-day text from
     * DateUtils.getDateMD.
     */
    public String getItemDate() {
        String formatSimpleDate = "";
        if (!TextUtils.isEmpty(getDate())) {
            formatSimpleDate = DateUtils.getDateMD(getDate());
        }
        return formatSimpleDate;
    }

    /**
     * Unlike getItemDate, this does not test date for emptiness before calling
     * DateUtils.getDateHM.
     */
    public String getItemTime() {
        return DateUtils.getDateHM(date);
    }

    public int getLhBrand() {
        // Values above 100 read as 0: a stored 150 returns 0, while 100 returns 100.
        return lhBrand > 100 ? 0 : lhBrand;
    }

    public int getLhPaperAlType() {
        return lhPaperAlType;
    }

    public int getLhResult() {
        return lhResult;
    }

    public double getLocationC() {
        return locationC;
    }

    public double getLocationT() {
        return locationT;
    }

    public String getMonth() {
        return month;
    }

    public int getPage() {
        return page;
    }

    public String getPaperHintContent() {
        return paperHintContent;
    }

    public String getPaperID() {
        return paperID;
    }

    public boolean getPeriod() {
        return hasPeriod;
    }

    public String getPic() {
        return pic;
    }

    public String getResult() {
        return result;
    }

    public long getStartCyle() {
        return startCyle;
    }

    public String getToday() {
        return today;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getYear() {
        return year;
    }

    public void setCalcResult(int calcResult) {
        this.calcResult = calcResult;
    }

    public void setCalcResultDesc(String calcResultDesc) {
        this.calcResultDesc = calcResultDesc;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEndCycle(long endCycle) {
        this.endCycle = endCycle;
    }

    public void setHasPeriod(boolean hasPeriod) {
        this.hasPeriod = hasPeriod;
    }

    public void setHcgResult(int hcgResult) {
        this.hcgResult = hcgResult;
    }

    public void setLhBrand(int lhBrand) {
        this.lhBrand = lhBrand;
    }

    public void setLhPaperAlType(int lhPaperAlType) {
        this.lhPaperAlType = lhPaperAlType;
    }

    public void setLhResult(int lhResult) {
        this.lhResult = lhResult;
    }

    public void setLocationC(double locationC) {
        this.locationC = locationC;
    }

    public void setLocationT(double locationT) {
        this.locationT = locationT;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPaperHintContent(String paperHintContent) {
        this.paperHintContent = paperHintContent;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    public void setStartCyle(long startCyle) {
        this.startCyle = startCyle;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public boolean showAnim() {
        return showAnim;
    }
}
