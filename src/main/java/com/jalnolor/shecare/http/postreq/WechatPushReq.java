/*
 * One request describes one template message. authToken names the sender's account, type picks the
 * template, link is the page opened from the message, and MessageBean fills its slots. The type
 * number is not checked here, so a value outside the listed ones is sent as it is.
 */
package com.jalnolor.shecare.http.postreq;

/**
 * A WeChat service-account push: type 1 temperature, 2 ovulation day, 3 thermometer bound,
 * 4 abnormal-sign notice to the partner; link opens from the message; message fills the template.
 */
public class WechatPushReq {
    private String authToken;
    /**
     * An unset type stays 0, which is none of the listed types.
     */
    private int type;
    private String link;
    private MessageBean message;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * keyword1 to keyword3 fill the template's numbered slots and remark its closing line; an
     * unset one stays null.
     */
    public static class MessageBean {
        private String keyword1;
        private String keyword2;
        private String keyword3;
        private String remark;

        public String getKeyword1() {
            return keyword1;
        }

        public void setKeyword1(String keyword1) {
            this.keyword1 = keyword1;
        }

        public String getKeyword2() {
            return keyword2;
        }

        public void setKeyword2(String keyword2) {
            this.keyword2 = keyword2;
        }

        public String getKeyword3() {
            return keyword3;
        }

        public void setKeyword3(String keyword3) {
            this.keyword3 = keyword3;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
