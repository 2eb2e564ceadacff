package com.hjq.permissions;

import android.Manifest;

/**
 * Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): permission groups.
 */
public final class Permission {

    private Permission() {
    }

    public static final class Group {
        public static final String[] STORAGE = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
