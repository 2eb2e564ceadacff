/*
 * Checks the camera and the write-storage permission, and explains a refused permission in a
 * dialog. cameraIsCanUse probes by really opening the camera and releasing it at once, so it can
 * be called before a camera screen opens. showPermissionMessage only builds and shows an
 * AlertDialog on the given activity, so it must run on the main thread.
 */
package com.jalnolor.shecare.common.net;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;


/**
 * Camera and storage permission checks.
 */
public class CameraUtil {

    /**
     * Whether the camera can be opened now (permission granted and not held by another app).
     */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            // Camera.open() returns null on a device with no back-facing camera. The
            // NullPointerException from the next line is a RuntimeException too, so that case also
            // yields false.
            camera = Camera.open();
            // Some systems only refuse the camera when parameters are set.
            camera.setParameters(camera.getParameters());
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // The finally block also runs after the return inside try, so the probe never keeps
            // the camera. A camera left open would make the real open on the camera screen fail.
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Whether writing to the shared storage is permitted.
     */
    public static boolean checkWritePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Explains a refused permission. When the user refused for good (never), the dialog offers the
     * app's system settings, where the permission can still be granted.
     */
    public static void showPermissionMessage(final Activity activity, String message, boolean never) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
        if (never) {
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }
            });
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        builder.show();
    }
}
