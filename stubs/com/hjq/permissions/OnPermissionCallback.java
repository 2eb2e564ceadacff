package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): the answer to a
 * permission request.
 */
public interface OnPermissionCallback {

    /**
     * @param permissions the granted ones
     * @param all        true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the denied ones
     * @param never       true when the user has asked never to be asked again
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
