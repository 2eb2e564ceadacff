/*
 * Wraps a list of per-cycle records, each a Data object holding dozens of cycle dates and markers
 * as text, plus an int cycle number and type. Data is filled field by field through setters.
 * cycNumber and cycType also accept text, which is converted to int on the way in, so raw text
 * output can be passed directly. Nothing else is parsed, checked or derived, and getters return
 * exactly what was stored.
 */
package com.jalnolor.shecare.http.postreq;

import android.text.TextUtils;

import java.util.List;

public class AlgCycleReq {
    /**
     * Starts as null, so getList returns null until setList is called and readers must check
     * before iterating.
     */
    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference itself. Later changes the caller makes to that list show
     * up here, and changes made through getList reach the caller too.
     */
    public void setList(List<Data> list) {
        this.list = list;
    }

    /**
     * One cycle's record. Its fields are independent, with no check that start and end values pair
     * up or that a confirmed value agrees with its forecast.
     */
    public static class Data {
        /**
         * Every date-like value here is a plain String, so its format is whatever the caller
         * supplies; nothing compares or parses these values.
         */
        private String cycBbtRise;
        /**
         * The danger, fertile and menstruation windows each come as start and end pairs in both
         * Confirm and Forecast variants, giving four fields per window; setting one field never
         * touches its partner.
         */
        private String cycDangerEndConfirm;
        private String cycDangerEndForecast;
        private String cycDangerStartConfirm;
        private String cycDangerStartForecast;
        private String cycEnd;
        private String cycFertileEndConfirm;
        private String cycFertileEndForecast;
        private String cycFertileStartConfirm;
        private String cycFertileStartForecast;
        private String cycMenstruationEndConfirm;
        private String cycMenstruationEndForecast;
        private String cycMenstruationStartConfirm;
        private String cycMenstruationStartForecast;
        /**
         * The six Next* fields are stored apart from the current-cycle Forecast fields, and each
         * starts as null like every String field here.
         */
        private String cycNextDangerEndForecast;
        private String cycNextDangerStartForecast;
        private String cycNextFertileEndForecast;
        private String cycNextFertileStartForecast;
        private String cycNextMenstruationEndForecast;
        private String cycNextMenstruationStartForecast;
        /**
         * cycNumber and cycType are the only int fields. They start at 0, which is also what the
         * String setters store for null or empty text, so 0 cannot tell "unset" from "given as
         * empty".
         */
        private int cycNumber;
        /**
         * cycOvulateForecast and cycOvulationForecast are two distinct fields with distinct
         * accessors, so setting one leaves the other unchanged.
         */
        private String cycOvulateForecast;
        private String cycOvulationBbtRise;
        private String cycOvulationConfirm;
        private String cycOvulationDayLhPeak;
        private String cycOvulationForecast;
        private String cycOvulationNextMenstruation;
        private String cycOvulationUserRecord;
        private String cycOvulationUserRecordBasis;
        private String cycPeak;
        private int cycType;
        /**
         * cycUserId is stored per record, so one list can mix records with different ids; nothing
         * here enforces one id per list.
         */
        private String cycUserId;

        public String getCycBbtRise() {
            return cycBbtRise;
        }

        public String getCycDangerEndConfirm() {
            return cycDangerEndConfirm;
        }

        public String getCycDangerEndForecast() {
            return cycDangerEndForecast;
        }

        public String getCycDangerStartConfirm() {
            return cycDangerStartConfirm;
        }

        public String getCycDangerStartForecast() {
            return cycDangerStartForecast;
        }

        public String getCycEnd() {
            return cycEnd;
        }

        public String getCycFertileEndConfirm() {
            return cycFertileEndConfirm;
        }

        public String getCycFertileEndForecast() {
            return cycFertileEndForecast;
        }

        public String getCycFertileStartConfirm() {
            return cycFertileStartConfirm;
        }

        public String getCycFertileStartForecast() {
            return cycFertileStartForecast;
        }

        public String getCycMenstruationEndConfirm() {
            return cycMenstruationEndConfirm;
        }

        public String getCycMenstruationEndForecast() {
            return cycMenstruationEndForecast;
        }

        public String getCycMenstruationStartConfirm() {
            return cycMenstruationStartConfirm;
        }

        public String getCycMenstruationStartForecast() {
            return cycMenstruationStartForecast;
        }

        public String getCycNextDangerEndForecast() {
            return cycNextDangerEndForecast;
        }

        public String getCycNextDangerStartForecast() {
            return cycNextDangerStartForecast;
        }

        public String getCycNextFertileEndForecast() {
            return cycNextFertileEndForecast;
        }

        public String getCycNextFertileStartForecast() {
            return cycNextFertileStartForecast;
        }

        public String getCycNextMenstruationEndForecast() {
            return cycNextMenstruationEndForecast;
        }

        public String getCycNextMenstruationStartForecast() {
            return cycNextMenstruationStartForecast;
        }

        /**
         * Returns the int whichever overload set it, so a value given as " 7 " reads back as 7.
         */
        public int getCycNumber() {
            return cycNumber;
        }

        public String getCycOvulateForecast() {
            return cycOvulateForecast;
        }

        public String getCycOvulationBbtRise() {
            return cycOvulationBbtRise;
        }

        public String getCycOvulationConfirm() {
            return cycOvulationConfirm;
        }

        public String getCycOvulationDayLhPeak() {
            return cycOvulationDayLhPeak;
        }

        public String getCycOvulationForecast() {
            return cycOvulationForecast;
        }

        public String getCycOvulationNextMenstruation() {
            return cycOvulationNextMenstruation;
        }

        public String getCycOvulationUserRecord() {
            return cycOvulationUserRecord;
        }

        public String getCycOvulationUserRecordBasis() {
            return cycOvulationUserRecordBasis;
        }

        public String getCycPeak() {
            return cycPeak;
        }

        /**
         * Like getCycNumber, returns the stored int whichever overload set it, or 0 if neither
         * did.
         */
        public int getCycType() {
            return cycType;
        }

        public String getCycUserId() {
            return cycUserId;
        }

        /**
         * The String setters store text untouched, without the trim the numeric setters apply, so
         * " x " keeps its spaces.
         */
        public void setCycBbtRise(String cycBbtRise) {
            this.cycBbtRise = cycBbtRise;
        }

        public void setCycDangerEndConfirm(String cycDangerEndConfirm) {
            this.cycDangerEndConfirm = cycDangerEndConfirm;
        }

        public void setCycDangerEndForecast(String cycDangerEndForecast) {
            this.cycDangerEndForecast = cycDangerEndForecast;
        }

        public void setCycDangerStartConfirm(String cycDangerStartConfirm) {
            this.cycDangerStartConfirm = cycDangerStartConfirm;
        }

        public void setCycDangerStartForecast(String cycDangerStartForecast) {
            this.cycDangerStartForecast = cycDangerStartForecast;
        }

        public void setCycEnd(String cycEnd) {
            this.cycEnd = cycEnd;
        }

        public void setCycFertileEndConfirm(String cycFertileEndConfirm) {
            this.cycFertileEndConfirm = cycFertileEndConfirm;
        }

        public void setCycFertileEndForecast(String cycFertileEndForecast) {
            this.cycFertileEndForecast = cycFertileEndForecast;
        }

        public void setCycFertileStartConfirm(String cycFertileStartConfirm) {
            this.cycFertileStartConfirm = cycFertileStartConfirm;
        }

        public void setCycFertileStartForecast(String cycFertileStartForecast) {
            this.cycFertileStartForecast = cycFertileStartForecast;
        }

        public void setCycMenstruationEndConfirm(String cycMenstruationEndConfirm) {
            this.cycMenstruationEndConfirm = cycMenstruationEndConfirm;
        }

        public void setCycMenstruationEndForecast(String cycMenstruationEndForecast) {
            this.cycMenstruationEndForecast = cycMenstruationEndForecast;
        }

        public void setCycMenstruationStartConfirm(String cycMenstruationStartConfirm) {
            this.cycMenstruationStartConfirm = cycMenstruationStartConfirm;
        }

        public void setCycMenstruationStartForecast(String cycMenstruationStartForecast) {
            this.cycMenstruationStartForecast = cycMenstruationStartForecast;
        }

        public void setCycNextDangerEndForecast(String cycNextDangerEndForecast) {
            this.cycNextDangerEndForecast = cycNextDangerEndForecast;
        }

        public void setCycNextDangerStartForecast(String cycNextDangerStartForecast) {
            this.cycNextDangerStartForecast = cycNextDangerStartForecast;
        }

        public void setCycNextFertileEndForecast(String cycNextFertileEndForecast) {
            this.cycNextFertileEndForecast = cycNextFertileEndForecast;
        }

        public void setCycNextFertileStartForecast(String cycNextFertileStartForecast) {
            this.cycNextFertileStartForecast = cycNextFertileStartForecast;
        }

        public void setCycNextMenstruationEndForecast(String cycNextMenstruationEndForecast) {
            this.cycNextMenstruationEndForecast = cycNextMenstruationEndForecast;
        }

        public void setCycNextMenstruationStartForecast(String cycNextMenstruationStartForecast) {
            this.cycNextMenstruationStartForecast = cycNextMenstruationStartForecast;
        }

        /**
         * Stores the int as given, negative numbers included; the String overload below writes to
         * this same field.
         */
        public void setCycNumber(int cycNumber) {
            this.cycNumber = cycNumber;
        }

        /**
         * The algorithm output keeps the number as text; empty text counts as 0.
         */
        public void setCycNumber(String cycNumber) {
            // TextUtils.isEmpty is true only for null or zero length, so whitespace such as "  "
            // is not treated as empty: it trims to "" and Integer.parseInt throws
            // NumberFormatException, as it does for "3.0" or any non-digit text. The field then
            // keeps its previous value. " 12 " trims to "12" and stores 12.
            this.cycNumber = TextUtils.isEmpty(cycNumber) ? 0 : Integer.parseInt(cycNumber.trim());
        }

        public void setCycOvulateForecast(String cycOvulateForecast) {
            this.cycOvulateForecast = cycOvulateForecast;
        }

        public void setCycOvulationBbtRise(String cycOvulationBbtRise) {
            this.cycOvulationBbtRise = cycOvulationBbtRise;
        }

        public void setCycOvulationConfirm(String cycOvulationConfirm) {
            this.cycOvulationConfirm = cycOvulationConfirm;
        }

        public void setCycOvulationDayLhPeak(String cycOvulationDayLhPeak) {
            this.cycOvulationDayLhPeak = cycOvulationDayLhPeak;
        }

        public void setCycOvulationForecast(String cycOvulationForecast) {
            this.cycOvulationForecast = cycOvulationForecast;
        }

        public void setCycOvulationNextMenstruation(String cycOvulationNextMenstruation) {
            this.cycOvulationNextMenstruation = cycOvulationNextMenstruation;
        }

        public void setCycOvulationUserRecord(String cycOvulationUserRecord) {
            this.cycOvulationUserRecord = cycOvulationUserRecord;
        }

        public void setCycOvulationUserRecordBasis(String cycOvulationUserRecordBasis) {
            this.cycOvulationUserRecordBasis = cycOvulationUserRecordBasis;
        }

        public void setCycPeak(String cycPeak) {
            this.cycPeak = cycPeak;
        }

        /**
         * Stores the int as given, like setCycNumber(int); no range is checked for the type code.
         */
        public void setCycType(int cycType) {
            this.cycType = cycType;
        }

        public void setCycType(String cycType) {
            // Converts like setCycNumber(String): null or "" gives 0 and " 2 " gives 2. Text that
            // is not a whole number after trimming, including whitespace only, throws
            // NumberFormatException and leaves cycType unchanged.
            this.cycType = TextUtils.isEmpty(cycType) ? 0 : Integer.parseInt(cycType.trim());
        }

        public void setCycUserId(String cycUserId) {
            this.cycUserId = cycUserId;
        }
    }
}
