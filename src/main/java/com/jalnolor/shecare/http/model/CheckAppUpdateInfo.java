/*
 * Gson fills this reply from the update check. data.versionCode is the value to compare against
 * the installed build's version code, and updateUrl and alertMessage supply the download target
 * and its text. message carries the server's text for the envelope code. data is null when the
 * reply has no data object, so it must be checked before any field is read.
 */
package com.jalnolor.shecare.http.model;

/**
 * App update reply: the newest version code, its download URL and text, whether the update is
 * forced (forceUpdate == 1) and the kill switch (disable).
 */
public class CheckAppUpdateInfo extends BaseModel {

    private Data data;
    private String message;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class Data {
        private int id;
        /**
         * Missing fields leave versionCode, disable and forceUpdate at 0, so an absent forceUpdate
         * reads as not forced.
         */
        private int versionCode;
        private int disable;
        private int forceUpdate;
        private String updateUrl;
        private String alertMessage;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public int getDisable() {
            return disable;
        }

        public void setDisable(int disable) {
            this.disable = disable;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        public String getAlertMessage() {
            return alertMessage;
        }

        public void setAlertMessage(String alertMessage) {
            this.alertMessage = alertMessage;
        }
    }
}
