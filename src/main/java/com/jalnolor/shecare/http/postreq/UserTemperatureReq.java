/*
 * Wraps a list of Data entries, each a flat record of one reading: a double value, int markers,
 * three long timestamps and a string id. The wrapper stores and returns the caller's list
 * reference without copying. The list therefore starts null, and a later change to it made through
 * either side shows in both.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.List;

public class UserTemperatureReq {

    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
    }

    /**
     * No field is validated. temUniqueId is the only field that starts null; the others start at
     * 0.
     */
    public static class Data {

        /**
         * Held as a double, so a value such as 36.55 keeps its fraction rather than being cut to a
         * whole number.
         */
        private double temTemperature;
        private int temIsBbt;
        private long gmtModifiedDatetime;
        private int temType;
        private long gmtCreateDatetime;
        private String temUniqueId;
        /**
         * datetime is separate from the gmt create and modified timestamps. All three are set
         * independently and may differ.
         */
        private long datetime;
        private int temDel;

        public long getDatetime() {
            return datetime;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public int getTemDel() {
            return temDel;
        }

        public int getTemIsBbt() {
            return temIsBbt;
        }

        public double getTemTemperature() {
            return temTemperature;
        }

        public int getTemType() {
            return temType;
        }

        public String getTemUniqueId() {
            return temUniqueId;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }

        public void setTemDel(int temDel) {
            this.temDel = temDel;
        }

        public void setTemIsBbt(int temIsBbt) {
            this.temIsBbt = temIsBbt;
        }

        public void setTemTemperature(double temTemperature) {
            this.temTemperature = temTemperature;
        }

        public void setTemType(int temType) {
            this.temType = temType;
        }

        public void setTemUniqueId(String temUniqueId) {
            this.temUniqueId = temUniqueId;
        }
    }
}
