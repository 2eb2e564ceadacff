/*
 * Wraps a list of Hormone records, each holding three long timestamps, an id, six double values,
 * six unit strings, a doctorAdvices text, an image path and an int deleted flag. Unlike the paper
 * request, the outer list is not initialized, so getList returns null until setList is called.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.List;

/**
 * 激素列表数据上传请求
 */
public class HormoneListReq {

    /**
     * list starts null; calling getList().add(...) on a new instance throws NullPointerException,
     * so setList must be called first.
     */
    private List<Hormone> list;

    public List<Hormone> getList() {
        return list;
    }

    /**
     * setList stores the caller's list reference, so entries added to it later are seen through
     * getList.
     */
    public void setList(List<Hormone> list) {
        this.list = list;
    }

    /**
     * Static nested class, so a Hormone can be built on its own before being placed in a list.
     */
    public static class Hormone {

        /**
         * Timestamps are raw longs defaulting to 0; no unit or ordering is checked.
         */
        private long datetime;
        private long gmtCreateDatetime;
        private long gmtModifiedDatetime;
        private String hormoneId;
        /**
         * Every measurement is a primitive double defaulting to 0.0, so a value never set reads
         * the same as a recorded 0.0; a record with only setLh(5.0) called still reports 0.0 for
         * each of the other five.
         */
        private double p;
        private double lh;
        private double e2;
        /**
         * Unit strings are independent of the values and stay null until set; no conversion
         * happens when a value or a unit changes.
         */
        private String lhUnit;
        private String progestoneUnit;
        private String e2Unit;
        private double fsh;
        private double prl;
        private String prlUnit;
        private double t;
        private String testosteroneUnit;
        private String fshUnit;
        /**
         * doctorAdvices and imgPath are free strings with no length or format check.
         */
        private String doctorAdvices;
        private String imgPath;
        /**
         * deleted is an int, not a boolean, so any value is stored as given and a new record
         * reports 0.
         */
        private int deleted;

        public long getDatetime() {
            return datetime;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public void setGmtCreateDatetime(long gmtCreateDatetime) {
            this.gmtCreateDatetime = gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public void setGmtModifiedDatetime(long gmtModifiedDatetime) {
            this.gmtModifiedDatetime = gmtModifiedDatetime;
        }

        public String getHormoneId() {
            return hormoneId;
        }

        public void setHormoneId(String hormoneId) {
            this.hormoneId = hormoneId;
        }

        public double getP() {
            return p;
        }

        public void setP(double p) {
            this.p = p;
        }

        public double getLh() {
            return lh;
        }

        public void setLh(double lh) {
            this.lh = lh;
        }

        public double getE2() {
            return e2;
        }

        public void setE2(double e2) {
            this.e2 = e2;
        }

        public String getLhUnit() {
            return lhUnit;
        }

        public void setLhUnit(String lhUnit) {
            this.lhUnit = lhUnit;
        }

        public String getProgestoneUnit() {
            return progestoneUnit;
        }

        public void setProgestoneUnit(String progestoneUnit) {
            this.progestoneUnit = progestoneUnit;
        }

        public String getE2Unit() {
            return e2Unit;
        }

        public void setE2Unit(String e2Unit) {
            this.e2Unit = e2Unit;
        }

        public double getFsh() {
            return fsh;
        }

        public void setFsh(double fsh) {
            this.fsh = fsh;
        }

        public double getPrl() {
            return prl;
        }

        public void setPrl(double prl) {
            this.prl = prl;
        }

        public String getPrlUnit() {
            return prlUnit;
        }

        public void setPrlUnit(String prlUnit) {
            this.prlUnit = prlUnit;
        }

        public double getT() {
            return t;
        }

        public void setT(double t) {
            this.t = t;
        }

        public String getTestosteroneUnit() {
            return testosteroneUnit;
        }

        public void setTestosteroneUnit(String testosteroneUnit) {
            this.testosteroneUnit = testosteroneUnit;
        }

        public String getFshUnit() {
            return fshUnit;
        }

        public void setFshUnit(String fshUnit) {
            this.fshUnit = fshUnit;
        }

        public String getDoctorAdvices() {
            return doctorAdvices;
        }

        public void setDoctorAdvices(String doctorAdvices) {
            this.doctorAdvices = doctorAdvices;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }
    }
}
