/*
 * Models one calendar day cell: its year, 1-based month and day, a range state, a display state,
 * display flags and an optional nested record of period data. Equality and hashing use only year,
 * month and day, so cells for the same date match in hash collections whatever their flags are.
 * getTimestamp and isFutureTime compare the stored date with the device clock in the default time
 * zone. clickChangeState edits the nested DayRecordInfo by setting or clearing bit 15 of mensInfo
 * and moving its record state between new, updated and deleted, so a caller can later tell which
 * records changed.
 */
package com.jalnolor.shecare.base.widget.calendar.model;

import com.jalnolor.shecare.base.util.BitUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class DayCellBean {
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_NONE = 0;
    public static final int STATE_START = 1;
    public static final int STATE_MIDDLE = 2;
    public static final int STATE_END = 3;

    public static final int DISPLAY_STATE_MINUS_ONE = -1;
    public static final int DISPLAY_STATE_ZERO = 0;
    public static final int DISPLAY_STATE_ONE = 1;
    public static final int DISPLAY_STATE_TWO = 2;
    public static final int DISPLAY_STATE_THREE = 3;
    public static final int DISPLAY_STATE_FOUR = 4;
    public static final int DISPLAY_STATE_FIVE = 5;
    public static final int DISPLAY_STATE_SIX = 6;
    public static final int DISPLAY_STATE_SEVEN = 7;
    public static final int DISPLAY_STATE_EIGHT = 8;
    public static final int DISPLAY_STATE_NINE = 9;
    public static final int DISPLAY_STATE_TEN = 10;
    public static final int DISPLAY_STATE_ELEVEN = 11;
    public static final int DISPLAY_STATE_TWELVE = 12;
    public static final int DISPLAY_STATE_THIRTEEN = 13;
    public static final int DISPLAY_STATE_FOURTEEN = 14;

    private int year;
    private int month;
    private int day;
    /**
     * New cells start outside any range; displayState below starts at -1, the same value as
     * DISPLAY_STATE_MINUS_ONE.
     */
    private int state = STATE_NONE;
    private int displayState = -1;
    private boolean displayLove;
    private boolean displaySelected;
    private boolean displayNote;
    private boolean displayTestPaper;
    private int tempPos;

    public int getDisplayState() {
        return displayState;
    }

    public void setDisplayState(int displayState) {
        this.displayState = displayState;
    }

    public boolean isDislpayLove() {
        return displayLove;
    }

    public void setDislpayLove(boolean isLove) {
        this.displayLove = isLove;
    }

    public boolean isDisplaySelected() {
        return displaySelected;
    }

    public void setDisplaySelected(boolean displaySelected) {
        this.displaySelected = displaySelected;
    }

    public int getTempPos() {
        return tempPos;
    }

    public void setTempPos(int tempPos) {
        this.tempPos = tempPos;
    }

    public boolean isDisplayNote() {
        return displayNote;
    }

    public void setDisplayNote(boolean displayNote) {
        this.displayNote = displayNote;
    }

    public boolean isDisplayTestPaper() {
        return displayTestPaper;
    }

    public void setDisplayTestPaper(boolean displayTestPaper) {
        this.displayTestPaper = displayTestPaper;
    }

    /**
     * Chooses the pattern by separator: a '-' picks yyyy-MM-dd and a '.' picks yyyy.MM.dd.
     * Single-digit fields still parse, so month 3 day 7 gives a string ending in "-3-7" that is
     * read correctly. If parsing throws, the trace is printed and the current time is returned,
     * because date starts as new Date().
     */
    private long parseDate(String dateStr) {
        SimpleDateFormat sdf = null;
        if (dateStr.contains("-")) {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        } else if (dateStr.contains(".")) {
            sdf = new SimpleDateFormat("yyyy.MM.dd");
        }
        Date date = new Date();
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass is never equal to a plain
        // DayCellBean.
        if (o == null || getClass() != o.getClass()) return false;

        DayCellBean that = (DayCellBean) o;

        return (year == that.year && month == that.month && day == that.day);
    }

    @Override
    public int hashCode() {
        // Equal dates always give equal strings, so this agrees with equals. Different dates can
        // share a hash: month 1 day 12 and month 11 day 2 both produce the year followed by "112".
        return (year + "" + month + day).hashCode();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Returns epoch milliseconds for local midnight at the start of this day. The month is passed
     * unchanged, so it must be 1-based here.
     */
    public long getTimestamp() {
        return parseDate(year + "-" + month + "-" + day);
    }

    public boolean isFutureTime() {
        Calendar curDate = Calendar.getInstance();
        int curYear = curDate.get(Calendar.YEAR);
        int curMonth = curDate.get(Calendar.MONTH);
        int curDay = curDate.get(Calendar.DATE);

        // Calendar.MONTH is 0-based, hence the +1 when comparing with the 1-based field. A date
        // counts as future for a later year, a later month of this year, or a later day of this
        // month. Today itself is not future: on the 10th of month index 4, a cell with month 5 and
        // day 11 returns true, and one with day 10 returns false.
        if (this.year > curYear || (this.year == curYear && this.month > curMonth + 1) || this.year == curYear && month == curMonth + 1 && this.day > curDay) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 点击事件改变状态
     */
    public void clickChangeState(int type) {
        // Types 1 and 2 set bit 15 of mensInfo; a new record gets a fresh UUID key and state NEW,
        // while an existing saved one is marked UPDATED.
        if (type == 1 || type == 2) {
            if (this.dayRecordInfo == null) {
                this.dayRecordInfo = new DayRecordInfo();
                dayRecordInfo.setRecordState(DayRecordInfo.RECORD_STATE_NEW);

                // 设置初始值
                int initMensInfo = BitUtil.convertBitToOne(0, 15);

                dayRecordInfo.setMensInfo(initMensInfo);
                // 设置主键
                String pk = UUID.randomUUID().toString();
                dayRecordInfo.setId(pk);
            } else {
                int initMensInfo = dayRecordInfo.getMensInfo();
                // Other bits already in mensInfo are kept; only bit 15 is set.
                initMensInfo = BitUtil.convertBitToOne(initMensInfo, 15);

                // A NEW record stays NEW. Any other state, including DELETED, becomes UPDATED.
                if (dayRecordInfo.getRecordState() != DayRecordInfo.RECORD_STATE_NEW) {
                    dayRecordInfo.setRecordState(DayRecordInfo.RECORD_STATE_UPDATED);
                }
                dayRecordInfo.setMensInfo(initMensInfo);
            }
        }

        // Types -1 and 0 clear the mark. A record still in state NEW is dropped entirely, so the
        // day has no record again. Any other record keeps its id, has bit 15 cleared, and has
        // DELETED turned back into UPDATED, while UPDATED stays as it is. With no record, or with
        // any type other than -1 through 2, nothing changes.
        if (type == -1 || type == 0) {
            if (this.dayRecordInfo != null) {
                if (dayRecordInfo.getRecordState() == DayRecordInfo.RECORD_STATE_NEW) {
                    // 操作的是新增的记录,保持为空
                    dayRecordInfo = null;
                } else {
                    // 操作的有效记录
                    int initMensInfo = dayRecordInfo.getMensInfo();
                    initMensInfo = BitUtil.convertBitToZero(initMensInfo, 15);

                    dayRecordInfo.setMensInfo(initMensInfo);
                    int recordStatus = dayRecordInfo.getRecordState();

                    if (recordStatus == DayRecordInfo.RECORD_STATE_DELETED) {
                        recordStatus = DayRecordInfo.RECORD_STATE_UPDATED;
                    }

                    dayRecordInfo.setRecordState(recordStatus);
                }
            }
        }
    }

    /**
     * Package-private field. A null value means the day has no record, and clickChangeState both
     * creates it and sets it back to null.
     */
    DayRecordInfo dayRecordInfo;


    public DayRecordInfo getDayRecordInfo() {
        return dayRecordInfo;
    }

    public void setDayRecordInfo(DayRecordInfo dayRecordInfo) {
        this.dayRecordInfo = dayRecordInfo;
    }

    /**
     * Per-day record holding a string id, the mensInfo bit field and a record state. The state
     * defaults to NEW, so a record made with the constructor counts as unsaved until its state is
     * changed.
     */
    public static final class DayRecordInfo {
        private String id;

        private int mensInfo;// 记录生理期信息

        // 记录状态

        public static final int RECORD_STATE_NEW = 1;
        public static final int RECORD_STATE_DELETED = 2;
        public static final int RECORD_STATE_UPDATED = 3;


        private int recordState = RECORD_STATE_NEW;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMensInfo() {
            return mensInfo;
        }

        public void setMensInfo(int mensInfo) {
            this.mensInfo = mensInfo;
        }

        public int getRecordState() {
            return recordState;
        }

        public void setRecordState(int recordState) {
            this.recordState = recordState;
        }
    }

}
