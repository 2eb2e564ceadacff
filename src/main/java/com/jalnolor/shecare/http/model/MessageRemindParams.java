/*
 * Carries cycle-tracking data as a plain mutable holder: summary numbers for the current cycle and
 * the home page, plus three lists of cycle records, temperature readings and LH readings, each
 * modelled by a nested static class. Callers fill it through setters or by adding to the lists the
 * getters return, and read it back through getters. No method here computes or checks anything.
 * The three lists start empty, so a fresh instance reports no records rather than null.
 */
package com.jalnolor.shecare.http.model;

import java.util.ArrayList;
import java.util.List;

public class MessageRemindParams {
    private int averageCycleLength;
    /**
     * Starts as an empty ArrayList, so getCycles returns a non-null list until setCycles is given
     * null. Items added to the returned list change this object directly.
     */
    private List<Cycle> cycles = new ArrayList<>();
    private int dayOfCycle;          //本周期数据是第几天
    private int homePageMenstruationEnd;     //预测月经结束日期
    private int homePageNextMenstruation;    //下次月经预测日期
    private int homePageOvulation;           //最近排卵日排卵预测日期
    /**
     * Stored as a raw int with no constants defining its values here, and passed through
     * unchanged.
     */
    private int periodConfirmOrForcast;
    /**
     * Like cycles, starts empty and is handed out as the same list instance, not a copy.
     */
    private List<Temperature> temperatures = new ArrayList<>();
    private List<LhBean> lhBeans = new ArrayList<>();


    /**
     * One cycle's record. Confirmed and forecast values sit in separate long fields, so setting
     * one leaves the other untouched. Any field never set reads as 0.
     */
    public static class Cycle {
        private long bbtRiseDay;
        private long cycleEnd;
        private long menstruationEndConfirm;
        private long menstruationEndForecast;
        private long menstruationStartConfirm;
        private long menstruationStartForecast;
        private long ovulationDayConfirm;
        private long ovulationDayForecast;
        /**
         * Raw int code; this class defines no values for it.
         */
        private int type;

        public long getBbtRiseDay() {
            return bbtRiseDay;
        }

        public long getCycleEnd() {
            return cycleEnd;
        }

        public long getMenstruationEndConfirm() {
            return menstruationEndConfirm;
        }

        public long getMenstruationEndForecast() {
            return menstruationEndForecast;
        }

        public long getMenstruationStartConfirm() {
            return menstruationStartConfirm;
        }

        public long getMenstruationStartForecast() {
            return menstruationStartForecast;
        }

        public long getOvulationDayConfirm() {
            return ovulationDayConfirm;
        }

        public long getOvulationDayForecast() {
            return ovulationDayForecast;
        }

        public int getType() {
            return type;
        }

        public void setBbtRiseDay(long bbtRiseDay) {
            this.bbtRiseDay = bbtRiseDay;
        }

        public void setCycleEnd(long cycleEnd) {
            this.cycleEnd = cycleEnd;
        }

        public void setMenstruationEndConfirm(long menstruationEndConfirm) {
            this.menstruationEndConfirm = menstruationEndConfirm;
        }

        public void setMenstruationEndForecast(long menstruationEndForecast) {
            this.menstruationEndForecast = menstruationEndForecast;
        }

        public void setMenstruationStartConfirm(long menstruationStartConfirm) {
            this.menstruationStartConfirm = menstruationStartConfirm;
        }

        public void setMenstruationStartForecast(long menstruationStartForecast) {
            this.menstruationStartForecast = menstruationStartForecast;
        }

        public void setOvulationDayConfirm(long ovulationDayConfirm) {
            this.ovulationDayConfirm = ovulationDayConfirm;
        }

        public void setOvulationDayForecast(long ovulationDayForecast) {
            this.ovulationDayForecast = ovulationDayForecast;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One temperature reading: a long measurement time paired with a double value, both 0 until
     * set.
     */
    public static class Temperature {

        private long measureTime;
        private double temperature;

        public long getMeasureTime() {
            return measureTime;
        }

        public double getTemperature() {
            return temperature;
        }

        public void setMeasureTime(long measureTime) {
            this.measureTime = measureTime;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }
    }

    /**
     * One LH reading: a long time and an int value, both 0 until set.
     */
    public static class LhBean {
        private long lhTime;
        private int lhValue;

        public long getLhTime() {
            return lhTime;
        }

        public int getLhValue() {
            return lhValue;
        }

        public void setLhTime(long lhTime) {
            this.lhTime = lhTime;
        }

        public void setLhValue(int lhValue) {
            this.lhValue = lhValue;
        }
    }


    public int getAverageCycleLength() {
        return averageCycleLength;
    }

    public List<Cycle> getCycles() {
        return cycles;
    }

    public int getDayOfCycle() {
        return dayOfCycle;
    }

    public int getHomePageMenstruationEnd() {
        return homePageMenstruationEnd;
    }

    public int getHomePageNextMenstruation() {
        return homePageNextMenstruation;
    }

    public int getHomePageOvulation() {
        return homePageOvulation;
    }

    public List<LhBean> getLhBeans() {
        return lhBeans;
    }

    public int getPeriodConfirmOrForcast() {
        return periodConfirmOrForcast;
    }

    public List<Temperature> getTemperatures() {
        return temperatures;
    }

    public void setAverageCycleLength(int averageCycleLength) {
        this.averageCycleLength = averageCycleLength;
    }

    /**
     * Keeps the given list reference itself, so later changes by the caller show up here. A null
     * argument makes getCycles return null.
     */
    public void setCycles(List<Cycle> cycles) {
        this.cycles = cycles;
    }

    public void setDayOfCycle(int dayOfCycle) {
        this.dayOfCycle = dayOfCycle;
    }

    public void setHomePageMenstruationEnd(int homePageMenstruationEnd) {
        this.homePageMenstruationEnd = homePageMenstruationEnd;
    }

    public void setHomePageNextMenstruation(int homePageNextMenstruation) {
        this.homePageNextMenstruation = homePageNextMenstruation;
    }

    public void setHomePageOvulation(int homePageOvulation) {
        this.homePageOvulation = homePageOvulation;
    }

    /**
     * Same reference handling as setCycles: the caller's list is kept, not copied.
     */
    public void setLhBeans(List<LhBean> lhBeans) {
        this.lhBeans = lhBeans;
    }

    public void setPeriodConfirmOrForcast(int periodConfirmOrForcast) {
        this.periodConfirmOrForcast = periodConfirmOrForcast;
    }

    /**
     * Keeps the caller's list as given, the same as setCycles and setLhBeans.
     */
    public void setTemperatures(List<Temperature> temperatures) {
        this.temperatures = temperatures;
    }


}
