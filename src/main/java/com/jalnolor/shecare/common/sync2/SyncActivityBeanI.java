package com.jalnolor.shecare.common.sync2;

/**
 * Sync处于哪个Activity之下
 */

public class SyncActivityBeanI {

    /**
     * Shared static names, not final; changing one here changes it for every reader of this class.
     */
    public static String MAIN_ACTIVITY = "MainActivity";
    public static String RECORD_FRAGMENT = "RecordFragment";
    public static String SYNC_NORMAL = "SyncNormal";

    private String syncInActivity;

    public String getSyncInActivity() {
        return syncInActivity;
    }

    /**
     * Takes any string, null included, with no check against the three names.
     */
    public void setSyncInActivity(String syncInActivity) {
        this.syncInActivity = syncInActivity;
    }
}
