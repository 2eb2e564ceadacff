/*
 * Bundles the user token with a list of per-message reading records, each holding a message id, a
 * read count and a read duration.
 */
package com.jalnolor.shecare.http.postreq;

import java.util.List;

public class ReadMessageReq {
    private String authToken; // 用户标识

    /**
     * The accessors are named getData and setData, so accessor-based mapping sees the property as
     * data, while field-based mapping sees messageReads. Starts null until set.
     */
    private List<DataReqBean> messageReads;
    public String getAuthToken() {
        return authToken;
    }

    public List<DataReqBean> getData() {
        return messageReads;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setData(List<DataReqBean> messageReads) {
        this.messageReads = messageReads;
    }

    /**
     * Static nested, so records are created on their own as new ReadMessageReq.DataReqBean() and
     * put in the list passed to setData.
     */
    public static class DataReqBean {
        private String messageId; //消息Id
        private int readCount; //阅读次数
        private long readDuration; //阅读时长

        public String getMessageId() {
            return messageId;
        }

        public int getReadCount() {
            return readCount;
        }

        public long getReadDuration() {
            return readDuration;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public void setReadDuration(long readDuration) {
            this.readDuration = readDuration;
        }
    }
}
