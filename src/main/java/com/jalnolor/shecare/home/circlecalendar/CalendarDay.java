/*
 * Holds the data for one day of the circular calendar: display strings for the day, title, state
 * and percentage, home page cycle numbers, and a nested DayDetails with detail texts and flags.
 * Most members are plain getters and setters. The few that have logic do three things: let
 * DayDetails.mensLater override the period value and the ovulation flag, turn an empty state or
 * title into an empty string, and swap one fixed percentage text for a localized resource string.
 * setDetailsData accepts null, so the methods that read detailsData check it first.
 */
package com.jalnolor.shecare.home.circlecalendar;

import android.text.TextUtils;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.App;

public class CalendarDay {
    /**
     * Raw period values that only getPeriodConfirm reads; a confirmed value above zero wins over
     * the forecast one.
     */
    private int periodAchieveConfirm;
    private int periodAchieveForecast;

    private String day;
    private String dayDay;
    private String dayTitle;
    /**
     * Starts as an empty DayDetails so its getters work before any setter call, but setDetailsData
     * can still replace it with null.
     */
    private DayDetails detailsData = new DayDetails();
    private String percentNumber;
    private String percentTitle;
    private String state;

    private int homePageNextMenstruation;

    private long homePageNextOvulationDate;

    private int homePageOvulation;

    private int homePageMenstruationEnd;

    private int dayOfCycle;

    private String nextStateTag;

    private String stateTag;

    public CalendarDay() {
    }

    /**
     * The parameter order differs from the field order, with state before percentNumber and
     * percentTitle. Fields not taken here keep their defaults: zero, null and the fresh
     * DayDetails.
     */
    public CalendarDay(String day, String dayDay, String dayTitle, String state, String percentNumber, String percentTitle) {
        this.dayDay = dayDay;
        this.dayTitle = dayTitle;
        this.percentNumber = percentNumber;
        this.percentTitle = percentTitle;
        this.state = state;
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public String getDayDay() {
        return dayDay;
    }

    public int getDayOfCycle() {
        return dayOfCycle;
    }

    public String getDayTitle() {
        return dayTitle;
    }

    public DayDetails getDetailsData() {
        return detailsData;
    }

    public int getHomePageMenstruationEnd() {
        return homePageMenstruationEnd;
    }

    public int getHomePageNextMenstruation() {
        return homePageNextMenstruation;
    }

    public long getHomePageNextOvulationDate() {
        return homePageNextOvulationDate;
    }

    public int getHomePageOvulation() {
        return homePageOvulation;
    }

    public String getNextStateTag() {
        return nextStateTag;
    }

    public String getPercentNumber() {
        // Only one fixed literal is replaced, by the localized today_unmeasured string from App;
        // any other value is returned as stored. The comparison is called on percentNumber, so it
        // must be non-null here.
        return percentNumber.equals("今天\n未测温") ? App.getAppString(R.string.today_unmeasured) : percentNumber;
    }

    /**
     * Returns the stored text without the substitution that getPercentNumber makes.
     */
    public String getPercentNumberWithoutDay() {
        return percentNumber;
    }

    public String getPercentTitle() {
        return percentTitle;
    }

    /**
     * Resolves the value in three steps: -1 when detailsData is null, 5 when the day is marked
     * mensLater, otherwise the confirmed value if it is above zero, else the forecast. Example:
     * confirm 0 with forecast 3 gives 3, confirm 2 with forecast 3 gives 2, and a negative confirm
     * also falls back to the forecast.
     */
    public int getPeriodConfirm() {
        if (detailsData != null) {
            if (detailsData.isMensLater()) {
                return 5;
            }
            return periodAchieveConfirm <= 0 ? periodAchieveForecast : periodAchieveConfirm;
        }
        return -1;
    }

    public String getState() {
        // TextUtils.isEmpty is true for both null and an empty string, so this getter never
        // returns null.
        if (TextUtils.isEmpty(state)) {
            return "";
        }
        return state;
    }

    public String getStateTag() {
        return stateTag;
    }

    /**
     * A mensLater day is reported as not an ovulation day whatever its stored ovulationDay flag
     * says; a null detailsData also gives false.
     */
    public boolean isOvulationDay() {
        if (detailsData != null) {
            if (detailsData.isMensLater()) {
                return false;
            }
            return detailsData.isOvulationDay();
        }
        return false;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDayDay(String dayDay) {
        this.dayDay = dayDay;
    }

    public void setDayOfCycle(int dayOfCycle) {
        this.dayOfCycle = dayOfCycle;
    }

    public void setDayTitle(String dayTitle) {
        this.dayTitle = dayTitle;
    }

    /**
     * Accepts null, after which getPeriodConfirm returns -1 and isOvulationDay returns false.
     */
    public void setDetailsData(DayDetails detailsData) {
        this.detailsData = detailsData;
    }

    public void setHomePageMenstruationEnd(int homePageMenstruationEnd) {
        this.homePageMenstruationEnd = homePageMenstruationEnd;
    }

    public void setHomePageNextMenstruation(int homePageNextMenstruation) {
        this.homePageNextMenstruation = homePageNextMenstruation;
    }

    public void setHomePageNextOvulationDate(long homePageNextOvulationDate) {
        this.homePageNextOvulationDate = homePageNextOvulationDate;
    }

    public void setHomePageOvulation(int homePageOvulation) {
        this.homePageOvulation = homePageOvulation;
    }

    public void setNextStateTag(String nextStateTag) {
        this.nextStateTag = nextStateTag;
    }

    public void setPercentNumber(String percentNumber) {
        this.percentNumber = percentNumber;
    }

    public void setPercentTitle(String percentTitle) {
        this.percentTitle = percentTitle;
    }

    /**
     * getPeriodConfirm treats zero or a negative value as unset and falls back to the forecast.
     */
    public void setPeriodAchieveConfirm(int periodAchieveConfirm) {
        this.periodAchieveConfirm = periodAchieveConfirm;
    }

    public void setPeriodAchieveForecast(int periodAchieveForecast) {
        this.periodAchieveForecast = periodAchieveForecast;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateTag(String stateTag) {
        this.stateTag = stateTag;
    }

    /**
     * Detail texts and flags for one day, held in CalendarDay.detailsData; mensLater is the flag
     * CalendarDay checks before it uses the period and ovulation values.
     */
    public static class DayDetails {
        /** 标题 */
        private String title;

        /** 描述内容 */
        private String desc;

        /** 健康小贴士 */
        private String healthDateTips;

        /** 妊娠率提示 */
        private String pregnancyProbabilityTitle;

        private String viewType;

        private String preContent;

        private String lastContent;

        private int pregnancyType;

        /**
         * Both button flags start as true and stay so unless set to false.
         */
        private boolean showBabyBornButton = true;

        private int periodType;

        private boolean showAnalysisButton = true;

        /* 生理期延期 */
        private boolean mensLater = false;

        private boolean ovulationDay = false;

        public String getDesc() {
            return desc;
        }

        public String getHealthDateTips() {
            return healthDateTips;
        }

        public String getLastContent() {
            return lastContent;
        }

        public int getPeriodType() {
            return periodType;
        }

        public String getPreContent() {
            return preContent;
        }

        public String getPregnancyProbabilityTitle() {
            return pregnancyProbabilityTitle;
        }

        public int getPregnancyType() {
            return pregnancyType;
        }

        public String getTitle() {
            // Uses the same null-or-empty fallback as CalendarDay.getState.
            if (TextUtils.isEmpty(title)) {
                return "";
            }
            return title;
        }

        public String getViewType() {
            return viewType;
        }

        public boolean isMensLater() {
            return mensLater;
        }

        public boolean isOvulationDay() {
            return ovulationDay;
        }

        public boolean isShowAnalysisButton() {
            return showAnalysisButton;
        }

        public boolean isShowBabyBornButton() {
            return showBabyBornButton;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHealthDateTips(String healthDateTips) {
            this.healthDateTips = healthDateTips;
        }

        public void setLastContent(String lastContent) {
            this.lastContent = lastContent;
        }

        /**
         * Setting this to true makes the owning CalendarDay return 5 from getPeriodConfirm and
         * false from isOvulationDay.
         */
        public void setMensLater(boolean mensLater) {
            this.mensLater = mensLater;
        }

        public void setOvulationDay(boolean ovulationDay) {
            this.ovulationDay = ovulationDay;
        }

        public void setPeriodType(int periodType) {
            this.periodType = periodType;
        }

        public void setPreContent(String preContent) {
            this.preContent = preContent;
        }

        public void setPregnancyProbabilityTitle(String pregnancyProbabilityTitle) {
            this.pregnancyProbabilityTitle = pregnancyProbabilityTitle;
        }

        public void setPregnancyType(int pregnancyType) {
            this.pregnancyType = pregnancyType;
        }

        public void setShowAnalysisButton(boolean showAnalysisButton) {
            this.showAnalysisButton = showAnalysisButton;
        }

        public void setShowBabyBornButton(boolean showBabyBornButton) {
            this.showBabyBornButton = showBabyBornButton;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }
    }

}
