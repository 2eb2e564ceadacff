/*
 * Wraps a lock message type given at construction. The two constants offer 1 and 2, but any int is
 * accepted and stored unchanged.
 */
package com.jalnolor.shecare.common.bean;

public class LockMsgHolder {
    public static final int LOCK_MSG_TYPE_1 = 1;
    public static final int LOCK_MSG_TYPE_2 = 2;

    private int lockMsgType;

    public LockMsgHolder(int lockMsgType) {
        this.lockMsgType = lockMsgType;
    }

    public int getLockMsgType() {
        return lockMsgType;
    }

    public void setLockMsgType(int lockMsgType) {
        this.lockMsgType = lockMsgType;
    }
}
