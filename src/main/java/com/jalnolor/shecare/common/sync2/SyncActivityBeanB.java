package com.jalnolor.shecare.common.sync2;

/**
 * Sync处于哪个Activity之下
 */

public class SyncActivityBeanB {

    /**
     * Three public static name strings, declared without final and therefore reassignable at run
     * time.
     */
    public static String MAIN_ACTIVITY = "MainActivity";
    public static String RECORD_FRAGMENT = "RecordFragment";
    public static String SYNC_NORMAL = "SyncNormal";

    private String syncInActivity;

    public String getSyncInActivity() {
        return syncInActivity;
    }

    /**
     * Stores the string as given; nothing matches it against the names above.
     */
    public void setSyncInActivity(String syncInActivity) {
        this.syncInActivity = syncInActivity;
    }
}
