/*
 * Carries a message string plus a DataBean that holds a remaining service count, a thermometer int
 * and a nested WechatBean. Each level is a separate object, so getMessage, getData and getWechat
 * can each return null on their own until their setter runs.
 */
package com.jalnolor.shecare.http.model;

public class CheckPrenancyCoachResp extends BaseModel {

    private DataBean data;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * restPrenancyCouchServiceCount and thermometer are ints that read 0 when never set. A missing
     * count therefore looks the same as a real count of zero.
     */
    public static class DataBean {

        private int restPrenancyCouchServiceCount;
        private int thermometer;
        private WechatBean wechat;

        public int getRestPrenancyCouchServiceCount() {
            return restPrenancyCouchServiceCount;
        }

        public void setRestPrenancyCouchServiceCount(int restPrenancyCouchServiceCount) {
            this.restPrenancyCouchServiceCount = restPrenancyCouchServiceCount;
        }

        public int getThermometer() {
            return thermometer;
        }

        public void setThermometer(int thermometer) {
            this.thermometer = thermometer;
        }

        public WechatBean getWechat() {
            return wechat;
        }

        public void setWechat(WechatBean wechat) {
            this.wechat = wechat;
        }

        /**
         * Holds two string ids, wechatOpenId and wechatUnionId, each null until its setter is
         * called.
         */
        public static class WechatBean {

            private String wechatOpenId;
            private String wechatUnionId;

            public String getWechatOpenId() {
                return wechatOpenId;
            }

            public void setWechatOpenId(String wechatOpenId) {
                this.wechatOpenId = wechatOpenId;
            }

            public String getWechatUnionId() {
                return wechatUnionId;
            }

            public void setWechatUnionId(String wechatUnionId) {
                this.wechatUnionId = wechatUnionId;
            }
        }
    }
}
