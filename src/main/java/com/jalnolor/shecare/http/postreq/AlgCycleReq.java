package com.jalnolor.shecare.http.postreq;

import android.text.TextUtils;

import java.util.List;

/**
 * Batch of cycle records. The list is null until it is set, so callers must set it before sending.
 */
public class AlgCycleReq {
    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    public void setList(List<Data> param) {
        this.list = param;
    }

    /**
     * One cycle record. Every date-like field is a string and stays null unless set, so an unset
     * field cannot be told apart from a missing value.
     */
    public static class Data {
        /**
         * Fields come in pairs of Confirm and Forecast for the same event. The Confirm value is
         * the recorded one, and the Forecast value is the predicted one.
         */
        private String cycBbtRise;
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
         * The Next fields hold predictions for the following cycle, separate from this cycle's
         * forecasts.
         */
        private String cycNextDangerEndForecast;
        private String cycNextDangerStartForecast;
        private String cycNextFertileEndForecast;
        private String cycNextFertileStartForecast;
        private String cycNextMenstruationEndForecast;
        private String cycNextMenstruationStartForecast;
        /**
         * The cycle number and the cycle type are ints, so they default to 0 when not set.
         */
        private int cycNumber;
        private String cycOvulateForecast;
        /**
         * Ovulation has several separate sources: temperature rise, LH peak, next menstruation,
         * user record and confirmed. Keep each source in its own field and do not merge them.
         */
        private String cycOvulationBbtRise;
        private String cycOvulationConfirm;
        private String cycOvulationDayLhPeak;
        private String cycOvulationForecast;
        private String cycOvulationNextMenstruation;
        private String cycOvulationUserRecord;
        /**
         * This goes with cycOvulationUserRecord and holds the reason behind the user-recorded
         * value.
         */
        private String cycOvulationUserRecordBasis;
        private String cycPeak;
        private int cycType;
        /**
         * Stays null unless it is set.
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

        public int getCycType() {
            return cycType;
        }

        public String getCycUserId() {
            return cycUserId;
        }

        public void setCycBbtRise(String param) {
            this.cycBbtRise = param;
        }

        public void setCycDangerEndConfirm(String param) {
            this.cycDangerEndConfirm = param;
        }

        public void setCycDangerEndForecast(String param) {
            this.cycDangerEndForecast = param;
        }

        public void setCycDangerStartConfirm(String param) {
            this.cycDangerStartConfirm = param;
        }

        public void setCycDangerStartForecast(String param) {
            this.cycDangerStartForecast = param;
        }

        public void setCycEnd(String param) {
            this.cycEnd = param;
        }

        public void setCycFertileEndConfirm(String param) {
            this.cycFertileEndConfirm = param;
        }

        public void setCycFertileEndForecast(String param) {
            this.cycFertileEndForecast = param;
        }

        public void setCycFertileStartConfirm(String param) {
            this.cycFertileStartConfirm = param;
        }

        public void setCycFertileStartForecast(String param) {
            this.cycFertileStartForecast = param;
        }

        public void setCycMenstruationEndConfirm(String param) {
            this.cycMenstruationEndConfirm = param;
        }

        public void setCycMenstruationEndForecast(String param) {
            this.cycMenstruationEndForecast = param;
        }

        public void setCycMenstruationStartConfirm(String param) {
            this.cycMenstruationStartConfirm = param;
        }

        public void setCycMenstruationStartForecast(String param) {
            this.cycMenstruationStartForecast = param;
        }

        public void setCycNextDangerEndForecast(String param) {
            this.cycNextDangerEndForecast = param;
        }

        public void setCycNextDangerStartForecast(String param) {
            this.cycNextDangerStartForecast = param;
        }

        public void setCycNextFertileEndForecast(String param) {
            this.cycNextFertileEndForecast = param;
        }

        public void setCycNextFertileStartForecast(String param) {
            this.cycNextFertileStartForecast = param;
        }

        public void setCycNextMenstruationEndForecast(String param) {
            this.cycNextMenstruationEndForecast = param;
        }

        public void setCycNextMenstruationStartForecast(String param) {
            this.cycNextMenstruationStartForecast = param;
        }

        public void setCycNumber(int param) {
            this.cycNumber = param;
        }

        /**
         * The algorithm output keeps the number as text; empty text counts as 0.
         */
        public void setCycNumber(String param) {
            this.cycNumber = TextUtils.isEmpty(param) ? 0 : Integer.parseInt(param.trim());
        }

        public void setCycOvulateForecast(String param) {
            this.cycOvulateForecast = param;
        }

        public void setCycOvulationBbtRise(String param) {
            this.cycOvulationBbtRise = param;
        }

        public void setCycOvulationConfirm(String param) {
            this.cycOvulationConfirm = param;
        }

        public void setCycOvulationDayLhPeak(String param) {
            this.cycOvulationDayLhPeak = param;
        }

        public void setCycOvulationForecast(String param) {
            this.cycOvulationForecast = param;
        }

        public void setCycOvulationNextMenstruation(String param) {
            this.cycOvulationNextMenstruation = param;
        }

        public void setCycOvulationUserRecord(String param) {
            this.cycOvulationUserRecord = param;
        }

        public void setCycOvulationUserRecordBasis(String param) {
            this.cycOvulationUserRecordBasis = param;
        }

        public void setCycPeak(String param) {
            this.cycPeak = param;
        }

        public void setCycType(int param) {
            this.cycType = param;
        }

        public void setCycType(String param) {
            this.cycType = TextUtils.isEmpty(param) ? 0 : Integer.parseInt(param.trim());
        }

        public void setCycUserId(String param) {
            this.cycUserId = param;
        }
    }
}
