/*
 * Gson fills data from the nested object, so the URL to share is read as getData().getUrl() after
 * checking data for null. id stays 0 and url null when their fields are missing, and message holds
 * the server text for the code.
 */
package com.jalnolor.shecare.http.model;

/**
 * Share text reply: data holds the share id and the page URL to share.
 */
public class ShareResp extends BaseModel {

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

    public static class DataBean {
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
