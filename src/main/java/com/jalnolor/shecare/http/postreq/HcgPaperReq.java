/*
 * Wraps a list of HcgsBean records, each a flat set of long timestamps, int codes, three doubles
 * and a few strings. The outer list starts as an empty ArrayList, so callers can add beans
 * straight away. The nested beans have no links to each other or to the outer object and only hold
 * what their setters are given.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.ArrayList;
import java.util.List;

public class HcgPaperReq {

    /**
     * Because list is initialized here, getList on a new instance returns an empty list, not null;
     * for example getList().add(bean) followed by getList().size() gives 1. Only setList(null) can
     * make it null again.
     */
    private List<HcgsBean> list = new ArrayList<>();

    public List<HcgsBean> getList() {
        return list;
    }

    /**
     * setList replaces the whole list with the caller's reference instead of copying, so later
     * edits to that list are seen here and the original empty list is dropped.
     */
    public void setList(List<HcgsBean> list) {
        this.list = list;
    }

    /**
     * Static nested class, so beans can be created without an HcgPaperReq instance and added to
     * any list.
     */
    public static class HcgsBean {

        /**
         * The three long timestamps default to 0 and are stored as given; nothing here checks
         * their unit or their order, such as creation before modification.
         */
        private long datetime;
        private long gmtCreateDatetime;
        private long gmtModifiedDatetime;
        private int hcgAiAnalysisType;
        /**
         * hcgAmbiguity and the two location doubles default to 0.0, so an unset value cannot be
         * told apart from a real 0.0.
         */
        private double hcgAmbiguity;
        /**
         * hcgApiVersion is the only field in the bean with a non-zero default: a new bean reports
         * 1 here until setHcgApiVersion changes it, while every other int starts at 0.
         */
        private int hcgApiVersion = 1;
        private int hcgAutoScanTime;
        private int hcgBrand;
        /**
         * hcgDel and hcgFlipped are ints rather than booleans, so any int value is accepted; no
         * range is enforced.
         */
        private int hcgDel;
        private int hcgFlipped;
        private String hcgImgName;
        private double hcgLocationC;
        private double hcgLocationT;
        private int hcgOperation;
        /**
         * hcgOriImagePoints is kept as a single String; it is not parsed or split here.
         */
        private String hcgOriImagePoints;
        private int hcgPage;
        private int hcgResult;
        private int hcgSource;
        private int hcgTcLocationChanged;
        /**
         * hcgUniqueId is a plain String with no uniqueness check; duplicates within the list are
         * not detected.
         */
        private String hcgUniqueId;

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

        public int getHcgAiAnalysisType() {
            return hcgAiAnalysisType;
        }

        public void setHcgAiAnalysisType(int hcgAiAnalysisType) {
            this.hcgAiAnalysisType = hcgAiAnalysisType;
        }

        public double getHcgAmbiguity() {
            return hcgAmbiguity;
        }

        public void setHcgAmbiguity(double hcgAmbiguity) {
            this.hcgAmbiguity = hcgAmbiguity;
        }

        public int getHcgApiVersion() {
            return hcgApiVersion;
        }

        public void setHcgApiVersion(int hcgApiVersion) {
            this.hcgApiVersion = hcgApiVersion;
        }

        public int getHcgAutoScanTime() {
            return hcgAutoScanTime;
        }

        public void setHcgAutoScanTime(int hcgAutoScanTime) {
            this.hcgAutoScanTime = hcgAutoScanTime;
        }

        public int getHcgBrand() {
            return hcgBrand;
        }

        public void setHcgBrand(int hcgBrand) {
            this.hcgBrand = hcgBrand;
        }

        public int getHcgDel() {
            return hcgDel;
        }

        public void setHcgDel(int hcgDel) {
            this.hcgDel = hcgDel;
        }

        public int getHcgFlipped() {
            return hcgFlipped;
        }

        public void setHcgFlipped(int hcgFlipped) {
            this.hcgFlipped = hcgFlipped;
        }

        public String getHcgImgName() {
            return hcgImgName;
        }

        public void setHcgImgName(String hcgImgName) {
            this.hcgImgName = hcgImgName;
        }

        public double getHcgLocationC() {
            return hcgLocationC;
        }

        public void setHcgLocationC(double hcgLocationC) {
            this.hcgLocationC = hcgLocationC;
        }

        public double getHcgLocationT() {
            return hcgLocationT;
        }

        public void setHcgLocationT(double hcgLocationT) {
            this.hcgLocationT = hcgLocationT;
        }

        public int getHcgOperation() {
            return hcgOperation;
        }

        public void setHcgOperation(int hcgOperation) {
            this.hcgOperation = hcgOperation;
        }

        public String getHcgOriImagePoints() {
            return hcgOriImagePoints;
        }

        public void setHcgOriImagePoints(String hcgOriImagePoints) {
            this.hcgOriImagePoints = hcgOriImagePoints;
        }

        public int getHcgPage() {
            return hcgPage;
        }

        public void setHcgPage(int hcgPage) {
            this.hcgPage = hcgPage;
        }

        public int getHcgResult() {
            return hcgResult;
        }

        public void setHcgResult(int hcgResult) {
            this.hcgResult = hcgResult;
        }

        public int getHcgSource() {
            return hcgSource;
        }

        public void setHcgSource(int hcgSource) {
            this.hcgSource = hcgSource;
        }

        public int getHcgTcLocationChanged() {
            return hcgTcLocationChanged;
        }

        public void setHcgTcLocationChanged(int hcgTcLocationChanged) {
            this.hcgTcLocationChanged = hcgTcLocationChanged;
        }

        public String getHcgUniqueId() {
            return hcgUniqueId;
        }

        public void setHcgUniqueId(String hcgUniqueId) {
            this.hcgUniqueId = hcgUniqueId;
        }
    }
}
