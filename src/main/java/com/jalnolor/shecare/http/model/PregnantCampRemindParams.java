/*
 * Plain parameter object that carries a conceiveTime value and a list of Cycle records, read and
 * written only through getters and setters. Each Cycle holds a confirmed and a forecast value for
 * menstruation start, menstruation end and ovulation day, plus bbtRiseDay, cycleEnd and an int
 * type. No method checks the range or order of these values, so callers must fill them
 * consistently before use.
 */
package com.jalnolor.shecare.http.model;

import java.util.ArrayList;
import java.util.List;

public class PregnantCampRemindParams {
    /**
     * Starts as an empty ArrayList, so getCycles returns a usable list on a fresh object.
     * setCycles stores the caller's list reference as is, and passing null makes later getCycles
     * calls return null.
     */
    private List<Cycle> cycles = new ArrayList<>();
    /**
     * Primitive long, so it reads 0 until setConceiveTime is called, and 0 cannot be told apart
     * from an unset value.
     */
    private long conceiveTime;

    public long getConceiveTime() {
        return conceiveTime;
    }

    public void setConceiveTime(long conceiveTime) {
        this.conceiveTime = conceiveTime;
    }

    public List<Cycle> getCycles() {
        return cycles;
    }

    public void setCycles(List<Cycle> cycles) {
        this.cycles = cycles;
    }

    /**
     * Every long field here and the int type default to 0 when not set, so a fresh Cycle reports 0
     * for each forecast and confirmed value.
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
        private int type;

        public long getBbtRiseDay() {
            return bbtRiseDay;
        }

        public void setBbtRiseDay(long bbtRiseDay) {
            this.bbtRiseDay = bbtRiseDay;
        }

        public long getCycleEnd() {
            return cycleEnd;
        }

        public void setCycleEnd(long cycleEnd) {
            this.cycleEnd = cycleEnd;
        }

        public long getMenstruationEndConfirm() {
            return menstruationEndConfirm;
        }

        public void setMenstruationEndConfirm(long menstruationEndConfirm) {
            this.menstruationEndConfirm = menstruationEndConfirm;
        }

        public long getMenstruationEndForecast() {
            return menstruationEndForecast;
        }

        public void setMenstruationEndForecast(long menstruationEndForecast) {
            this.menstruationEndForecast = menstruationEndForecast;
        }

        public long getMenstruationStartConfirm() {
            return menstruationStartConfirm;
        }

        public void setMenstruationStartConfirm(long menstruationStartConfirm) {
            this.menstruationStartConfirm = menstruationStartConfirm;
        }

        public long getMenstruationStartForecast() {
            return menstruationStartForecast;
        }

        public void setMenstruationStartForecast(long menstruationStartForecast) {
            this.menstruationStartForecast = menstruationStartForecast;
        }

        public long getOvulationDayConfirm() {
            return ovulationDayConfirm;
        }

        public void setOvulationDayConfirm(long ovulationDayConfirm) {
            this.ovulationDayConfirm = ovulationDayConfirm;
        }

        public long getOvulationDayForecast() {
            return ovulationDayForecast;
        }

        public void setOvulationDayForecast(long ovulationDayForecast) {
            this.ovulationDayForecast = ovulationDayForecast;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
