/*
 * Models a response whose data is a list of Data entries, each holding cycle-prediction results in
 * four blocks of fields. The blocks are named by prefix, ycSemiQuan, ycQuan, ycJinxiu and other,
 * and the field comments place them in the first through fourth slots of a posList. Each of the
 * first three blocks has an info text, a peak, a next-test day count, two longs and a
 * first-position int. The other block lacks the day count and the invalid-time long. Every
 * first-position field starts at -1, so an unset position differs from one set to 0, while other
 * numbers start at 0 and strings at null.
 */
package com.jalnolor.papersdk.http.respmodel;

import java.util.ArrayList;

/**
 * 月经周期检测预测的实体对象
 */

public class PaperCyclesAnalysisResp extends BaseModel {
    /**
     * May be null or empty. getData returns this same list object, not a copy, so a caller's
     * changes to it are seen through the response.
     */
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * Static nested class with an implicit no-arg constructor, so the -1 initializers on the
     * first-position fields run whenever an instance is created with new.
     */
    public static class Data {

        /**
         * One long per entry shared by all four blocks, not repeated per prefix.
         */
        private long ov;
        /**
         * ================================================
         * 数据放posList第一位
         */
        private String ycSemiQuanInfo;
        /**
         * Like every peak in this class, an int that stays 0 unless its setter runs.
         */
        private int ycSemiQuanPeak;
        /**
         * 下次测试时间（日）
         */
        private int ycSemiQuanNextTime;

        /**
         * Long companion to ycSemiQuanNextTime; the two are set separately and nothing here keeps
         * them in step.
         */
        private long ycSemiQuanInvalidTime;

        /**
         * The prefix drops Quan here: the field is ycSemiNextTestDate, and its accessors and
         * ycSemiFirstPos follow that spelling. Search both ycSemi and ycSemiQuan when changing
         * this block.
         */
        private long ycSemiNextTestDate;

        /**
         * 0号位默认-1
         */
        private int ycSemiFirstPos = -1;

        /**
         * ================================================
         * 数据放posList第二位
         */
        private String ycQuanInfo;
        /**
         * Second-slot block, begun by ycQuanInfo above; its fields match the first block one for
         * one.
         */
        private int ycQuanPeak;
        /**
         * 下次测试时间（日）
         */
        private int ycQuanNextTime;

        /**
         * As in the first block, this invalid time and the next-test date below are separate
         * longs, both 0 until set.
         */
        private long ycQuanInvalidTime;

        private long ycQuanNextTestDate;

        /**
         * 0号位默认-1
         */
        private int ycQuanFirstPos = -1;

        /**
         * ================================================
         * 数据放posList第三位
         */
        private String ycJinxiuInfo;
        /**
         * Third-slot block, same shape as the first two, with the ycJinxiu prefix.
         */
        private int ycJinxiuPeak;
        /**
         * 下次测试时间（日）
         */
        private int ycJinxiuNextTime;

        private long ycJinxiuInvalidTime;

        private long ycJinxiuNextTestDate;

        /**
         * 0号位默认-1
         */
        private int ycJinxiuFirstPos = -1;

        /**
         * ================================================
         * 数据放posList第四位
         */
        private String otherPaperInfo;
        /**
         * The other block has only info, peak, first position and next-test date. Code that walks
         * all four blocks must not expect a day count or an invalid time for it.
         */
        private int otherPeak;

        /**
         * 0号位默认-1
         */
        private int otherFirstPos = -1;

        private long otherNextTestDate;

        /**
         * ================================================
         * 手动数据的下次测试时间戳
         */
        private long manualNoticeInvalidTime;

        public long getManualNoticeInvalidTime() {
            return manualNoticeInvalidTime;
        }

        /**
         * Returns -1 until setOtherFirstPos runs, because of the field initializer.
         */
        public int getOtherFirstPos() {
            return otherFirstPos;
        }

        public long getOtherNextTestDate() {
            return otherNextTestDate;
        }

        public String getOtherPaperInfo() {
            return otherPaperInfo;
        }

        public int getOtherPeak() {
            return otherPeak;
        }

        public long getOv() {
            return ov;
        }

        public int getYcJinxiuFirstPos() {
            return ycJinxiuFirstPos;
        }

        public String getYcJinxiuInfo() {
            return ycJinxiuInfo;
        }

        public long getYcJinxiuInvalidTime() {
            return ycJinxiuInvalidTime;
        }

        public long getYcJinxiuNextTestDate() {
            return ycJinxiuNextTestDate;
        }

        public int getYcJinxiuNextTime() {
            return ycJinxiuNextTime;
        }

        public int getYcJinxiuPeak() {
            return ycJinxiuPeak;
        }

        public int getYcQuanFirstPos() {
            return ycQuanFirstPos;
        }

        public String getYcQuanInfo() {
            return ycQuanInfo;
        }

        public long getYcQuanInvalidTime() {
            return ycQuanInvalidTime;
        }

        public long getYcQuanNextTestDate() {
            return ycQuanNextTestDate;
        }

        public int getYcQuanNextTime() {
            return ycQuanNextTime;
        }

        public int getYcQuanPeak() {
            return ycQuanPeak;
        }

        /**
         * Like every first-position getter here, returns -1 until its setter runs.
         */
        public int getYcSemiFirstPos() {
            return ycSemiFirstPos;
        }

        public long getYcSemiNextTestDate() {
            return ycSemiNextTestDate;
        }

        public String getYcSemiQuanInfo() {
            return ycSemiQuanInfo;
        }

        public long getYcSemiQuanInvalidTime() {
            return ycSemiQuanInvalidTime;
        }

        public int getYcSemiQuanNextTime() {
            return ycSemiQuanNextTime;
        }

        public int getYcSemiQuanPeak() {
            return ycSemiQuanPeak;
        }

        public void setManualNoticeInvalidTime(long manualNoticeInvalidTime) {
            this.manualNoticeInvalidTime = manualNoticeInvalidTime;
        }

        /**
         * Accepts any int, including -1 to restore the unset marker; there is no range check.
         */
        public void setOtherFirstPos(int otherFirstPos) {
            this.otherFirstPos = otherFirstPos;
        }

        public void setOtherNextTestDate(long otherNextTestDate) {
            this.otherNextTestDate = otherNextTestDate;
        }

        public void setOtherPaperInfo(String otherPaperInfo) {
            this.otherPaperInfo = otherPaperInfo;
        }

        public void setOtherPeak(int otherPeak) {
            this.otherPeak = otherPeak;
        }

        public void setOv(long ov) {
            this.ov = ov;
        }

        public void setYcJinxiuFirstPos(int ycJinxiuFirstPos) {
            this.ycJinxiuFirstPos = ycJinxiuFirstPos;
        }

        public void setYcJinxiuInfo(String ycJinxiuInfo) {
            this.ycJinxiuInfo = ycJinxiuInfo;
        }

        public void setYcJinxiuInvalidTime(long ycJinxiuInvalidTime) {
            this.ycJinxiuInvalidTime = ycJinxiuInvalidTime;
        }

        public void setYcJinxiuNextTestDate(long ycJinxiuNextTestDate) {
            this.ycJinxiuNextTestDate = ycJinxiuNextTestDate;
        }

        public void setYcJinxiuNextTime(int ycJinxiuNextTime) {
            this.ycJinxiuNextTime = ycJinxiuNextTime;
        }

        public void setYcJinxiuPeak(int ycJinxiuPeak) {
            this.ycJinxiuPeak = ycJinxiuPeak;
        }

        public void setYcQuanFirstPos(int ycQuanFirstPos) {
            this.ycQuanFirstPos = ycQuanFirstPos;
        }

        public void setYcQuanInfo(String ycQuanInfo) {
            this.ycQuanInfo = ycQuanInfo;
        }

        public void setYcQuanInvalidTime(long ycQuanInvalidTime) {
            this.ycQuanInvalidTime = ycQuanInvalidTime;
        }

        public void setYcQuanNextTestDate(long ycQuanNextTestDate) {
            this.ycQuanNextTestDate = ycQuanNextTestDate;
        }

        public void setYcQuanNextTime(int ycQuanNextTime) {
            this.ycQuanNextTime = ycQuanNextTime;
        }

        public void setYcQuanPeak(int ycQuanPeak) {
            this.ycQuanPeak = ycQuanPeak;
        }

        public void setYcSemiFirstPos(int ycSemiFirstPos) {
            this.ycSemiFirstPos = ycSemiFirstPos;
        }

        public void setYcSemiNextTestDate(long ycSemiNextTestDate) {
            this.ycSemiNextTestDate = ycSemiNextTestDate;
        }

        public void setYcSemiQuanInfo(String ycSemiQuanInfo) {
            this.ycSemiQuanInfo = ycSemiQuanInfo;
        }

        public void setYcSemiQuanInvalidTime(long ycSemiQuanInvalidTime) {
            this.ycSemiQuanInvalidTime = ycSemiQuanInvalidTime;
        }

        public void setYcSemiQuanNextTime(int ycSemiQuanNextTime) {
            this.ycSemiQuanNextTime = ycSemiQuanNextTime;
        }

        public void setYcSemiQuanPeak(int ycSemiQuanPeak) {
            this.ycSemiQuanPeak = ycSemiQuanPeak;
        }
    }
}
