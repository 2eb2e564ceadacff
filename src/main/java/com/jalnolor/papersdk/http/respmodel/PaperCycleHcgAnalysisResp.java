/*
 * Holds the hcg cycle analysis response as a BaseModel subclass with one Data object. Data carries
 * a result text, a pregFlag int, the day count hcgNextTime and two longs, hcgInvalidTime and
 * hcgNextTestDate, all plain stored fields.
 */
package com.jalnolor.papersdk.http.respmodel;

public class PaperCycleHcgAnalysisResp extends BaseModel {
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
        private String hcgInfo;

        /**
         * Plain int, 0 when unset; no values are interpreted here.
         */
        private int pregFlag;

        /**
         * Long that stays 0 until set, kept apart from hcgNextTestDate below.
         */
        private long hcgInvalidTime;

        /**
         * 下次测试时间（日）
         */
        private int hcgNextTime;

        /**
         * Set independently of hcgNextTime; no code here keeps the day count and this long
         * consistent.
         */
        private long hcgNextTestDate;

        public String getHcgInfo() {
            return hcgInfo;
        }

        public long getHcgInvalidTime() {
            return hcgInvalidTime;
        }

        public long getHcgNextTestDate() {
            return hcgNextTestDate;
        }

        public int getHcgNextTime() {
            return hcgNextTime;
        }

        public int getPregFlag() {
            return pregFlag;
        }

        public void setHcgInfo(String hcgInfo) {
            this.hcgInfo = hcgInfo;
        }

        public void setHcgInvalidTime(long hcgInvalidTime) {
            this.hcgInvalidTime = hcgInvalidTime;
        }

        public void setHcgNextTestDate(long hcgNextTestDate) {
            this.hcgNextTestDate = hcgNextTestDate;
        }

        public void setHcgNextTime(int hcgNextTime) {
            this.hcgNextTime = hcgNextTime;
        }

        public void setPregFlag(int pregFlag) {
            this.pregFlag = pregFlag;
        }
    }
}
