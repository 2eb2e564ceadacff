/*
 * Holds the remote configuration as raw JSON text rather than parsed objects. The caller parses
 * data into a list of DataBean, and for entries whose value is itself JSON, parses that value
 * again into JsonData. DataBean also carries updateLocalValue, which the caller stores after
 * downloading a file, so alllowUpdate can tell whether the server now names a different value.
 */
package com.jalnolor.shecare.http.model;

import android.text.TextUtils;

/**
 * Remote configuration reply. data is a JSON array (as text) of DataBean key/value entries; some
 * values are JSON themselves and parse into JsonData (banner/video settings; url and switchToView
 * name the page or view a tap opens, as in a push message).
 */
public class AppConfigResp extends BaseModel {

    /**
     * Kept as a String, so Gson stores the array text unparsed and turning it into DataBean
     * entries is left to the caller.
     */
    private String data;
    private String message;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        private String key;
        private String value;
        private String description;
        private String type;
        /**
         * The value whose file was last downloaded to the device (set after a download).
         */
        private String updateLocalValue;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUpdateLocalValue() {
            return updateLocalValue;
        }

        /**
         * The caller sets this after a download. Until then it is null, so alllowUpdate reports
         * true for any non-null server value.
         */
        public void setUpdateLocalValue(String updateLocalValue) {
            this.updateLocalValue = updateLocalValue;
        }

        /**
         * True when the server value differs from the one already downloaded.
         */
        public boolean alllowUpdate() {
            // TextUtils.equals treats two nulls as equal, so with no server value and nothing
            // downloaded this returns false. A value of "v2" against a stored "v1" returns true.
            return !TextUtils.equals(value, updateLocalValue);
        }
    }

    /**
     * Gson sets every field by reflection, so url and switchToView are filled without setters.
     * Missing ints such as enable, width and height stay 0.
     */
    public static class JsonData {
        private int enable;
        private String imageUrl;
        private String imageUrlEn;
        private int width;
        private int height;
        private String url;
        private String switchToView;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrlEn() {
            return imageUrlEn;
        }

        public void setImageUrlEn(String imageUrlEn) {
            this.imageUrlEn = imageUrlEn;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public String getSwitchToView() {
            return switchToView;
        }
    }
}
