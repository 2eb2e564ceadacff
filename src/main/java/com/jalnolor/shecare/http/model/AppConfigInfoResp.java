/*
 * Gson fills this per-user configuration reply from the server's JSON. The membership state is
 * reached through getData().getVip(), and either step is null when the reply lacks that object, so
 * each level is checked before it is read.
 */
package com.jalnolor.shecare.http.model;

/**
 * Per-user app configuration; data.vip carries the membership state.
 */
public class AppConfigInfoResp extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private Vip vip;

        public Vip getVip() {
            return vip;
        }

        public void setVip(Vip vip) {
            this.vip = vip;
        }
    }

    public static class Vip {
        /**
         * A missing JSON field leaves both ints at 0.
         */
        private int vipStatus;
        private int vipExpireRestDay;

        public int getVipStatus() {
            return vipStatus;
        }

        public void setVipStatus(int vipStatus) {
            this.vipStatus = vipStatus;
        }

        public int getVipExpireRestDay() {
            return vipExpireRestDay;
        }

        public void setVipExpireRestDay(int vipExpireRestDay) {
            this.vipExpireRestDay = vipExpireRestDay;
        }
    }
}
