/*
 * Holds a message and one DataBean made of an image URL, a redirect target, an open way, a
 * countdown, closed and disabled ints, an id, and create, expire and offline times. The outer
 * class and DataBean both implement Serializable, so the pair can go through Java object
 * serialization.
 */
package com.jalnolor.shecare.http.model;

import java.io.Serializable;

public class CoopenResp extends BaseModel implements Serializable {
    private DataBean data;

    private String message;


    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * DataBean must be Serializable as well; otherwise writing a CoopenResp whose data is non-null
     * throws NotSerializableException.
     */
    public static class DataBean implements Serializable{
        /**
         * closed, countDown, disabled and id are ints that read 0 until set, so a missing value
         * looks like 0.
         */
        private int closed;

        private int countDown;

        /**
         * The three time fields are long while the other numbers are int, so values above
         * 2147483647 fit only in these three.
         */
        private long createTime;

        private int disabled;

        private long expireTime;

        private int id;

        private String imageUrl;

        private long offLineTime;

        private String openWay;

        private String redirect;


        public int getClosed() {
            return closed;
        }

        public int getCountDown() {
            return countDown;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getDisabled() {
            return disabled;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public long getOffLineTime() {
            return offLineTime;
        }

        public String getOpenWay() {
            return openWay;
        }

        public String getRedirect() {
            return redirect;
        }

        public void setClosed(int closed) {
            this.closed = closed;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDisabled(int disabled) {
            this.disabled = disabled;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setOffLineTime(long offLineTime) {
            this.offLineTime = offLineTime;
        }

        public void setOpenWay(String openWay) {
            this.openWay = openWay;
        }

        public void setRedirect(String redirect) {
            this.redirect = redirect;
        }
    }
}
