/*
 * Records, as a string, which screen a sync runs under; two public static names are offered for
 * it.
 */
package com.jalnolor.shecare.common.sync2;

public class SyncStateBean {

    public static String HEALTH_INFO_ACTIVITY = "HealthInfoActivity";
    public static String STATE_ACTIVITY = "StateActivity";
    private String syncInActivity;

    public String getSyncInActivity() {
        return syncInActivity;
    }

    /**
     * Any string is kept; the static names are not enforced.
     */
    public void setSyncInActivity(String syncInActivity) {
        this.syncInActivity = syncInActivity;
    }
}
