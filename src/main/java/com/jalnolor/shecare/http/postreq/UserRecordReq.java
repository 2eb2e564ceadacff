/*
 * Wraps a list of nested Data entries, each a mutable bean for one record with btr-prefixed fields
 * plus three long timestamps. The outer class only holds and returns the list. Data has a get/set
 * pair per field with no checks, so ints and longs read 0 and strings null until set.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.List;

public class UserRecordReq {
    /**
     * Starts null rather than empty, so getList returns null until setList runs; setList stores
     * the given list reference, not a copy.
     */
    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
    }

    /**
     * Declared as a static nested class, so instances can be built with new UserRecordReq.Data()
     * without an outer UserRecordReq instance.
     */
    public static class Data {
        private int btrConfirmOvulation;
        private String btrMemo;
        private int btrMucilage;
        private int btrOvulatory;
        private int btrPeriodProperty;
        private int btrSex;
        /**
         * A long here, unlike the other btr fields, which are int or String; it reads 0 when no
         * time has been set.
         */
        private long btrSexTime;
        private int btrTag;
        /**
         * Kept as a string that Data neither generates nor checks, so uniqueness depends entirely
         * on whoever calls setBtrUniqueId.
         */
        private String btrUniqueId;
        /**
         * A string like btrMemo, not a number; the class does no parsing of it.
         */
        private String btrWeight;
        /**
         * datetime, gmtCreateDatetime and gmtModifiedDatetime are independent longs, and setting
         * one never updates another; for example, changing a field of an entry does not touch
         * gmtModifiedDatetime unless its setter is called.
         */
        private long datetime;
        private long gmtCreateDatetime;
        private long gmtModifiedDatetime;

        public int getBtrConfirmOvulation() {
            return btrConfirmOvulation;
        }

        public String getBtrMemo() {
            return btrMemo;
        }

        public int getBtrMucilage() {
            return btrMucilage;
        }

        public int getBtrOvulatory() {
            return btrOvulatory;
        }

        public int getBtrPeriodProperty() {
            return btrPeriodProperty;
        }

        public int getBtrSex() {
            return btrSex;
        }

        public long getBtrSexTime() {
            return btrSexTime;
        }

        public int getBtrTag() {
            return btrTag;
        }

        public String getBtrUniqueId() {
            return btrUniqueId;
        }

        public String getBtrWeight() {
            return btrWeight;
        }

        public long getDatetime() {
            return datetime;
        }

        public long getGmtCreateDatetime() {
            return gmtCreateDatetime;
        }

        public long getGmtModifiedDatetime() {
            return gmtModifiedDatetime;
        }

        public void setBtrConfirmOvulation(int btrConfirmOvulation) {
            this.btrConfirmOvulation = btrConfirmOvulation;
        }

        public void setBtrMemo(String btrMemo) {
            this.btrMemo = btrMemo;
        }

        public void setBtrMucilage(int btrMucilage) {
            this.btrMucilage = btrMucilage;
        }

        public void setBtrOvulatory(int btrOvulatory) {
            this.btrOvulatory = btrOvulatory;
        }

        public void setBtrPeriodProperty(int btrPeriodProperty) {
            this.btrPeriodProperty = btrPeriodProperty;
        }

        public void setBtrSex(int btrSex) {
            this.btrSex = btrSex;
        }

        public void setBtrSexTime(long btrSexTime) {
            this.btrSexTime = btrSexTime;
        }

        public void setBtrTag(int btrTag) {
            this.btrTag = btrTag;
        }

        public void setBtrUniqueId(String btrUniqueId) {
            this.btrUniqueId = btrUniqueId;
        }

        public void setBtrWeight(String btrWeight) {
            this.btrWeight = btrWeight;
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
    }
}
