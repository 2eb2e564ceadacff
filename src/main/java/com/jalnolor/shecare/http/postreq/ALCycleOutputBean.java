package com.jalnolor.shecare.http.postreq;

import android.text.TextUtils;

/**
 * Holds one cycle's calculated output as strings: confirmed and forecast dates for menstruation,
 * fertile and danger windows and ovulation, next-cycle forecasts, and several ovulation-day
 * sources. Fields are public and also have getters and setters, so values can be written either
 * way. Three getters substitute defaults for null or empty text: getCycleType returns "1", and
 * getCycleEnd and getOvulationDayLhPeak return "0". Every other getter returns the field as
 * stored. Reading a public field directly skips those defaults, so raw fields and getter results
 * can differ.
 */
public class ALCycleOutputBean {

        /**
         * Every field is public, so a direct assignment bypasses the setters. Because setters only
         * store the value, the difference shows only through the three defaulting getters.
         */
        public String menstruationStartConfirm;
        public String bBTRiseDay;
        public String ovulationDayNextMenstruation;
        public String cycleNumber;
        /**
         * May hold null or empty text; getCycleType hides that as "1", but the field itself keeps
         * whatever was stored.
         */
        public String cycleType;
        /**
         * Read through getCycleEnd, an empty or null value comes back as "0".
         */
        public String cycleEnd;
        /**
         * Each forecast field has a confirmed counterpart, such as fertileStartForecast and
         * fertileStartConfirm; the two are stored separately and nothing here prefers one over the
         * other.
         */
        public String fertileStartForecast;
        public String fertileEndForecast;
        public String menstruationStartForecast;
        public String peakDay;
        public String menstruationEndForecast;
        public String ovulationDayForecast;
        public String dangerEndForecast;
        public String nextFertileEndForecast;
        public String menstruationEndConfirm;
        public String nextDangerEndForecast;
        public String fertileStartConfirm;
        /**
         * Null or empty text here reads as "0" through getOvulationDayLhPeak.
         */
        public String ovulationDayLhPeak;
        /**
         * The next* fields hold values for the following cycle and are independent of the
         * current-cycle fields; no code here keeps them in order.
         */
        public String nextMenstruationStartForecast;
        public String dangerStartForecast;
        public String nextDangerStartForecast;
        public String fertileEndConfirm;
        public String ovulationDayBBTRiseDay;
        public String nextMenstruationEndForecast;
        public String ovulationDayUserRecordBasis;
        public String ovulationDayConfirm;
        public String dangerStartConfirm;
        public String dangerEndConfirm;
        public String nextOvulateForecast;
        public String nextFertileStartForecast;
        public String ovulationDayUserRecord;

        public String getMenstruationStartConfirm() {
            return menstruationStartConfirm;
        }

        public void setMenstruationStartConfirm(String menstruationStartConfirm) {
            this.menstruationStartConfirm = menstruationStartConfirm;
        }

        /**
         * Returns the same bBTRiseDay field as getbBTRiseDay below, so both spellings always give
         * the same value.
         */
        public String getBBTRiseDay() {
            return bBTRiseDay;
        }

        public String getbBTRiseDay() {
            return bBTRiseDay;
        }

        /**
         * Writes the same field as setbBTRiseDay, so whichever setter runs last wins.
         */
        public void setBBTRiseDay(String bBTRiseDay) {
            this.bBTRiseDay = bBTRiseDay;
        }

        public void setbBTRiseDay(String bBTRiseDay) {
            this.bBTRiseDay = bBTRiseDay;
        }

        /**
         * Returns the stored text with no default, which is null when never set.
         */
        public String getOvulationDayNextMenstruation() {
            return ovulationDayNextMenstruation;
        }

        public void setOvulationDayNextMenstruation(String ovulationDayNextMenstruation) {
            this.ovulationDayNextMenstruation = ovulationDayNextMenstruation;
        }

        public String getCycleNumber() {
            return cycleNumber;
        }

        public void setCycleNumber(String cycleNumber) {
            this.cycleNumber = cycleNumber;
        }

        /**
         * TextUtils.isEmpty is true for null and for zero length, so null or "" yields "1". A
         * value of " " is not empty and is returned as is, and "2" returns "2".
         */
        public String getCycleType() {
            if(TextUtils.isEmpty(cycleType)){return "1";}
            return cycleType;
        }

        /**
         * Storing null or "" is allowed; later getCycleType calls still return "1" while the field
         * stays null or empty.
         */
        public void setCycleType(String cycleType) {
            this.cycleType = cycleType;
        }

        /**
         * Same rule as getCycleType but with default "0": null or "" gives "0", and "5" gives "5".
         */
        public String getCycleEnd() {
            if(TextUtils.isEmpty(cycleEnd)){return "0";}
            return cycleEnd;
        }

        public void setCycleEnd(String cycleEnd) {
            this.cycleEnd = cycleEnd;
        }

        public String getFertileStartForecast() {
            return fertileStartForecast;
        }

        public void setFertileStartForecast(String fertileStartForecast) {
            this.fertileStartForecast = fertileStartForecast;
        }

        public String getFertileEndForecast() {
            return fertileEndForecast;
        }

        public void setFertileEndForecast(String fertileEndForecast) {
            this.fertileEndForecast = fertileEndForecast;
        }

        public String getMenstruationStartForecast() {
            return menstruationStartForecast;
        }

        public void setMenstruationStartForecast(String menstruationStartForecast) {
            this.menstruationStartForecast = menstruationStartForecast;
        }

        /**
         * Plain getter; peakDay has no default and is separate from ovulationDayLhPeak.
         */
        public String getPeakDay() {
            return peakDay;
        }

        public void setPeakDay(String peakDay) {
            this.peakDay = peakDay;
        }

        public String getMenstruationEndForecast() {
            return menstruationEndForecast;
        }

        public void setMenstruationEndForecast(String menstruationEndForecast) {
            this.menstruationEndForecast = menstruationEndForecast;
        }

        public String getOvulationDayForecast() {
            return ovulationDayForecast;
        }

        public void setOvulationDayForecast(String ovulationDayForecast) {
            this.ovulationDayForecast = ovulationDayForecast;
        }

        public String getDangerEndForecast() {
            return dangerEndForecast;
        }

        public void setDangerEndForecast(String dangerEndForecast) {
            this.dangerEndForecast = dangerEndForecast;
        }

        public String getNextFertileEndForecast() {
            return nextFertileEndForecast;
        }

        public void setNextFertileEndForecast(String nextFertileEndForecast) {
            this.nextFertileEndForecast = nextFertileEndForecast;
        }

        public String getMenstruationEndConfirm() {
            return menstruationEndConfirm;
        }

        public void setMenstruationEndConfirm(String menstruationEndConfirm) {
            this.menstruationEndConfirm = menstruationEndConfirm;
        }

        public String getNextDangerEndForecast() {
            return nextDangerEndForecast;
        }

        public void setNextDangerEndForecast(String nextDangerEndForecast) {
            this.nextDangerEndForecast = nextDangerEndForecast;
        }

        public String getFertileStartConfirm() {
            return fertileStartConfirm;
        }

        public void setFertileStartConfirm(String fertileStartConfirm) {
            this.fertileStartConfirm = fertileStartConfirm;
        }

        /**
         * Defaults to "0" for null or empty text, like getCycleEnd. No other ovulation-day getter
         * applies a default, so getOvulationDayBBTRiseDay can still return null.
         */
        public String getOvulationDayLhPeak() {
            if(TextUtils.isEmpty(ovulationDayLhPeak)){return "0";}
            return ovulationDayLhPeak;
        }

        public void setOvulationDayLhPeak(String ovulationDayLhPeak) {
            this.ovulationDayLhPeak = ovulationDayLhPeak;
        }

        public String getNextMenstruationStartForecast() {
            return nextMenstruationStartForecast;
        }

        public void setNextMenstruationStartForecast(String nextMenstruationStartForecast) {
            this.nextMenstruationStartForecast = nextMenstruationStartForecast;
        }

        public String getDangerStartForecast() {
            return dangerStartForecast;
        }

        public void setDangerStartForecast(String dangerStartForecast) {
            this.dangerStartForecast = dangerStartForecast;
        }

        public String getNextDangerStartForecast() {
            return nextDangerStartForecast;
        }

        public void setNextDangerStartForecast(String nextDangerStartForecast) {
            this.nextDangerStartForecast = nextDangerStartForecast;
        }

        public String getFertileEndConfirm() {
            return fertileEndConfirm;
        }

        public void setFertileEndConfirm(String fertileEndConfirm) {
            this.fertileEndConfirm = fertileEndConfirm;
        }

        /**
         * Returns the stored value unchanged, null included, unlike getOvulationDayLhPeak.
         */
        public String getOvulationDayBBTRiseDay() {
            return ovulationDayBBTRiseDay;
        }

        public void setOvulationDayBBTRiseDay(String ovulationDayBBTRiseDay) {
            this.ovulationDayBBTRiseDay = ovulationDayBBTRiseDay;
        }

        public String getNextMenstruationEndForecast() {
            return nextMenstruationEndForecast;
        }

        public void setNextMenstruationEndForecast(String nextMenstruationEndForecast) {
            this.nextMenstruationEndForecast = nextMenstruationEndForecast;
        }

        /**
         * Plain getter with no default; ovulationDayUserRecordBasis and ovulationDayUserRecord are
         * stored separately and no method here links them.
         */
        public String getOvulationDayUserRecordBasis() {
            return ovulationDayUserRecordBasis;
        }

        public void setOvulationDayUserRecordBasis(String ovulationDayUserRecordBasis) {
            this.ovulationDayUserRecordBasis = ovulationDayUserRecordBasis;
        }

        /**
         * Returns the confirmed ovulation day as stored; it is not derived from the LhPeak,
         * BBTRiseDay or user-record fields.
         */
        public String getOvulationDayConfirm() {
            return ovulationDayConfirm;
        }

        public void setOvulationDayConfirm(String ovulationDayConfirm) {
            this.ovulationDayConfirm = ovulationDayConfirm;
        }

        public String getDangerStartConfirm() {
            return dangerStartConfirm;
        }

        public void setDangerStartConfirm(String dangerStartConfirm) {
            this.dangerStartConfirm = dangerStartConfirm;
        }

        public String getDangerEndConfirm() {
            return dangerEndConfirm;
        }

        public void setDangerEndConfirm(String dangerEndConfirm) {
            this.dangerEndConfirm = dangerEndConfirm;
        }

        public String getNextOvulateForecast() {
            return nextOvulateForecast;
        }

        public void setNextOvulateForecast(String nextOvulateForecast) {
            this.nextOvulateForecast = nextOvulateForecast;
        }

        public String getNextFertileStartForecast() {
            return nextFertileStartForecast;
        }

        public void setNextFertileStartForecast(String nextFertileStartForecast) {
            this.nextFertileStartForecast = nextFertileStartForecast;
        }

        /**
         * Like most accessors here it only returns or stores the string, so any date format is
         * whatever the caller supplied.
         */
        public String getOvulationDayUserRecord() {
            return ovulationDayUserRecord;
        }

        public void setOvulationDayUserRecord(String ovulationDayUserRecord) {
            this.ovulationDayUserRecord = ovulationDayUserRecord;
        }
}
