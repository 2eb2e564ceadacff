/*
 * Models a paper-analysis response: a message, plus a Result holding HCG and LH values, an
 * algorithm type, a reverse value, and T and C positions both as detected and as set by hand. The
 * outer toString embeds Result's own toString, so logging the response shows the nested values on
 * one line.
 */
package com.jalnolor.shecare.http.model;

public class PaperAnalysisResq extends BaseModel {
    private String message;
    /**
     * Null until setData runs; toString then prints data=null instead of throwing.
     */
    private Result data;

    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "PaperAnalysisResq{" +
                "message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Automatic and manual T and C positions sit in separate fields, so storing one pair leaves
     * the other at its earlier value, which is 0 by default.
     */
    public static class Result {
        private int hcgValue;
        private int lhPaperAlType;
        private int lhValue;
        /**
         * Stored as an int; no values for it are defined here.
         */
        private int reverse;
        private double tLocation;
        private double cLocation;
        private double tLocationManual;
        private double cLocationManual;

        public int getHcgValue() {
            return hcgValue;
        }

        public void setHcgValue(int hcgValue) {
            this.hcgValue = hcgValue;
        }

        public int getLhPaperAlType() {
            return lhPaperAlType;
        }

        public void setLhPaperAlType(int lhPaperAlType) {
            this.lhPaperAlType = lhPaperAlType;
        }

        public int getLhValue() {
            return lhValue;
        }

        public void setLhValue(int lhValue) {
            this.lhValue = lhValue;
        }

        public int getReverse() {
            return reverse;
        }

        public void setReverse(int reverse) {
            this.reverse = reverse;
        }

        public double gettLocation() {
            return tLocation;
        }

        public void settLocation(double tLocation) {
            this.tLocation = tLocation;
        }

        public double getcLocation() {
            return cLocation;
        }

        public void setcLocation(double cLocation) {
            this.cLocation = cLocation;
        }

        public double gettLocationManual() {
            return tLocationManual;
        }

        public void settLocationManual(double tLocationManual) {
            this.tLocationManual = tLocationManual;
        }

        public double getcLocationManual() {
            return cLocationManual;
        }

        public void setcLocationManual(double cLocationManual) {
            this.cLocationManual = cLocationManual;
        }

        /**
         * Lists the four positions, lhPaperAlType and lhValue. hcgValue and reverse do not appear
         * in this text.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "tLocation=" + tLocation +
                    ", cLocation=" + cLocation +
                    ", tLocationManual=" + tLocationManual +
                    ", cLocationManual=" + cLocationManual +
                    ", lhPaperAlType=" + lhPaperAlType +
                    ", lhValue=" + lhValue +
                    '}';
        }
    }
}
