/*
 * Wraps a message and one DataBean of string, int and list fields: lhOv, tLocation, cLocation,
 * lhPaperAlType, lhValue, two next-measure-time strings and lhPeak. getMessage and getData return
 * null until their setters are called.
 */
package com.jalnolor.shecare.http.model;

import java.util.List;

public class LHImgInfo extends BaseModel {

    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String lhOv;
        private String tLocation;
        private String cLocation;
        /**
         * lhPaperAlType and lhValue are ints that read 0 when unset, so they cannot be told apart
         * from a real 0.
         */
        private int lhPaperAlType;
        private int lhValue;
        /**
         * nextMeasureTime and nextMeasureTimeEn are separate strings. Nothing here derives one
         * from the other, so each must be set on its own.
         */
        private String nextMeasureTime;
        private String nextMeasureTimeEn;
        /**
         * lhPeak stays null until setLhPeak is called. The setter stores the list it is given as
         * is, without copying it.
         */
        private List<String> lhPeak;

        public String getLhOv() {
            return lhOv;
        }

        public void setLhOv(String lhOv) {
            this.lhOv = lhOv;
        }

        /**
         * The accessors are named getTLocation and setTLocation with a capital T, and likewise
         * with C for cLocation. JavaBeans introspection therefore names these properties TLocation
         * and CLocation, while tools that read fields directly see tLocation and cLocation.
         */
        public String getTLocation() {
            return tLocation;
        }

        public void setTLocation(String tLocation) {
            this.tLocation = tLocation;
        }

        public String getCLocation() {
            return cLocation;
        }

        public void setCLocation(String cLocation) {
            this.cLocation = cLocation;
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

        public String getNextMeasureTime() {
            return nextMeasureTime;
        }

        public void setNextMeasureTime(String nextMeasureTime) {
            this.nextMeasureTime = nextMeasureTime;
        }

        public String getNextMeasureTimeEn() {
            return nextMeasureTimeEn;
        }

        public void setNextMeasureTimeEn(String nextMeasureTimeEn) {
            this.nextMeasureTimeEn = nextMeasureTimeEn;
        }

        public List<String> getLhPeak() {
            return lhPeak;
        }

        public void setLhPeak(List<String> lhPeak) {
            this.lhPeak = lhPeak;
        }
    }
}
