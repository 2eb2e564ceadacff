/*
 * Holds an auth token and four int values with plain accessors. Nothing here adds to or resets the
 * counts; callers set the final numbers.
 */
package com.jalnolor.shecare.http.postreq;

/**
 * 记录分享次数，阅读次数，阅读时长
 */
public class ReadShareReq {
    private String authToken; // 用户标识
    private int readCount; //用户阅读次数
    /**
     * An int, so the duration cannot exceed Integer.MAX_VALUE in whatever unit the caller uses,
     * unlike the long readDuration in ReadMessageReq.DataReqBean.
     */
    private int readTimeCount; //用户阅读时长
    private int shareCount; //用户分享次数
    /**
     * Unset it reads 0, and an id of 0 cannot be told apart from one never set.
     */
    private int operationCopywriterId;

    public String getAuthToken() {
        return authToken;
    }

    public int getOperationCopywriterId() {
        return operationCopywriterId;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getReadTimeCount() {
        return readTimeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setOperationCopywriterId(int operationCopywriterId) {
        this.operationCopywriterId = operationCopywriterId;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setReadTimeCount(int readTimeCount) {
        this.readTimeCount = readTimeCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }
}
