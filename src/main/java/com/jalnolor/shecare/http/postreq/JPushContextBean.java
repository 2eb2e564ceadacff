/*
 * Holds one message payload: a url, an image url, a message id, view and expiry strings, an
 * allowPop flag and an ActivityBean that in turn holds one PathBean for android and one for ios.
 * The outer class and both nested classes implement Serializable and contain only strings, a
 * boolean and each other, so the whole object graph can go through Java serialization.
 */
package com.jalnolor.shecare.http.postreq;

import java.io.Serializable;

public class JPushContextBean implements Serializable {
    private ActivityBean activity;
    private String url;
    /**
     * allowPop is a primitive boolean read through isAllowPop, so it is false unless
     * setAllowPop(true) is called.
     */
    private boolean allowPop;
    private String imageUrl;
    private String messageId;
    private String switchToView;
    /**
     * expireTime is a plain String; no time parsing or expiry check happens here.
     */
    private String expireTime;

    public ActivityBean getActivity() {
        return activity;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSwitchToView() {
        return switchToView;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAllowPop() {
        return allowPop;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public void setAllowPop(boolean allowPop) {
        this.allowPop = allowPop;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSwitchToView(String switchToView) {
        this.switchToView = switchToView;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * final and static: it cannot be subclassed and needs no outer instance; either platform
     * PathBean is null if never set.
     */
    public final static class ActivityBean implements Serializable {
        private PathBean android;
        private PathBean ios;

        public PathBean getAndroid() {
            return android;
        }

        public PathBean getIos() {
            return ios;
        }

        public void setAndroid(PathBean android) {
            this.android = android;
        }

        public void setIos(PathBean ios) {
            this.ios = ios;
        }
    }

    /**
     * Three strings kept as given with no validation; the same class serves both platform slots,
     * so passing one instance to both setAndroid and setIos makes a later change to it show on
     * both.
     */
    public final static class PathBean implements Serializable {
        private String extra;
        private String path;
        private String type;

        public String getExtra() {
            return extra;
        }

        public String getPath() {
            return path;
        }

        public String getType() {
            return type;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
