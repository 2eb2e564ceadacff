package com.jalnolor.shecare.common.sync2;

/**
 * Sync处于哪个Activity之下
 */

public class SyncActivityBeanA {

    /**
     * Public static strings that are not final, so any code can reassign them; syncInActivity is a
     * separate free string.
     */
    public static String MAIN_ACTIVITY = "MainActivity";
    public static String RECORD_FRAGMENT = "RecordFragment";
    public static String SYNC_NORMAL = "SyncNormal";

    private String syncInActivity;

    public String getSyncInActivity() {
        return syncInActivity;
    }

    /**
     * Accepts any string; nothing here checks it against the three names above.
     */
    public void setSyncInActivity(String syncInActivity) {
        this.syncInActivity = syncInActivity;
    }
}
