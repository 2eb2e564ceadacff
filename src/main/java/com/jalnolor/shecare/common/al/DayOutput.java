/*
 * A JSON result bean with one status code and a list of per-day rows; every accessor reads or
 * writes its field unchanged. Each row holds its date as text, eight int fields and one float. Any
 * field the input never sets keeps the Java default: 0 for numbers, null for the date and the
 * list.
 */
package com.jalnolor.shecare.common.al;

import java.util.List;

/**
 * Day-level result of Fam.cycleToDays, read by UserDataDao as JSON. famCode 0 means success;
 * daysOutput holds one entry per day in date order, with the same codes as DayUnitDSOutput.
 */
public class DayOutput {

    /**
     * If the parser never sets this field it stays 0, which is the success value, so a result
     * without it reads as success.
     */
    private int famCode;
    /**
     * This is null, not an empty list, when never set, so code that reads it needs a null check.
     */
    private List<DaysOutputBean> daysOutput;

    public int getFamCode() {
        return famCode;
    }

    public void setFamCode(int famCode) {
        this.famCode = famCode;
    }

    public List<DaysOutputBean> getDaysOutput() {
        return daysOutput;
    }

    public void setDaysOutput(List<DaysOutputBean> daysOutput) {
        this.daysOutput = daysOutput;
    }

    /**
     * date is the day's timestamp in seconds, written as text.
     */
    public static class DaysOutputBean {
        /**
         * Seconds kept as text: it must be parsed to a long, and n seconds become n * 1000 ms
         * before use with Date or Calendar.
         */
        private String date;
        private int periodAchieveForecast;
        private int periodAchieveConfirm;
        private int periodAvoidForecast;
        private int periodAvoidConfirm;
        private int homePageMenstruationEnd;
        private int homePageOvulation;
        /**
         * The only fractional field in a row; all the others are ints.
         */
        private float homePageConceptionChance;
        private int homePageNextMenstruation;
        private int dayOfCycle;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getPeriodAchieveForecast() {
            return periodAchieveForecast;
        }

        public void setPeriodAchieveForecast(int periodAchieveForecast) {
            this.periodAchieveForecast = periodAchieveForecast;
        }

        public int getPeriodAchieveConfirm() {
            return periodAchieveConfirm;
        }

        public void setPeriodAchieveConfirm(int periodAchieveConfirm) {
            this.periodAchieveConfirm = periodAchieveConfirm;
        }

        public int getPeriodAvoidForecast() {
            return periodAvoidForecast;
        }

        public void setPeriodAvoidForecast(int periodAvoidForecast) {
            this.periodAvoidForecast = periodAvoidForecast;
        }

        public int getPeriodAvoidConfirm() {
            return periodAvoidConfirm;
        }

        public void setPeriodAvoidConfirm(int periodAvoidConfirm) {
            this.periodAvoidConfirm = periodAvoidConfirm;
        }

        public int getHomePageMenstruationEnd() {
            return homePageMenstruationEnd;
        }

        public void setHomePageMenstruationEnd(int homePageMenstruationEnd) {
            this.homePageMenstruationEnd = homePageMenstruationEnd;
        }

        public int getHomePageOvulation() {
            return homePageOvulation;
        }

        public void setHomePageOvulation(int homePageOvulation) {
            this.homePageOvulation = homePageOvulation;
        }

        public float getHomePageConceptionChance() {
            return homePageConceptionChance;
        }

        public void setHomePageConceptionChance(float homePageConceptionChance) {
            this.homePageConceptionChance = homePageConceptionChance;
        }

        public int getHomePageNextMenstruation() {
            return homePageNextMenstruation;
        }

        public void setHomePageNextMenstruation(int homePageNextMenstruation) {
            this.homePageNextMenstruation = homePageNextMenstruation;
        }

        public int getDayOfCycle() {
            return dayOfCycle;
        }

        public void setDayOfCycle(int dayOfCycle) {
            this.dayOfCycle = dayOfCycle;
        }
    }
}
