/*
 * Models a cycle prediction response as a BaseModel subclass holding one Data object. Data keeps a
 * result text in info, plus seven more texts whose names start with en, de, es, fr, it, ja and ko.
 * It also holds a long ov, an int peak and the day count until the next test. Nothing is converted
 * or checked: strings stay null and numbers stay 0 until their setters run.
 */
package com.jalnolor.papersdk.http.respmodel;

/**
 * 月经周期检测预测的实体对象
 */

public class PaperCycleAnalysisResp extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * 结果信息
         */
        private String info;
        private String enInfo;

        /**
         * Long rather than int, so values beyond about 2.1 billion fit; no unit conversion happens
         * here.
         */
        private long ov;

        /**
         * 下次测试时间（日）
         */
        private int nextTest;

        /**
         * Plain int, 0 when unset; no value is given a meaning in this class.
         */
        private int peak;
        /**
         * deInfo through koInfo sit beside info and enInfo as separate fields. Picking one by
         * language, and falling back when it is null, is left to the caller.
         */
        private String deInfo;

        private String esInfo;

        private String frInfo;

        private String itInfo;

        private String jaInfo;

        private String koInfo;

        public String getDeInfo() {
            return deInfo;
        }

        public String getEnInfo() {
            return enInfo;
        }

        public String getEsInfo() {
            return esInfo;
        }

        public String getFrInfo() {
            return frInfo;
        }

        public String getInfo() {
            return info;
        }

        public String getItInfo() {
            return itInfo;
        }

        public String getJaInfo() {
            return jaInfo;
        }

        public String getKoInfo() {
            return koInfo;
        }

        public int getNextTest() {
            return nextTest;
        }

        public long getOv() {
            return ov;
        }

        public int getPeak() {
            return peak;
        }

        public void setDeInfo(String deInfo) {
            this.deInfo = deInfo;
        }

        public void setEnInfo(String enInfo) {
            this.enInfo = enInfo;
        }

        public void setEsInfo(String esInfo) {
            this.esInfo = esInfo;
        }

        public void setFrInfo(String frInfo) {
            this.frInfo = frInfo;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setItInfo(String itInfo) {
            this.itInfo = itInfo;
        }

        public void setJaInfo(String jaInfo) {
            this.jaInfo = jaInfo;
        }

        public void setKoInfo(String koInfo) {
            this.koInfo = koInfo;
        }

        public void setNextTest(int nextTest) {
            this.nextTest = nextTest;
        }

        public void setOv(long ov) {
            this.ov = ov;
        }

        public void setPeak(int peak) {
            this.peak = peak;
        }
    }
}
